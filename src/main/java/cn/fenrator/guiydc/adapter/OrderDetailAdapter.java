/*
 * Shows the products of one order as read-only rows with an image, name, optional size, quantity,
 * price and a divider, and handles no taps. The list is fixed at construction, and a null list
 * shows no rows.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.ProductListBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ProductListBean> datas;

    public OrderDetailAdapter(Context mContext, List<ProductListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderDetailHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_order_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The instanceof check skips binding for any other holder type; onCreateViewHolder only
        // ever makes OrderDetailHolder.
        if (holder instanceof OrderDetailHolder) {
            OrderDetailHolder realHolder = (OrderDetailHolder) holder;

            Glide.with(mContext).load(datas.get(position).getProductImgUrl()).into(realHolder.itemImg);

            if (!TextUtils.isEmpty(datas.get(position).getProductName())) {
                realHolder.itemName.setText(datas.get(position).getProductName());
            }

            // An empty size description makes the size text INVISIBLE, which keeps its space so
            // the row layout does not shift.
            if (!TextUtils.isEmpty(datas.get(position).getSizeDesc())) {
                realHolder.itemSize.setVisibility(View.VISIBLE);
                realHolder.itemSize.setText(datas.get(position).getSizeDesc());
            } else {
                realHolder.itemSize.setVisibility(View.INVISIBLE);
            }

            // The quantity is always shown, so 0 reads "x0", unlike the order-list rows, which
            // drop the badge when the quantity is zero.
            realHolder.itemNumber.setText("x" + datas.get(position).getQuantity());

            realHolder.itemPrice.setText(String.valueOf(datas.get(position).getSellingPrice()));

            // Only the final row hides its divider; with a single product it is hidden at position
            // 0.
            if (position == datas.size() - 1) {
                realHolder.itemLine.setVisibility(View.GONE);
            } else {
                realHolder.itemLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    static class OrderDetailHolder extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView itemName;
        TextView itemNumber;
        TextView itemSize;
        TextView itemPrice;
        View itemLine;

        public OrderDetailHolder(@NonNull View itemView) {
            super(itemView);

            itemImg = itemView.findViewById(R.id.order_detail_item_img);
            itemName = itemView.findViewById(R.id.order_detail_item_name);
            itemNumber = itemView.findViewById(R.id.order_detail_item_number);
            itemSize = itemView.findViewById(R.id.order_detail_item_size);
            itemPrice = itemView.findViewById(R.id.order_detail_item_price);
            itemLine = itemView.findViewById(R.id.order_detail_item_line);
        }
    }
}
