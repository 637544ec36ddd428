/*
 * Binds a ranked list of CommonActiveBean entries to RecyclerView rows, one inflated
 * adapter_leader_book_item per entry. onCreateViewHolder inflates a row and caches its child views
 * in BookLeaderHolder. onBindViewHolder fills those views from datas at that position and stores
 * the entry's URL as a keyed tag on the row's parent view. A tap comes back through onClick, which
 * reads that tag and hands the view and URL to the listener inherited from CommonInfoAdapter, if
 * one is set. Binding and getItemCount both read datas, so a new list should arrive through
 * setDatas.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CommonActiveBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BookCityLeaderBookAdapter extends CommonInfoAdapter {

    /**
     * Inflates rows and is the context for each Glide request, kept for the adapter's lifetime.
     */
    private Context mContext;

    /**
     * Holds the caller's list reference itself, not a copy; every bind indexes into it and
     * getItemCount reports its size.
     */
    private List<CommonActiveBean> datas;

    public BookCityLeaderBookAdapter(Context context, List<CommonActiveBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Replaces the list and asks RecyclerView to rebind every row, so item count and contents stay
     * in step.
     */
    public void setDatas(List<CommonActiveBean> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookLeaderHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_leader_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookLeaderHolder bookLeaderHolder = (BookLeaderHolder) holder;

        // One shape drawable covers three cases: shown while loading, used when the URL is null
        // (fallback) and used when the load fails (error).
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext)
                .load(datas.get(position).getImgUrl())
                .apply(options)
                .into(bookLeaderHolder.itemImg);
        // Removing the background drawable lets the title text replace the empty-state background;
        // an empty text gets that background back.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookLeaderHolder.itemTitle.setBackgroundResource(0);
            bookLeaderHolder.itemTitle.setText(datas.get(position).getTitle());
        }else {
            bookLeaderHolder.itemTitle.setBackgroundResource(R.drawable.shape_info_text_bg);
            bookLeaderHolder.itemTitle.setText("");
        }
        if (!TextUtils.isEmpty(datas.get(position).getSubTitle())){
            bookLeaderHolder.itemDesc.setBackgroundResource(0);
            bookLeaderHolder.itemDesc.setText(datas.get(position).getSubTitle());
        }else {
            bookLeaderHolder.itemDesc.setBackgroundResource(R.drawable.shape_info_text_bg);
            bookLeaderHolder.itemDesc.setText("");
        }
        // The count appears only when positive: getSold() == 12 gives the text 已销 12 本. Zero or a
        // negative count sets itemCount to INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        if (datas.get(position).getSold() > 0){
            bookLeaderHolder.itemCountParent.setBackgroundColor(0);
            bookLeaderHolder.itemCount.setVisibility(View.VISIBLE);
            // itemText is set to GONE on both branches, so this adapter never shows it.
            bookLeaderHolder.itemText.setVisibility(View.GONE);
            bookLeaderHolder.itemCount.setText("已销 "+datas.get(position).getSold()+" 本");
        }else {
            bookLeaderHolder.itemCount.setVisibility(View.INVISIBLE);
            bookLeaderHolder.itemText.setVisibility(View.GONE);
        }

        // Only the first three entries get a rank icon
        if (position == 0){
            bookLeaderHolder.itemIcon.setVisibility(View.VISIBLE);
            bookLeaderHolder.itemIcon.setImageResource(R.mipmap.common_top1_icon);
        }else if (position == 1){
            bookLeaderHolder.itemIcon.setVisibility(View.VISIBLE);
            bookLeaderHolder.itemIcon.setImageResource(R.mipmap.common_top2_icon);
        }else if (position == 2){
            bookLeaderHolder.itemIcon.setVisibility(View.VISIBLE);
            bookLeaderHolder.itemIcon.setImageResource(R.mipmap.common_top3_icon);
        }else {
            // Holders are recycled, so this reset is needed: a holder last bound at position 0
            // would otherwise keep the top-one icon when reused at position 5.
            bookLeaderHolder.itemIcon.setVisibility(View.GONE);
        }

        // setTag(int, Object) needs a resource id as key; onClick reads the URL back with this
        // same key, so both sites must change together.
        bookLeaderHolder.itemParent.setTag(R.id.leader_broad_book_parent, datas.get(position).getUrl());
        // One listener, the adapter itself, serves every row; the row's data travels only through
        // the tag.
        bookLeaderHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
            String openUrl = (String) view.getTag(R.id.leader_broad_book_parent);
            listener.onCommonItemClick(view,openUrl);
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so binding runs no findViewById calls.
     */
    static class BookLeaderHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemParent;

        ImageView itemImg;

        ImageView itemIcon;

        ImageView itemTag;

        TextView itemTitle;

        TextView itemDesc;

        TextView itemCount;

        TextView itemText;

        LinearLayout itemCountParent;

        BookLeaderHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.leader_broad_book_parent);
            itemImg = itemView.findViewById(R.id.leader_broad_book_img);
            itemIcon = itemView.findViewById(R.id.leader_broad_book_leader_icon);
            itemTag = itemView.findViewById(R.id.leader_broad_book_tag);
            itemTitle = itemView.findViewById(R.id.leader_broad_book_title);
            itemDesc = itemView.findViewById(R.id.leader_broad_book_desc);
            itemCount = itemView.findViewById(R.id.leader_broad_book_count);
            itemText = itemView.findViewById(R.id.leader_broad_book_text);
            itemCountParent = itemView.findViewById(R.id.leader_broad_book_count_parent);
        }
    }
}
