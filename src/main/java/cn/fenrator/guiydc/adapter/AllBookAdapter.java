/*
 * Binds book cards in a RecyclerView from a list of AllBookBean. A field that has a value clears
 * its grey placeholder background and is shown. An empty title puts the placeholder back, while an
 * empty subtitle or price is hidden. Each card's URL is stored as a tag on its root view, and a
 * click passes that URL to the listener inherited from CommonInfoAdapter. setHideTag and setDatas
 * change state that the next binding reads.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.AllBookBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AllBookAdapter extends CommonInfoAdapter {
    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list show after a notify call.
     */
    private List<AllBookBean> datas;
    private boolean isHideTag;

    public AllBookAdapter(Context context, List<AllBookBean> datas) {
        this.mContext = context;
        this.datas = datas;
        isHideTag = false;
    }

    /**
     * Affects only rows bound afterwards, because no notify is done here.
     */
    public void setHideTag(boolean hideTag) {
        isHideTag = hideTag;
    }

    public void setDatas(List<AllBookBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookAllHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_e_all_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookAllHolder bookAllHolder = (BookAllHolder) holder;

        // The same placeholder drawable is used while loading, for a null URL and on failure. A
        // card without a cover therefore looks the same as one still loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)//图片加载出来前，显示的图片
                .fallback(R.drawable.shape_info_text_bg) //url为空的时候,显示的图片
                .error(R.drawable.shape_info_text_bg);//图片加载失败后，显示的图片
        Glide.with(mContext).load(datas.get(position).getImgUrl())
                .apply(options)
                .into(bookAllHolder.itemImg);
        // Once an image URL exists, the parent's placeholder background is removed so it does not
        // show around the loaded image.
        if (!TextUtils.isEmpty(datas.get(position).getImgUrl())) {
            bookAllHolder.itemImgParent.setBackgroundResource(0);
        }
        if (!TextUtils.isEmpty(datas.get(position).getBookName())) {
            bookAllHolder.itemTitle.setBackgroundResource(0);
            bookAllHolder.itemTitle.setText(datas.get(position).getBookName());
        } else {
            bookAllHolder.itemTitle.setBackgroundResource(R.drawable.shape_info_text_bg);
            bookAllHolder.itemTitle.setText("");
        }
        if (!TextUtils.isEmpty(datas.get(position).getBookSubTitle())) {
            bookAllHolder.itemDesc.setBackgroundResource(0);
            bookAllHolder.itemDesc.setVisibility(View.VISIBLE);
            bookAllHolder.itemDesc.setText(datas.get(position).getBookSubTitle());
        } else {
            // INVISIBLE keeps the subtitle's space, so cards with and without a subtitle keep the
            // same height.
            bookAllHolder.itemDesc.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(datas.get(position).getSellingPrice())) {
            bookAllHolder.itemCountParent.setBackgroundResource(0);
            bookAllHolder.itemPrice.setVisibility(View.VISIBLE);
            bookAllHolder.itemSymbol.setVisibility(View.VISIBLE);
            bookAllHolder.itemPrice.setText(datas.get(position).getSellingPrice());
        } else {
            // The price and the currency symbol are hidden together. The count parent's background
            // is cleared only when a price or a previous price is present.
            bookAllHolder.itemPrice.setVisibility(View.INVISIBLE);
            bookAllHolder.itemSymbol.setVisibility(View.INVISIBLE);
        }

        if (isHideTag) {
            bookAllHolder.itemTag.setVisibility(View.GONE);
        } else {
            bookAllHolder.itemTag.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(datas.get(position).getPreSellingPrice())) {
            bookAllHolder.itemCountParent.setBackgroundResource(0);
            bookAllHolder.itemOriginalParent.setVisibility(View.VISIBLE);
            bookAllHolder.itemOriginal.setText(datas.get(position).getPreSellingPrice());
        }else{
            // GONE removes the old-price block entirely, unlike the INVISIBLE price fields.
            bookAllHolder.itemOriginalParent.setVisibility(View.GONE);
        }

        // The URL is stored on the view with the parent's id as key, so the single shared click
        // listener can tell rows apart. It may be null or empty and is passed on unchanged.
        bookAllHolder.itemParent.setTag(R.id.eall_book_parent, datas.get(position).getUrl());
        bookAllHolder.itemParent.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (listener != null) {
            String url = (String) v.getTag(R.id.eall_book_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    static class BookAllHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemParent;
        ImageView itemImg;
        ImageView itemTag;
        TextView itemTitle;
        TextView itemDesc;
        TextView itemPrice;
        TextView itemOriginal;
        TextView itemSymbol;
        FrameLayout itemImgParent;
        FrameLayout itemOriginalParent;
        LinearLayout itemCountParent;

        BookAllHolder(View itemView) {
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
