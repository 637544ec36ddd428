/*
 * Binds LibraryBookBean entries to book cards made of a Glide cover, the name and subtitle, a read
 * count and a tag image picked by book type. Each card's parent view carries the book's url as a
 * tag, and onClick hands that url to the listener inherited from CommonInfoAdapter through
 * onCommonItemClick. setDatas swaps the whole list and calls notifyDataSetChanged, so every
 * visible card rebinds from the new list.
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

public class FreeBookAdapter extends CommonInfoAdapter {
    private List<LibraryBookBean> datas;
    private Context mContext;

    public FreeBookAdapter(Context context, List<LibraryBookBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    /**
     * Keeps the given reference; the list must not be null, because getItemCount calls size on it
     * with no check.
     */
    public void setDatas(List<LibraryBookBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookFreeHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_free_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookFreeHolder bookHolder = (BookFreeHolder) holder;
        String imgUrl = datas.get(position).getCoverUrl();
        // One drawable serves as placeholder while loading, fallback when the url is null and
        // error image when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext).load(imgUrl).apply(requestOptions).into(bookHolder.itemImg);
        // Only a non-empty name removes the backgrounds of the count row, the image frame and the
        // title; with an empty name those three views keep whatever background they already had.
        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            bookHolder.itemCountParent.setBackgroundResource(0);
            bookHolder.itemImgTag.setBackgroundResource(0);
            bookHolder.itemTitle.setBackgroundResource(0);
            bookHolder.itemTitle.setText(datas.get(position).getName());
        }
        // The description follows the same rule: only a non-empty subtitle clears its background
        // and sets its text.
        if (!TextUtils.isEmpty(datas.get(position).getSubTitle())) {
            bookHolder.itemDesc.setBackgroundResource(0);
            bookHolder.itemDesc.setText(datas.get(position).getSubTitle());
        }
        // The count shows only when positive, e.g. 25 becomes "25人已阅读"; zero or below hides the
        // row with INVISIBLE, so it still takes its space in the layout.
        if (datas.get(position).getNumber() > 0) {
            bookHolder.itemCountParent.setVisibility(View.VISIBLE);
            bookHolder.itemCount.setVisibility(View.VISIBLE);
            bookHolder.itemText.setVisibility(View.VISIBLE);
            bookHolder.itemCount.setText(String.valueOf(datas.get(position).getNumber()) + "人已阅读");
        } else {
            bookHolder.itemCountParent.setVisibility(View.INVISIBLE);
            bookHolder.itemCount.setVisibility(View.INVISIBLE);
            bookHolder.itemText.setVisibility(View.INVISIBLE);
        }
        // "00", "01" and "02" pick the green, blue and yellow tag images; any other non-empty type
        // makes the tag visible without setting a new image, and an empty type removes it with
        // GONE.
        if (!TextUtils.isEmpty(datas.get(position).getBookType())) {
            bookHolder.itemTag.setVisibility(View.VISIBLE);
            switch (datas.get(position).getBookType()) {
                case "00":
                    bookHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_green);
                    break;
                case "01":
                    bookHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_blue);
                    break;
                case "02":
                    bookHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_yellow);
                    break;
            }
        } else {
            bookHolder.itemTag.setVisibility(View.GONE);
        }
        // onClick reads this url back with the same key.
        bookHolder.itemParent.setTag(R.id.free_book_parent, datas.get(position).getUrl());
        bookHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the tag is not read.
        if (listener != null) {
            String url = (String) v.getTag(R.id.free_book_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    /**
     * Caches the card's views once per inflated layout, so binding does no findViewById.
     */
    static class BookFreeHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemParent;
        ImageView itemImg;
        ImageView itemTag;
        FrameLayout itemImgTag;
        TextView itemTitle;
        TextView itemDesc;
        TextView itemCount;
        TextView itemText;
        LinearLayout itemCountParent;

        BookFreeHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.free_book_parent);
            itemImg = view.findViewById(R.id.free_book_img);
            itemTag = view.findViewById(R.id.free_book_tag);
            itemImgTag = view.findViewById(R.id.free_book_img_parent);
            itemTitle = view.findViewById(R.id.free_book_title);
            itemDesc = view.findViewById(R.id.free_book_desc);
            itemCount = view.findViewById(R.id.free_book_count);
            itemText = view.findViewById(R.id.free_book_text);
            itemCountParent = view.findViewById(R.id.free_book_count_parent);
        }
    }
}
