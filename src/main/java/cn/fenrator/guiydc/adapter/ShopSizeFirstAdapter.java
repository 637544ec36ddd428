/*
 * Shows the goods picked in the product-detail size selector, grouped by shop. Each row shows the
 * shop logo and name, the sum of price × quantity over its goods rounded to two places, and a
 * nested ShopSizeSecondAdapter list. That total is computed only when the row binds. Quantity
 * events from the nested list reach the OnItemAddListener through onItemContr unchanged.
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
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情，选择规格 出版机构adapter
 */
public class ShopSizeFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShopSizeSecondAdapter.OnItemContrListener {

    /**
     * Holds the caller's list reference as given. getItemCount reads its size, so it must not be
     * null.
     */
    private List<ShopCarListBean> datas = null;
    private Context mContext;
    private OnItemAddListener listener;

    public ShopSizeFirstAdapter(Context mContext, List<ShopCarListBean> listBeans){
        this.mContext = mContext;
        this.datas = listBeans;
    }

    public void setDatas(List<ShopCarListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setmListener(OnItemAddListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopFirstHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_size_first, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ShopFirstHolder){
            ShopFirstHolder iHolder = (ShopFirstHolder)holder;

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);
            Glide.with(mContext).load(datas.get(position).getLogoUrl()).apply(options).into(iHolder.itemPublishIcon);

            if(!TextUtils.isEmpty(datas.get(position).getShopName())){ //title
                iHolder.itemPublish.setText(datas.get(position).getShopName());
            }


            // Each line is rounded half-up to cents before adding. Example: "12.5" × 2 = 25.0 and
            // "3" × 1 = 3.0 sum to 28.0, shown as "28.0". Every price must parse as a number here;
            // unlike the cart, empty prices are not skipped.
            double dPrice = 0;
            // A null or empty goods list leaves the total at 0.0.
            if(datas.get(position).getList() != null && datas.get(position).getList().size() > 0){
                for(ShopCarListBean.ListBean bean : datas.get(position).getList()){
                    dPrice = dPrice + new BigDecimal(Double.parseDouble(bean.getSellingPrice())*bean.getQuantity())
                            .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }

            BigDecimal bNumTotal = new BigDecimal(dPrice);
            // Rounding the sum again trims drift from adding doubles, for example 0.1 + 0.2 back
            // to 0.3.
            dPrice = bNumTotal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            iHolder.itemPrice.setText(String.valueOf(dPrice));

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            iHolder.itemList.setLayoutManager(layoutManager);

            // A new nested adapter is created on every bind, with this adapter as its listener so
            // its events come back through onItemContr.
            ShopSizeSecondAdapter adapter = new ShopSizeSecondAdapter(mContext, datas.get(position).getList());
            adapter.setListener(this);
            iHolder.itemList.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onItemContr(View view, float price, int type, String id) {
        // Forwards to onItemCon with the same arguments; without a listener the event is dropped.
        if(listener != null){
            listener.onItemCon(view, price, type, id);
        }
    }

    static class ShopFirstHolder extends RecyclerView.ViewHolder{

        LinearLayout itemParent;
        ImageView itemPublishIcon;
        TextView itemPublish;
        RecyclerView itemList; //list
        TextView itemPrice;

        public ShopFirstHolder(View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.shop_detail_size_parent);
            itemPublishIcon = itemView.findViewById(R.id.shop_detail_size_publish_icon);
            itemPublish = itemView.findViewById(R.id.shop_detail_size_publish);
            itemList = itemView.findViewById(R.id.shop_detail_size_item_list);
            itemPrice = itemView.findViewById(R.id.shop_detail_small_price);
        }
    }

    public interface OnItemAddListener {
        void onItemCon(View view, float price, int type, String id);
    }
}
