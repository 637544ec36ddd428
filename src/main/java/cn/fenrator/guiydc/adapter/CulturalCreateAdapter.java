/*
 * Lays out WenChangReBean items in two row designs that alternate by position, each with an image,
 * name, short text, price and button. Both designs are bound the same way: text and price views
 * are filled only when their value is non-empty, and the item's id is stored on the button as a
 * tag. Taps on the button go through onClick, which reads that id and passes it to the inherited
 * listener. setDatas swaps the list and redraws every row.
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
import cn.fenrator.guiydc.model.res.WenChangReBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CulturalCreateAdapter extends CommonInfoAdapter {

    private Context mContext;
    /**
     * Indexed by adapter position in onBindViewHolder; getItemCount returns its size, so it must
     * not be null.
     */
    private List<WenChangReBean> datas;

    public CulturalCreateAdapter(Context mContext, List<WenChangReBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<WenChangReBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 1 and odd ones type 2, so position 0 uses the left layout and
        // position 3 the right.
        return (position % 2 == 0) ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 falls to the right layout.
        if (viewType == 1) {
            return new BookCCLeftHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cc_left_item, parent, false));
        } else {
            return new BookCCRightHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_cc_right_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, picks the branch, so a recycled holder always binds
        // into the views it was built with.
        if (holder instanceof BookCCLeftHolder) {
            BookCCLeftHolder subHolder = (BookCCLeftHolder) holder;
            // The same drawable shows while loading, when the URL is null and when the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);
            Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(subHolder.itemImg);

            // Name and brief clear their backgrounds only when there is text, so an empty value
            // leaves the view unchanged.
            if (!TextUtils.isEmpty(datas.get(position).getName())) {
                subHolder.itemTitle.setBackgroundResource(0);
                subHolder.itemTitle.setText(datas.get(position).getName());
            }
            if (!TextUtils.isEmpty(datas.get(position).getTextBrief())) {
                subHolder.itemSubTitle.setBackgroundResource(0);
                subHolder.itemSubTitle.setText(datas.get(position).getTextBrief());
            }

            // An empty price hides the price block with INVISIBLE, which keeps its space so rows
            // stay the same height.
            if (!TextUtils.isEmpty(datas.get(position).getMinSellingPrice())) {
                subHolder.itemPriceParent.setVisibility(View.VISIBLE);
                subHolder.itemPriceParent.setBackgroundResource(0);
                subHolder.itemPrice.setText(datas.get(position).getMinSellingPrice());
            } else {
                subHolder.itemPriceParent.setVisibility(View.INVISIBLE);
            }
            // Stored under the same key in both branches because onClick reads only this one key.
            subHolder.itemBtn.setTag(R.id.cc_left_item_btn, datas.get(position).getId());
            subHolder.itemBtn.setOnClickListener(this);

        } else if (holder instanceof BookCCRightHolder) {
            // Mirrors the left branch step for step; only the holder type and its view ids differ.
            BookCCRightHolder subHolder = (BookCCRightHolder) holder;
            RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);
            Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(subHolder.itemImg);

            if (!TextUtils.isEmpty(datas.get(position).getName())) {
                subHolder.itemTitle.setBackgroundResource(0);
                subHolder.itemTitle.setText(datas.get(position).getName());
            }
            if (!TextUtils.isEmpty(datas.get(position).getTextBrief())) {
                subHolder.itemSubTitle.setBackgroundResource(0);
                subHolder.itemSubTitle.setText(datas.get(position).getTextBrief());
            }
            if (!TextUtils.isEmpty(datas.get(position).getMinSellingPrice())) {
                subHolder.itemPriceParent.setVisibility(View.VISIBLE);
                subHolder.itemPriceParent.setBackgroundResource(0);
                subHolder.itemPrice.setText(datas.get(position).getMinSellingPrice());
            } else {
                subHolder.itemPriceParent.setVisibility(View.INVISIBLE);
            }
            // Uses the left button's id as the tag key on purpose-free grounds of matching
            // onClick, which reads only R.id.cc_left_item_btn.
            subHolder.itemBtn.setTag(R.id.cc_left_item_btn, datas.get(position).getId());
            subHolder.itemBtn.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast expects getId to hand back a String; with no listener set the tap is
            // ignored.
            String id = (String) v.getTag(R.id.cc_left_item_btn);
            listener.onCommonItemClick(v, id);
        }
    }

    /**
     * Looks up views by the cc_right_ ids, so it fits only adapter_cc_right_item.
     */
    static class BookCCRightHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemTitle;
        TextView itemSubTitle;
        LinearLayout itemPriceParent;
        TextView itemPrice;
        TextView itemBtn;

        BookCCRightHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.cc_right_item_parent);
            itemImg = view.findViewById(R.id.cc_right_item_img);
            itemTitle = view.findViewById(R.id.cc_right_item_title);
            itemSubTitle = view.findViewById(R.id.cc_right_item_sub_title);
            itemPriceParent = view.findViewById(R.id.cc_right_item_price_parent);
            itemPrice = view.findViewById(R.id.cc_right_item_price);
            itemBtn = view.findViewById(R.id.cc_right_item_btn);
        }
    }

    static class BookCCLeftHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemTitle;
        TextView itemSubTitle;
        LinearLayout itemPriceParent;
        TextView itemPrice;
        TextView itemBtn;

        BookCCLeftHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.cc_left_item_parent);
            itemImg = view.findViewById(R.id.cc_left_item_img);
            itemTitle = view.findViewById(R.id.cc_left_item_title);
            itemSubTitle = view.findViewById(R.id.cc_left_item_sub_title);
            itemPriceParent = view.findViewById(R.id.cc_left_item_price_parent);
            itemPrice = view.findViewById(R.id.cc_left_item_price);
            itemBtn = view.findViewById(R.id.cc_left_item_btn);
        }
    }
}
