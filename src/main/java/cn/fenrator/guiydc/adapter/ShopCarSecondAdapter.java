/*
 * Lists one shop's goods inside a cart row, showing the image, name, size text, price rounded to
 * two places, a quantity stepper and a selection checkbox. Checking an item writes the bean's flag
 * first and then reports its line total (quantity × price) with the owning shop's index. The
 * stepper buttons change the bean's quantity by one, staying at least 1 and below the stock limit,
 * and report the unit price. The parent sets the listener and parent position before attaching and
 * receives both event kinds through OnItemContrListener. Stepper clicks change only the bean; the
 * number and minus icon update at the next bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车 商品adapter
 */
public class ShopCarSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    /**
     * This is the shop bean's own list, shared with the parent adapter. getItemCount treats null
     * as empty, but binding indexes it directly.
     */
    private List<ShopCarListBean.ListBean> datas = null;
    private OnItemContrListener listener = null;
    /**
     * The index of the owning shop row, sent as the parent argument of onItemCheck. It stays 0
     * unless setParentPosition is called.
     */
    private int parentPosition = 0;

    ShopCarSecondAdapter(Context mContext, List<ShopCarListBean.ListBean> datas){
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setListener(OnItemContrListener listener){
        this.listener = listener;
    }

    void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopCarSHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_car_second, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ShopCarSHolder){
            ShopCarSHolder sHolder = (ShopCarSHolder)holder;

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_info_text_bg)
                    .fallback(R.drawable.shape_info_text_bg)
                    .error(R.drawable.shape_info_text_bg);

            Glide.with(mContext).load(datas.get(position).getProductImgUrl()).apply(options).into(sHolder.itemImg);

            if(!TextUtils.isEmpty(datas.get(position).getProductName())){
                sHolder.itemTitle.setText(datas.get(position).getProductName());
            }

            if(!TextUtils.isEmpty(datas.get(position).getSizeDesc())){
                sHolder.itemTag.setText(datas.get(position).getSizeDesc());
            }

            if(!TextUtils.isEmpty(datas.get(position).getSellingPrice())){
                // The price string must parse as a number. It is rounded half-up to two places and
                // printed with String.valueOf, so "19.999" shows as "20.0" and "8.5" as "8.5".
                double dMoney = Double.parseDouble(datas.get(position).getSellingPrice());
                BigDecimal bNum = new BigDecimal(dMoney);
                dMoney = bNum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                sHolder.itemPrice.setText(String.valueOf(dMoney));
            }

            // A quantity of 0 or less is replaced by 1, the layout's initial number, whatever a
            // recycled row last showed.
            if(datas.get(position).getQuantity() > 0){
                sHolder.itemNumber.setText(String.valueOf(datas.get(position).getQuantity()));
            }else {
                sHolder.itemNumber.setText("1");
                // The bean's quantity is also set to 1, so line totals computed later match the
                // number shown.
                datas.get(position).setQuantity(Integer.parseInt(sHolder.itemNumber.getText().toString()));
            }

            // The divider is hidden under the last goods row only.
            if(position == datas.size() -1){
                sHolder.itemLine.setVisibility(View.GONE);
            }else {
                sHolder.itemLine.setVisibility(View.VISIBLE);
            }

            // a recycled holder still carries the previous position's tag
            sHolder.itemSCheck.setOnCheckedChangeListener(null);
            // The listener is detached while restoring the state, so binding does not report a
            // selection change.
            sHolder.itemSCheck.setChecked(datas.get(position).isSelect());
            sHolder.itemSCheck.setTag(R.id.shop_car_s_item_check, position);
            sHolder.itemSCheck.setOnCheckedChangeListener(this);


            // The minus button shows a different icon exactly when quantity is above 1, the same
            // case in which onClick will decrease it.
            if(datas.get(position).getQuantity() >1){
                sHolder.itemDown.setImageResource(R.mipmap.shop_down_icon_deep);
            }else {
                sHolder.itemDown.setImageResource(R.mipmap.shop_down_icon);
            }

            // Each button stores its index under its own id, since onClick picks the branch by
            // view id and reads the tag with that same key.
            sHolder.itemDown.setTag(R.id.shop_car_small_buy_down, position);
            sHolder.itemDown.setOnClickListener(this);

            sHolder.itemUp.setTag(R.id.shop_car_small_buy_up, position);
            sHolder.itemUp.setOnClickListener(this);


        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 点击 商品checkbox
     * @param compoundButton
     * @param checked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int position = (int)compoundButton.getTag(R.id.shop_car_s_item_check);
        // The flag is written before notifying, because the parent's onItemCheck counts selected
        // goods in this list.
        datas.get(position).setSelect(checked);


        float mValue = 0f;
        if(!TextUtils.isEmpty(datas.get(position).getSellingPrice())){
            // The full line total is reported, for example quantity 3 at "2.5" gives 7.5. An empty
            // price reports 0.
            mValue = ((float)datas.get(position).getQuantity())* Float.parseFloat(datas.get(position).getSellingPrice());
        }

        if(listener != null){
            if(checked){
                listener.onItemCheck(compoundButton, mValue, 2, parentPosition);
            }else {
                listener.onItemCheck(compoundButton, mValue, 1, parentPosition);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shop_car_small_buy_down) {
            int nPos = (int)view.getTag(R.id.shop_car_small_buy_down);
            // Decrements only above 1, so quantity never drops below 1; a click at 1 changes
            // nothing and sends no event.
            if(datas.get(nPos).getQuantity() > 1){
                datas.get(nPos).setQuantity(datas.get(nPos).getQuantity() - 1);
                if(listener != null && !TextUtils.isEmpty(datas.get(nPos).getSellingPrice())){
                    if(datas.get(nPos).isSelect()){
                        // Only one unit's price is sent, with the goods' selection state, so the
                        // listener can tell whether the selected total should move.
                        listener.onItemContr(view, Float.parseFloat(datas.get(nPos).getSellingPrice()), 1, true, datas.get(nPos).getSizeId());
                    }else {
                        listener.onItemContr(view, Float.parseFloat(datas.get(nPos).getSellingPrice()), 1, false, datas.get(nPos).getSizeId());
                    }
                }
            }
        } else if (id == R.id.shop_car_small_buy_up) {
            // The press is ignored whenever FastDoubleClickUtils.isFiveDoubleClick returns true.
            if(FastDoubleClickUtils.isFiveDoubleClick()){
                return;
            }

            int nColPos = (int)view.getTag(R.id.shop_car_small_buy_up);
            // getSizeResidual is the cap. With a residual of 5, quantity 4 becomes 5, and a
            // further press shows the toast instead.
            if(datas.get(nColPos).getQuantity() < datas.get(nColPos).getSizeResidual()){

                if(datas.get(nColPos).getQuantity() < datas.get(nColPos).getSizeResidual()){
                    datas.get(nColPos).setQuantity(datas.get(nColPos).getQuantity() + 1);
                }

                if(listener != null && !TextUtils.isEmpty(datas.get(nColPos).getSellingPrice())){
                    if(datas.get(nColPos).isSelect()){
                        listener.onItemContr(view, Float.parseFloat(datas.get(nColPos).getSellingPrice()), 2, true, datas.get(nColPos).getSizeId());
                    }else {
                        listener.onItemContr(view, Float.parseFloat(datas.get(nColPos).getSellingPrice()), 2, false, datas.get(nColPos).getSizeId());
                    }
                }
            }else {
                // The toast says the quantity cannot exceed the maximum stock; no event is sent.
                Toast.makeText(mContext, "数量不能超过最大库存", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class ShopCarSHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemTitle;
        TextView itemTag;
        TextView itemPrice;

        ImageView itemDown;
        TextView itemNumber;
        ImageView itemUp;

        View itemLine;

        CheckBox itemSCheck;


        public ShopCarSHolder(View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.shop_car_s_item_parent);
            itemImg = itemView.findViewById(R.id.shop_car_s_item_img);
            itemTitle = itemView.findViewById(R.id.shop_car_s_item_title);
            itemTag = itemView.findViewById(R.id.shop_car_s_item_tag);
            itemPrice = itemView.findViewById(R.id.shop_car_s_item_price);

            itemDown = itemView.findViewById(R.id.shop_car_small_buy_down);
            itemNumber = itemView.findViewById(R.id.shop_car_small_buy_number);
            itemUp = itemView.findViewById(R.id.shop_car_small_buy_up);

            itemLine = itemView.findViewById(R.id.shop_car_s_line);

            itemSCheck = itemView.findViewById(R.id.shop_car_s_item_check);
        }
    }

    /**
     * In onItemCheck, price is the line total, type is 2 for checked and 1 for unchecked, and
     * parent is the shop row. In onItemContr, price is the unit price, type is 1 for minus and 2
     * for plus, checked is the goods' selection and id is its size id.
     */
    public interface OnItemContrListener {
        void onItemCheck(View view, float price, int type, int parent);
        void onItemContr(View view, float price, int type, boolean checked, String id);
    }
}
