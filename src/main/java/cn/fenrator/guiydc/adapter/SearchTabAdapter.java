/*
 * Draws a row of search tabs from SearchTabBean items, styling selected tabs larger and bold and
 * showing an underline view beneath them. Each tab's position rides on its parent view as a tag.
 * onClick checks the view id, reads the position and passes it to OnSearchTabClickListener.
 * Selection state lives in the beans, so a change in selection shows only after the beans change
 * and the rows are rebound, for example through setDatas.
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
import cn.fenrator.guiydc.model.res.SearchTabBean;

import java.util.List;

public class SearchTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private OnSearchTabClickListener mListener;
    private List<SearchTabBean> datas;

    public SearchTabAdapter(Context mContext, List<SearchTabBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<SearchTabBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setmListener(OnSearchTabClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_tab_item, viewGroup, false);
        return new SearchTabHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The instanceof guard skips any other holder type, though onCreateViewHolder only ever
        // creates SearchTabHolder.
        if (viewHolder instanceof SearchTabHolder) {
            SearchTabHolder holder = (SearchTabHolder) viewHolder;

            if (!TextUtils.isEmpty(datas.get(i).getName())) {
                holder.itemName.setText(datas.get(i).getName());
            }
            // Both branches set color, size, typeface and line visibility, so a recycled holder
            // never keeps the other state's styling. Selected tabs get 18dp bold text with the
            // line VISIBLE. Unselected tabs get 16dp normal text with the line INVISIBLE, which
            // keeps the line's space in the layout.
            if (datas.get(i).isSelect()) {
                holder.itemName.setTextColor(Color.parseColor("#1D1D1C"));
                holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                holder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.itemLine.setVisibility(View.VISIBLE);
            } else {
                holder.itemName.setTextColor(Color.parseColor("#C71D1D1C"));
                holder.itemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                holder.itemLine.setVisibility(View.INVISIBLE);
            }
            // The bound position is boxed as an Integer tag, and onClick unboxes it with an int
            // cast.
            holder.itemParent.setTag(R.id.search_tab_item_parent, i);
            holder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // The id check passes for tab clicks because this listener is set only on the view whose
        // id is search_tab_item_parent.
        if (v.getId() == R.id.search_tab_item_parent) {
            int position = (int) v.getTag(R.id.search_tab_item_parent);

            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, 0, is used for all positions, and onCreateViewHolder ignores the
        // type anyway.
        return 0;
    }

    public interface OnSearchTabClickListener {
        void onItemClick(View view, int position);
    }

    static class SearchTabHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        View itemLine;
        LinearLayout itemParent;

        SearchTabHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.search_tab_item_name);
            itemLine = itemView.findViewById(R.id.search_tab_item_line);
            itemParent = itemView.findViewById(R.id.search_tab_item_parent);
        }
    }
}
