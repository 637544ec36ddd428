/*
 * Binds a list of product sizes to rows. Each row shows an image, a name, a size text, a price
 * rounded to two decimals and a quantity with minus and plus buttons. The adapter is also the
 * click handler for those buttons. A tap changes the quantity stored in the shared list item, then
 * reports the unit price, a type code and the size id to the listener: 1 for a decrease, 2 for an
 * increase. Positions travel from binding to clicks in view tags, so a tag goes stale if the list
 * changes before that row is bound again.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.List;

public class ShopSizeSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference: the quantities written here and in onClick change the caller's items
     * directly.
     */
    private List<ShopCarListBean.ListBean> datas;
    private OnItemContrListener listener;//接口监听

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    ShopSizeSecondAdapter(Context ctx, List<ShopCarListBean.ListBean> data) {
        this.mContext = ctx;
        this.datas = data;
    }

    //设置接口监听
    public void setListener(OnItemContrListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SizeSecondHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_size_second, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SizeSecondHolder) {
            SizeSecondHolder secondHolder = (SizeSecondHolder) viewHolder;

            // The same drawable is used while loading, when the URL is null and when loading
            // fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);
            Glide.with(mContext).load(datas.get(i).getProductImgUrl()).apply(options).into(secondHolder.itemImg);

            // Empty name, size text or price leaves the view as it was, so a recycled row can keep
            // the previous row's text.
            if (!TextUtils.isEmpty(datas.get(i).getProductName())) {
                secondHolder.itemTitle.setText(datas.get(i).getProductName());
            }

            if (!TextUtils.isEmpty(datas.get(i).getSizeDesc())) {
                secondHolder.itemTag.setText(datas.get(i).getSizeDesc());
            }

            if (!TextUtils.isEmpty(datas.get(i).getSellingPrice())) {
                // Non-numeric price text throws NumberFormatException here. Example: "3.14159"
                // rounds half-up to 3.14 and shows "3.14". "10" becomes 10.0 and shows "10.0",
                // because doubleValue drops the scale.
                double price = Double.parseDouble(datas.get(i).getSellingPrice());
                BigDecimal bigDecimal = new BigDecimal(price);
                BigDecimal div = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double newPrice = div.doubleValue();
                secondHolder.itemPrice.setText(String.valueOf(newPrice));
            }

            // A quantity that is not positive becomes 1, the count view's initial number, whatever
            // a recycled row last showed.
            if (datas.get(i).getQuantity() > 0) {
                secondHolder.itemNumber.setText(String.valueOf(datas.get(i).getQuantity()));
            } else {
                secondHolder.itemNumber.setText("1");
                // Writing 1 back into the item lets the click handlers work from the value the row
                // shows.
                datas.get(i).setQuantity(Integer.parseInt(secondHolder.itemNumber.getText().toString()));
            }

            // The darker minus icon appears only when a decrease is possible, matching onClick,
            // which decrements only above 1.
            if (datas.get(i).getQuantity() > 1) {
                secondHolder.itemDown.setImageResource(R.mipmap.shop_down_icon_deep);
            } else {
                secondHolder.itemDown.setImageResource(R.mipmap.shop_down_icon);
            }

            // The divider is hidden under the last row only.
            if (i == datas.size() - 1) {
                secondHolder.itemLine.setVisibility(View.GONE);
            } else {
                secondHolder.itemLine.setVisibility(View.VISIBLE);
            }

            // Each tag is keyed by the button's own id, and onClick reads it back with the same
            // key.
            secondHolder.itemDown.setTag(R.id.shop_detail_small_buy_down, i);
            secondHolder.itemDown.setOnClickListener(this);

            secondHolder.itemUp.setTag(R.id.shop_detail_small_buy_up, i);
            secondHolder.itemUp.setOnClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        if (datas == null) return 0;
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // One handler serves every row. The tapped button's id picks the action.
        switch (v.getId()) {
            case R.id.shop_detail_small_buy_down:
                int i = (int) v.getTag(R.id.shop_detail_small_buy_down);
                // Quantity never drops below 1, and a tap at 1 does nothing. The listener is told
                // only when the price text is non-empty. It gets the raw parsed price, not the
                // rounded one.
                if (datas.get(i).getQuantity() > 1) {
                    datas.get(i).setQuantity(datas.get(i).getQuantity() - 1);
                    if (listener != null && !TextUtils.isEmpty(datas.get(i).getSellingPrice())) {
                        listener.onItemContr(v, Float.parseFloat(datas.get(i).getSellingPrice()), 1, datas.get(i).getSizeId());
                    }
                }
                break;
            case R.id.shop_detail_small_buy_up:
                // When FastDoubleClickUtils.isFiveDoubleClick returns true, the tap is dropped
                // before any quantity changes.
                if (FastDoubleClickUtils.isFiveDoubleClick()) {
                    break;//不执行重复点击事件
                }
                int index = (int) v.getTag(R.id.shop_detail_small_buy_up);
                // The increase stops at the item's residual count. Example: with residual 3 and
                // quantity 3, no change is made and a toast says the quantity cannot exceed the
                // maximum stock.
                if (datas.get(index).getQuantity() < datas.get(index).getSizeResidual()) {
                    if (datas.get(index).getQuantity() < datas.get(index).getSizeResidual()) {
                        datas.get(index).setQuantity(datas.get(index).getQuantity() + 1);
                    }

                    if (listener != null && !TextUtils.isEmpty(datas.get(index).getSellingPrice())) {
                        listener.onItemContr(v, Float.parseFloat(datas.get(index).getSellingPrice()), 2, datas.get(index).getSizeId());
                    }
                } else {
                    Toast.makeText(mContext, "数量不能超过最大库存", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the tree again.
     */
    static class SizeSecondHolder extends RecyclerView.ViewHolder {
        ImageView itemImg;
        TextView itemTitle;
        TextView itemTag;
        TextView itemPrice;
        TextView itemNumber;
        ImageView itemUp;
        ImageView itemDown;
        View itemLine;

        SizeSecondHolder(View itemView) {
            super(itemView);

            itemImg = itemView.findViewById(R.id.shop_detail_size_img);
            itemTitle = itemView.findViewById(R.id.shop_detail_size_title);
            itemTag = itemView.findViewById(R.id.shop_detail_size_tag);
            itemPrice = itemView.findViewById(R.id.shop_detail_size_price);
            itemDown = itemView.findViewById(R.id.shop_detail_small_buy_down);
            itemNumber = itemView.findViewById(R.id.shop_detail_small_buy_number);
            itemUp = itemView.findViewById(R.id.shop_detail_small_buy_up);
            itemLine = itemView.findViewById(R.id.shop_detail_size_line);
        }
    }

    //接口监听
    public interface OnItemContrListener {
        /**
         * type is 1 after a decrease and 2 after an increase. price is the unit price parsed from
         * the item's text.
         */
        void onItemContr(View v, float price, int type, String sizeId);
    }

}
