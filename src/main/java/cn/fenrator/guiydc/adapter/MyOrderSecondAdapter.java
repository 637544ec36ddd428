/*
 * Shows the products of one order inside an order row, with image, name, quantity, price, order
 * time and a divider between rows. MyOrderFirstAdapter builds it and sets the parent position and
 * listener before attaching it. Every row here is tagged with that same parent position, so a tap
 * on any product reports the order rather than the product. Taps go to the listener inherited from
 * CommonInfoAdapter through onCommonItemClick, with the position written as a string.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.ProductListBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyOrderSecondAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<ProductListBean> datas;
    /**
     * Position of the owning order row in the outer list; it stays 0 unless setmParentPosition is
     * called, so it has to be set before rows are bound.
     */
    private int mParentPosition;

    public MyOrderSecondAdapter(Context mContext, List<ProductListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<ProductListBean> getDatas() {
        return datas;
    }

    /**
     * Calls no notify method, so rows already on screen are not redrawn by this setter alone.
     */
    public void setDatas(List<ProductListBean> datas) {
        this.datas = datas;
    }

    public void setmParentPosition(int mParentPosition) {
        this.mParentPosition = mParentPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderSecondHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_order_second, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        OrderSecondHolder realHolder = (OrderSecondHolder) holder;

        Glide.with(mContext).load(datas.get(position).getProductImgUrl()).into(realHolder.itemImg);

        if (!TextUtils.isEmpty(datas.get(position).getProductName())) {
            realHolder.itemName.setText(datas.get(position).getProductName());
        }

        // A quantity of 2 shows "x2"; zero or less removes the badge and the space it takes.
        if (datas.get(position).getQuantity() > 0) {
            realHolder.itemNumber.setVisibility(View.VISIBLE);
            realHolder.itemNumber.setText("x" + datas.get(position).getQuantity());
        } else {
            realHolder.itemNumber.setVisibility(View.GONE);
        }

        realHolder.itemPrice.setText(datas.get(position).getSellingPrice());

        realHolder.itemTime.setText(datas.get(position).getUserOrderTime());

        // The last product hides its divider: with three products, positions 0 and 1 show it and
        // position 2 hides it.
        if (position == datas.size() - 1) {
            realHolder.itemLine.setVisibility(View.GONE);
        } else {
            realHolder.itemLine.setVisibility(View.VISIBLE);
        }

        // All rows share the parent position as their tag, so every product of one order yields
        // the same click value.
        realHolder.itemParent.setTag(R.id.order_second_item_parent, mParentPosition);
        realHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Unboxes the parent-position tag and passes it on as text, so 3 becomes "3" for the outer
     * adapter to parse. Nothing happens while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            int i = (int) v.getTag(R.id.order_second_item_parent);
            listener.onCommonItemClick(v, String.valueOf(i));
        }
    }

    static class OrderSecondHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemName;
        TextView itemNumber;
        TextView itemPrice;
        TextView itemTime;
        View itemLine;

        public OrderSecondHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.order_second_item_parent);
            itemImg = itemView.findViewById(R.id.order_second_item_img);
            itemName = itemView.findViewById(R.id.order_second_item_name);
            itemNumber = itemView.findViewById(R.id.order_second_item_number);
            itemPrice = itemView.findViewById(R.id.order_second_item_price);
            itemTime = itemView.findViewById(R.id.order_second_item_time);
            itemLine = itemView.findViewById(R.id.order_second_item_line);
        }
    }
}
