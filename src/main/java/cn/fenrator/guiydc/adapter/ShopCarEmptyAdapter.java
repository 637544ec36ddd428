/*
 * Renders CommonInfoItem entries as rows with an image and a title, and reports clicks with each
 * row's URL through the listener inherited from CommonInfoAdapter. onBindViewHolder loads the
 * image with Glide, sets or resets the title and tags the row's parent with the URL, which onClick
 * reads back. setDatas swaps the list and rebinds all rows.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CommonInfoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShopCarEmptyAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<CommonInfoItem> datas;

    public ShopCarEmptyAdapter(Context mContext, List<CommonInfoItem> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<CommonInfoItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_car_empty_item,
                parent, false);
        return new ShopCarEmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ShopCarEmptyHolder holder = (ShopCarEmptyHolder) viewHolder;

        // One drawable covers the placeholder, the fallback for a null URL and the error image, so
        // the slot looks the same while loading, with no URL and after a failed load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        // Glide's into on the same ImageView cancels any earlier request for that view, so a
        // recycled holder does not show the previous item's image once it loads.
        Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(holder.itemImg);

        // The title background is cleared only when there is text to show; an empty title gets
        // the background back and no text.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())) {
            holder.itemText.setBackgroundResource(0);
            holder.itemText.setText(datas.get(position).getTitle());
        } else {
            holder.itemText.setBackgroundResource(R.drawable.shape_info_text_bg);
            holder.itemText.setText("");
        }

        // A null URL is stored as a null tag and reaches the listener as null.
        holder.itemParent.setTag(R.id.shop_car_empty_item_parent, datas.get(position).getUrl());
        holder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped. The cast expects the String tag set during
        // binding.
        if (listener != null) {
            String url = (String) v.getTag(R.id.shop_car_empty_item_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    /**
     * Holds the three views, looked up once for each inflated row.
     */
    static class ShopCarEmptyHolder extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView itemText;
        LinearLayout itemParent;

        ShopCarEmptyHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.shop_car_empty_item_parent);
            itemImg = itemView.findViewById(R.id.shop_car_empty_item_img);
            itemText = itemView.findViewById(R.id.shop_car_empty_item_text);
        }
    }
}
