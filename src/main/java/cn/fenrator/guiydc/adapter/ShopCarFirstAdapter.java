/*
 * Shows the shopping cart grouped by shop: each outer row has the shop's logo, name and checkbox,
 * and a nested ShopCarSecondAdapter list of that shop's goods. Checking a shop marks every goods
 * bean in it and reports the summed price change to OnItemControlListener. Goods toggles come up
 * from the inner adapter, update the shop bean's flag and are forwarded. Quantity events pass
 * through onItemContr unchanged. All state lives in the shared ShopCarListBean objects, which both
 * adapters change directly, and views show those changes when they are next bound.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.List;

/**
 * 购物车 机构adapter
 */
public class ShopCarFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShopCarSecondAdapter.OnItemContrListener {

    /**
     * Holds the caller's list reference as given. getItemCount reads its size, so it must not be
     * null once the adapter is attached.
     */
    private List<ShopCarListBean> datas = null;
    private Context mContext;
    /**
     * May stay null; every callback checks it before use, so events are simply dropped without a
     * listener.
     */
    private OnItemControlListener mListener;

    public ShopCarFirstAdapter(Context mContext, List<ShopCarListBean> datas){
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Swaps the list and rebinds every row, so shop and goods checkboxes then show whatever flags
     * the beans hold.
     */
    public void setDatas(List<ShopCarListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setmListener(OnItemControlListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so this one holder type serves every row.
        return new ShopCarHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_car_first, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ShopCarHolder){
            ShopCarHolder iHolder = (ShopCarHolder)holder;

            // The same drawable is used while loading, for a null URL and on failure, so a missing
            // logo looks the same in all three cases.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);
            Glide.with(mContext).load(datas.get(position).getLogoUrl()).apply(options).into(iHolder.itemPublishIcon);

            if(!TextUtils.isEmpty(datas.get(position).getShopName())){ //title
                iHolder.itemName.setText(datas.get(position).getShopName());
            }

            // a recycled holder still carries the previous position's tag
            iHolder.itemCheck.setOnCheckedChangeListener(null);
            // The listener is detached while the state is restored, so a bind does not fire
            // onCheckedChanged, which would rewrite every goods flag and report a price change.
            iHolder.itemCheck.setChecked(datas.get(position).isSelect());
            // The row index is keyed by the checkbox id so onCheckedChanged can find the shop bean
            // this view currently shows.
            iHolder.itemCheck.setTag(R.id.shop_car_item_check, position);
            iHolder.itemCheck.setOnCheckedChangeListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            iHolder.itemList.setLayoutManager(layoutManager);

            // A new inner adapter wraps the shop's own goods list, so flags it changes are the
            // same objects this adapter reads. The parent position tells its callbacks which shop
            // to update.
            ShopCarSecondAdapter adapter = new ShopCarSecondAdapter(mContext, datas.get(position).getList());
            adapter.setParentPosition(position);
            adapter.setListener(this);
            iHolder.itemList.setAdapter(adapter);

            iHolder.itemParent.setTag(R.id.shop_car_item_parent, position);
            // onClick handles only views with the parent id and reads the index stored under that
            // same key.
            iHolder.itemParent.setOnClickListener(this);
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
    public void onClick(View view) {
        if (view.getId() == R.id.shop_car_item_parent) {
            int nPos = (int)view.getTag(R.id.shop_car_item_parent);
            if(mListener != null){
                mListener.onItemClick(view, nPos);
            }
        }
    }

    /**
     * Both adapters use type 2 for "became selected" and type 1 for "became unselected" in
     * onItemCheck. onItemContr carries one unit's price, with type 1 for a decrease and 2 for an
     * increase.
     */
    public interface OnItemControlListener {
        void onItemCheck(View view, float price, int type);
        void onItemContr(View view, float price, int type, boolean checked, String id);
        void onItemClick(View view, int position);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int position = (int)compoundButton.getTag(R.id.shop_car_item_check);
        // Only goods whose flag actually changes are added, so the value is the change in the
        // selected total. Example: A has quantity 2 at "3.5" and is unselected, and B has 1 at
        // "10" and is already selected. Checking gives 2 × 3.5 = 7.0 with type 2. Unchecking
        // afterwards gives 7 + 10 = 17.0 with type 1.
        float mValue = 0f;
        if(isChecked){
            for(ShopCarListBean.ListBean bean : datas.get(position).getList()){
                if(!TextUtils.isEmpty(bean.getSellingPrice()) && !bean.isSelect()){
                    mValue = mValue + ((float)bean.getQuantity())* Float.parseFloat(bean.getSellingPrice());
                }
                // The flag is set even when the price is empty; such goods just add nothing to the
                // value.
                bean.setSelect(true);
            }
        }else {
            for(ShopCarListBean.ListBean bean : datas.get(position).getList()){
                if(!TextUtils.isEmpty(bean.getSellingPrice()) && bean.isSelect()){
                    mValue = mValue + ((float)bean.getQuantity())* Float.parseFloat(bean.getSellingPrice());
                }
                bean.setSelect(false);
            }
        }

        // The nested goods checkboxes are not rebound here; they show the new flags the next time
        // the inner list binds.
        datas.get(position).setSelect(isChecked);
        if(mListener != null){
            if(isChecked){
                mListener.onItemCheck(compoundButton, mValue, 2);
            }else {
                mListener.onItemCheck(compoundButton, mValue, 1);
            }
        }
    }

    /**
     * Called when a single goods item is toggled. Type 1 clears the shop flag, since one of its
     * goods is no longer selected. Type 2 sets it only when all goods are selected. Only the bean
     * changes here, and the shop checkbox shows it on its next bind.
     */
    @Override
    public void onItemCheck(View view, float price, int type, int position) {
        int nNum = 0;
        if(type == 1){ //取消勾选
            for(ShopCarListBean.ListBean bean : datas.get(position).getList()){
                if(!bean.isSelect()){
                    nNum++;
                }
            }

            // nNum counts unselected goods, so one unselected item is enough to clear the shop
            // flag.
            if(nNum > 0){
                datas.get(position).setSelect(false);
            }
        }else {
            for(ShopCarListBean.ListBean bean : datas.get(position).getList()){
                if(bean.isSelect()){
                    nNum++;
                }
            }

            // Here nNum counts selected goods. With 3 goods and 3 selected the shop is flagged. An
            // empty goods list gives 0 >= 0, so it is flagged too.
            if(nNum >= datas.get(position).getList().size()){
                datas.get(position).setSelect(true);
            }
        }

        // The goods price and type are forwarded unchanged; the shop position is not passed on.
        if(mListener != null){
            mListener.onItemCheck(view, price, type);
        }
    }

    @Override
    public void onItemContr(View view, float price, int type, boolean checked, String id) {
        if(mListener != null){
            mListener.onItemContr(view, price, type, checked, id);
        }
    }

    static class ShopCarHolder extends RecyclerView.ViewHolder {

        LinearLayout itemParent;
        CheckBox itemCheck;
        TextView itemName;
        ImageView itemPublishIcon;
        RecyclerView itemList;


        public ShopCarHolder(View itemView) {
            super(itemView);

            itemName = itemView.findViewById(R.id.shop_car_item_publish);
            itemPublishIcon = itemView.findViewById(R.id.shop_car_item_publish_icon);

            itemParent = itemView.findViewById(R.id.shop_car_item_parent);
            itemList = itemView.findViewById(R.id.shop_car_item_list);
            itemCheck = itemView.findViewById(R.id.shop_car_item_check);
        }
    }
}
