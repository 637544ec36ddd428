/*
 * Binds a list of LibraryBookBean records into ranked book rows. Each row shows a cover, a title,
 * an optional subtitle, a count with a label, an optional rank icon and a tag image. Callers
 * supply the list through the constructor or setDatas, and setTagType picks which of two labels
 * follows the count and whether the tag image shows. Each bound row stores its bean's URL as a
 * keyed tag on the row root. onClick reads that tag back and passes it to the listener inherited
 * from CommonInfoAdapter.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.LibraryBookBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class LeaderBookAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<LibraryBookBean> datas;
    /**
     * Display mode. The default, 1, uses the first count label and shows the tag image; any other
     * value uses the second label and hides the tag. Changing it does not notify, so rows already
     * bound keep their old look until they are rebound.
     */
    private int tagType = 1;

    public LeaderBookAdapter(Context context, List<LibraryBookBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    /**
     * Keeps the given list by reference and redraws every row. Later changes made to that list
     * show only after another notify.
     */
    public void setDatas(List<LibraryBookBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookLeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_leader_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BookLeaderHolder itemHolder = (BookLeaderHolder) holder;

        // Glide shows this shape while loading, when the URL is null and when loading fails, so
        // the cover slot always has something drawn in it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);

        Glide.with(mContext).load(datas.get(position).getCoverUrl()).apply(options).into(itemHolder.itemImg);

        // Resource 0 removes a view's background, so the cover frame and the title lose their
        // backgrounds once a real name is available.
        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            itemHolder.itemImgParent.setBackgroundResource(0);
            itemHolder.itemTitle.setBackgroundResource(0);
            itemHolder.itemTitle.setText(datas.get(position).getName());
        }

        // A row without a subtitle hides the description as GONE, so it also gives up its space in
        // the layout.
        if (!TextUtils.isEmpty(datas.get(position).getSubTitle())) {
            itemHolder.itemDesc.setVisibility(View.VISIBLE);
            itemHolder.itemDesc.setBackgroundResource(0);
            itemHolder.itemDesc.setText(datas.get(position).getSubTitle());
        } else {
            itemHolder.itemDesc.setVisibility(View.GONE);
        }

        // Colour 0 is fully transparent, which clears the count area's background.
        itemHolder.itemCountParent.setBackgroundColor(0);
        itemHolder.itemCount.setVisibility(View.VISIBLE);
        itemHolder.itemText.setVisibility(View.VISIBLE);

        // For example, getNumber 1234 is shown as "1234", followed by the label chosen from
        // tagType.
        itemHolder.itemCount.setText(String.valueOf(datas.get(position).getNumber()));

        if (tagType == 1) {
            itemHolder.itemText.setText("人阅读");
        } else {
            itemHolder.itemText.setText("人购买");
        }

        // getRes holds a drawable resource id. A value of 0 or less means no icon, and the view is
        // hidden instead of loading anything.
        if (datas.get(position).getRes() > 0) {
            itemHolder.itemIcon.setVisibility(View.VISIBLE);
            itemHolder.itemIcon.setImageResource(datas.get(position).getRes());
        } else {
            itemHolder.itemIcon.setVisibility(View.GONE);
        }

        if (tagType != 1) {
            itemHolder.itemTag.setVisibility(View.GONE);
        } else {
            itemHolder.itemTag.setVisibility(View.VISIBLE);
        }

        // The tag is keyed with the parent's own id, so onClick can read it back from the clicked
        // view under the same key.
        itemHolder.itemParent.setTag(R.id.leader_broad_book_parent, datas.get(position).getUrl());
        itemHolder.itemParent.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored. Otherwise the URL tag from binding is passed
        // on as a String.
        if (listener != null) {
            String tag = (String) view.getTag(R.id.leader_broad_book_parent);
            listener.onCommonItemClick(view, tag);
        }
    }

    /**
     * book
     */
    static class BookLeaderHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;

        ImageView itemImg;
        FrameLayout itemImgParent;
        ImageView itemIcon;
        ImageView itemTag;

        TextView itemTitle;
        TextView itemDesc;

        LinearLayout itemCountParent;
        TextView itemCount;
        TextView itemText;


        /**
         * Looks up each child view once per inflated row, so every later bind can reuse these
         * references while the holder is recycled.
         */
        BookLeaderHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.leader_broad_book_parent);
            itemImg = itemView.findViewById(R.id.leader_broad_book_img);
            itemImgParent = itemView.findViewById(R.id.leader_broad_book_img_parent);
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
