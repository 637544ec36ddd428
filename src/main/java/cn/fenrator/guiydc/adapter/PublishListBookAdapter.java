/*
 * Renders a list of PublishListBean entries as book cards in a RecyclerView and reports clicks
 * with each card's URL. onCreateViewHolder inflates one layout, and BookAllHolder caches its
 * views. onBindViewHolder fills the image, title, brief, both prices and the tag's visibility from
 * the bean at that position. The URL travels on the row's parent view as a keyed tag; onClick
 * reads it back and passes it to the listener inherited from CommonInfoAdapter. setDatas swaps the
 * list and redraws everything, while setHideTag changes only rows bound after the call.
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
import cn.fenrator.guiydc.model.res.shopdetail.PublishListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PublishListBookAdapter extends CommonInfoAdapter {

    private Context mContext;
    /**
     * Backing list that getItemCount and every bind read by position, so it must be non-null while
     * the adapter is attached.
     */
    private List<PublishListBean> datas;
    /**
     * When true, every bound row hides its tag image with GONE; it starts false, so tags show by
     * default.
     */
    private boolean isHideTag;

    public PublishListBookAdapter(Context mContext, List<PublishListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
        isHideTag = false;
    }

    public void setHideTag(boolean isHideTag) {
        // Only the flag is stored and no notify call follows, so rows already on screen keep their
        // tag state until they are rebound.
        this.isHideTag = isHideTag;
    }

    public void setDatas(List<PublishListBean> datas) {
        this.datas = datas;
        // notifyDataSetChanged rebinds every row because no diff is computed between the old and
        // new lists.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_e_all_book_item,
                parent, false);
        return new BookAllHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BookAllHolder holder = (BookAllHolder) viewHolder;

        // The same drawable serves as placeholder, fallback for a null model and error image, so
        // the slot looks the same while loading, when the URL is null and when the load fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(holder.itemImg);
        // The image container's background is cleared only for a non-empty URL; an empty URL
        // leaves that background as it is.
        if (!TextUtils.isEmpty(datas.get(position).getImgUrl())) {
            holder.itemImgParent.setBackgroundResource(0);
        }
        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            holder.itemTitle.setBackgroundResource(0);
            holder.itemTitle.setText(datas.get(position).getName());
        }
        if (!TextUtils.isEmpty(datas.get(position).getTextBrief())) {
            holder.itemDesc.setBackgroundResource(0);
            holder.itemDesc.setText(datas.get(position).getTextBrief());
        }

        // A non-empty minimum price shows both the price and its symbol. Otherwise both become
        // INVISIBLE, which keeps their space so the row layout does not shift.
        if (!TextUtils.isEmpty(datas.get(position).getMinSellingPrice())) {
            holder.itemCountParent.setBackgroundResource(0);
            holder.itemPrice.setVisibility(View.VISIBLE);
            holder.itemSymbol.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(datas.get(position).getMinSellingPrice());
        } else {
            holder.itemPrice.setVisibility(View.INVISIBLE);
            holder.itemSymbol.setVisibility(View.INVISIBLE);
        }

        if (isHideTag) {
            holder.itemTag.setVisibility(View.GONE);
        } else {
            holder.itemTag.setVisibility(View.VISIBLE);
        }

        // The previous-price block uses GONE instead, so its space collapses when there is no
        // previous price. Both price branches clear the shared count background.
        if (!TextUtils.isEmpty(datas.get(position).getPreSellingPrice())) {
            holder.itemCountParent.setBackgroundResource(0);
            holder.itemOriginalParent.setVisibility(View.VISIBLE);
            holder.itemOriginal.setText(datas.get(position).getPreSellingPrice());
        } else {
            holder.itemOriginalParent.setVisibility(View.GONE);
        }

        // The URL is stored with the parent's own id as the tag key, and onClick reads it back
        // with that same key. One listener instance, this adapter, serves every row.
        holder.itemParent.setTag(R.id.eall_book_parent, datas.get(position).getUrl());
        holder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is dropped. The cast expects the String (or null) tag set
        // in onBindViewHolder.
        if (listener != null) {
            String url = (String) v.getTag(R.id.eall_book_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    /**
     * Caches the card's views once per inflated row, so binding does not repeat the findViewById
     * lookups.
     */
    static class BookAllHolder extends RecyclerView.ViewHolder {

        ImageView itemImg, itemTag;
        TextView itemTitle, itemDesc, itemPrice, itemOriginal, itemSymbol;
        RelativeLayout itemParent;
        FrameLayout itemImgParent, itemOriginalParent;
        LinearLayout itemCountParent;

        BookAllHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.eall_book_parent);
            itemImg = itemView.findViewById(R.id.eall_book_img);
            itemTag = itemView.findViewById(R.id.eall_book_tag);
            itemTitle = itemView.findViewById(R.id.eall_book_title);
            itemDesc = itemView.findViewById(R.id.eall_book_desc);
            itemPrice = itemView.findViewById(R.id.eall_book_price);
            itemOriginal = itemView.findViewById(R.id.eall_book_original);
            itemSymbol = itemView.findViewById(R.id.eall_book_symbol);
            itemImgParent = itemView.findViewById(R.id.eall_book_img_parent);
            itemOriginalParent = itemView.findViewById(R.id.eall_book_original_parent);
            itemCountParent = itemView.findViewById(R.id.eall_book_count_parent);
        }
    }
}
