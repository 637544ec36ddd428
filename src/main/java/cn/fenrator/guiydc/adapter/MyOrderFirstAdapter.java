/*
 * Shows a list of orders, each row with a shop logo, name, status, optional postage, total and a
 * nested list of products drawn by MyOrderSecondAdapter. A tap on the order card and a tap on any
 * of its product rows both end in the single onItemClickListener with the order number. The card
 * carries its order number as a view tag. Product rows carry the parent row's position, which the
 * nested adapter passes back through onCommonItemClick as a string so this adapter can look up the
 * order number. The list given to the constructor or to setDatas is read again on every bind.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.OrderBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyOrderFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommonInfoAdapter.CommonItemClickListener, View.OnClickListener {

    private Context mContext;
    private List<OrderBean.RecordsBean> datas;
    private onItemClickListener listener;

    /**
     * Receives the clicked view and the order number of the order the tap belongs to, whether the
     * card or one of its product rows was tapped.
     */
    public interface onItemClickListener {
        void onItemClick(View v, String orderNo);
    }

    public MyOrderFirstAdapter(Context mContext, List<OrderBean.RecordsBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Replaces the list and redraws every row; passing null makes getItemCount report zero rows.
     */
    public void setDatas(List<OrderBean.RecordsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public onItemClickListener getListener() {
        return listener;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderFirstHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_order_first, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OrderFirstHolder) {
            OrderFirstHolder realHolder = (OrderFirstHolder) holder;

            Glide.with(mContext).load(datas.get(position).getLogoUrl()).into(realHolder.itemImg);

            if (!TextUtils.isEmpty(datas.get(position).getShopName())) {
                realHolder.itemName.setText(datas.get(position).getShopName());
            }

            realHolder.itemStatus.setText(datas.get(position).getOrderStatusDesc());

            // Type "00" hides both the postage amount and its label; any other type shows them,
            // with the fees prefixed by the ¥ sign, so fees of 8 read "¥8".
            if (datas.get(position).getType().equals("00")){
                realHolder.itemPost.setVisibility(View.GONE);
                realHolder.itemPostLabel.setVisibility(View.GONE);
            } else {
                realHolder.itemPost.setVisibility(View.VISIBLE);
                realHolder.itemPostLabel.setVisibility(View.VISIBLE);
                realHolder.itemPost.setText("¥" + datas.get(position).getPostalFees());
            }

            realHolder.itemPrice.setText(String.valueOf(datas.get(position).getTotalFees()));

            // Each bind builds a fresh nested adapter for this order's products and gives it this
            // row's position, so a tap on a product row can be traced back to this order.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            realHolder.itemList.setLayoutManager(manager);
            MyOrderSecondAdapter secondAdapter = new MyOrderSecondAdapter(mContext, datas.get(position).getProductList());
            secondAdapter.setmParentPosition(position);
            // Registering this adapter as the nested listener routes product taps to
            // onCommonItemClick below.
            secondAdapter.setListener(this);
            realHolder.itemList.setAdapter(secondAdapter);

            // The order number is stored under the card's own id as the tag key and read back with
            // the same key in onClick.
            realHolder.itemParent.setTag(R.id.order_first_item_parent, datas.get(position).getOrderNo());
            realHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Turns a product-row tap into an order tap: the tag is the parent position as text, so "3"
     * parses to 3 and datas.get(3) supplies the order number. Nothing happens while no listener is
     * set.
     */
    @Override
    public void onCommonItemClick(View v, String tag) {
        if (listener != null){
            listener.onItemClick(v, datas.get(Integer.parseInt(tag)).getOrderNo());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the card is handled; its id matches because itemParent is looked up by that same
        // id.
        if (v.getId() == R.id.order_first_item_parent){
            String orderNumber = (String) v.getTag(R.id.order_first_item_parent);
            if (listener != null){
                listener.onItemClick(v, orderNumber);
            }
        }
    }

    /**
     * Caches the row's child views once per inflated layout, so binds skip the lookups.
     */
    static class OrderFirstHolder extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView itemName;
        TextView itemStatus;
        RecyclerView itemList;
        TextView itemPost;
        TextView itemPostLabel;
        TextView itemPrice;
        LinearLayout itemParent;

        public OrderFirstHolder(@NonNull View itemView) {
            super(itemView);

            itemImg = itemView.findViewById(R.id.order_first_item_img);
            itemName = itemView.findViewById(R.id.order_first_item_name);
            itemStatus = itemView.findViewById(R.id.order_first_item_status);
            itemList = itemView.findViewById(R.id.order_first_item_list);
            itemPost = itemView.findViewById(R.id.order_first_item_post);
            itemPostLabel = itemView.findViewById(R.id.order_first_item_lable);
            itemPrice = itemView.findViewById(R.id.order_first_item_price);
            itemParent = itemView.findViewById(R.id.order_first_item_parent);
        }
    }
}
