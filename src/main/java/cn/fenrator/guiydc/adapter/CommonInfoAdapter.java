/*
 * Base for list adapters that act as the click handler of their own rows and pass the tapped view
 * plus one string (a URL or id) to a single CommonItemClickListener.
 */
package cn.fenrator.guiydc.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CommonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected CommonItemClickListener listener;

    public void setListener(CommonItemClickListener listener) {
        this.listener = listener;
    }

    public interface CommonItemClickListener {
        void onCommonItemClick(View view, String url);
    }
}
