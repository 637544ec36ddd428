/*
 * Shows a row of tabs whose look follows each item's isSelect flag, and reports a tap as the tab's
 * position. Selection state lives in the data beans, and nothing here changes isSelect. The caller
 * therefore updates the beans after a tap and hands them back through setDatas, which redraws
 * every tab. All tabs use one layout and one view type.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.shopdetail.PublishTabListBean;

import java.util.List;

public class PublishBookTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<PublishTabListBean> datas;
    /**
     * Set through setmListener; taps are ignored while it is null.
     */
    private OnTabClickListener mListener;

    public interface OnTabClickListener {
        void onItemClick(View view, int position);
    }

    public PublishBookTabAdapter(Context mContext, List<PublishTabListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<PublishTabListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setmListener(OnTabClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new PublishTabHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_library_book_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PublishTabHolder) {
            PublishTabHolder realHolder = (PublishTabHolder) holder;

            if (!TextUtils.isEmpty(datas.get(position).getItemName())) {
                realHolder.itemName.setText(datas.get(position).getItemName());
            }

            // A selected tab is #4565E8, 17sp, bold, with its underline visible. Other tabs are
            // white, 14sp and normal, with the underline INVISIBLE so it still takes space and all
            // tabs keep the same height.
            if (datas.get(position).isSelect()) {
                realHolder.itemName.setTextColor(Color.parseColor("#4565E8"));
                realHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                realHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                realHolder.itemLine.setVisibility(View.VISIBLE);
            } else {
                realHolder.itemName.setTextColor(Color.parseColor("#FFFFFF"));
                realHolder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                realHolder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                realHolder.itemLine.setVisibility(View.INVISIBLE);
            }

            // The bind-time position becomes the tag, so the third tab reports 2 when tapped.
            realHolder.itemParent.setTag(R.id.library_book_tab_parent, position);
            realHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {

        // Only the tab container is handled; its id matches because itemParent is looked up by
        // that same id.
        if (v.getId() == R.id.library_book_tab_parent){
            int position = (int) v.getTag(R.id.library_book_tab_parent);
            if (mListener != null){
                mListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Caches each tab's name, underline and container views once per inflated layout.
     */
    static class PublishTabHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        View itemLine;
        LinearLayout itemParent;

        public PublishTabHolder(@NonNull View itemView) {
            super(itemView);

            itemName = itemView.findViewById(R.id.library_book_tab_name);
            itemLine = itemView.findViewById(R.id.library_book_tab_line);
            itemParent = itemView.findViewById(R.id.library_book_tab_parent);
        }
    }
}
