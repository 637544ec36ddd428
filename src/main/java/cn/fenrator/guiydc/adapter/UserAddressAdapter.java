/*
 * Lists saved addresses. Each row shows a name, a phone number, an address line built from
 * province, city, county and detail text, and a marker on the default address. The adapter listens
 * to both the whole row and its edit button, and sends each tap to its own listener callback with
 * the row's bound position, which it reads from a view tag.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.AddressBean;

import java.util.List;

public class UserAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<AddressBean> datas;
    private onItemContrListener listener;//接口监听

    public UserAddressAdapter(Context mContext, List<AddressBean> mDatas) {
        this.mContext = mContext;
        this.datas = mDatas;
    }

    //设置接口监听
    public void setListener(onItemContrListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AddressHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_user_address_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof AddressHolder) {
            AddressHolder holder = (AddressHolder) viewHolder;

            // The address line is written only when detail is non-empty. Otherwise it is cleared.
            if (!TextUtils.isEmpty(datas.get(i).getDetail())) {
                // A null city or county becomes an empty string, so the join adds nothing for it.
                String city;
                String town;
                String addr ;
                if (datas.get(i).getCityDesc() != null){
                    city = datas.get(i).getCityDesc();
                }else {
                    city = "";
                }

                if (datas.get(i).getCountyDesc() != null){
                    town = datas.get(i).getCountyDesc();
                }else {
                    town = "";
                }

                if (datas.get(i).getDetail() != null){
                    addr = datas.get(i).getDetail();
                }else {
                    addr = "";
                }

                // The parts are joined with no separator. Example: province "P", city null, county
                // "C", detail "Street 1" gives "PCStreet 1".
                holder.itemAddr.setText(datas.get(i).getProvinceDesc() + city + town + addr);
            } else {
                holder.itemAddr.setText("");
            }

            // An empty phone or name leaves the view as it was, so a recycled row can keep the
            // previous text.
            if (!TextUtils.isEmpty(datas.get(i).getPhone())) {
                holder.itemPhone.setText(datas.get(i).getPhone());
            }

            if (!TextUtils.isEmpty(datas.get(i).getName())) {
                holder.itemUserName.setText(datas.get(i).getName());
            }

            // GONE removes the marker from the layout for rows that are not the default.
            if (datas.get(i).isDefaultMark()) {
                holder.itemDefault.setVisibility(View.VISIBLE);
            } else {
                holder.itemDefault.setVisibility(View.GONE);
            }

            // Each tag is keyed by its view's id, so onClick can tell the row tap from the edit
            // tap and read the matching position.
            holder.itemParent.setTag(R.id.user_address_parent, i);
            holder.itemParent.setOnClickListener(this);

            holder.itemEdit.setTag(R.id.user_address_edit, i);
            holder.itemEdit.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is called with no null check, so setListener has to be called before any
        // row can be tapped.
        int p;

        switch (v.getId()) {
            case R.id.user_address_edit:
                p = (int) v.getTag(R.id.user_address_edit);
                listener.onItemEdit(v, p);
                break;

            case R.id.user_address_parent:
                p = (int) v.getTag(R.id.user_address_parent);
                listener.onItemClick(v, p);
                break;

        }
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemParent;
        TextView itemUserName;
        TextView itemPhone;
        TextView itemAddr;
        TextView itemEdit;
        ImageView itemDefault;

        AddressHolder(View v) {
            super(v);

            itemParent = v.findViewById(R.id.user_address_parent);
            itemUserName = v.findViewById(R.id.user_address_username);
            itemPhone = v.findViewById(R.id.user_address_phone);
            itemAddr = v.findViewById(R.id.user_address_addr);
            itemEdit = v.findViewById(R.id.user_address_edit);
            itemDefault = v.findViewById(R.id.user_address_default);
        }
    }

    //定义接口监听
    public interface onItemContrListener {
        /**
         * p is the position the row was bound at. onItemClick is for the whole row and onItemEdit
         * for the edit button.
         */
        void onItemClick(View v, int p);

        void onItemEdit(View v, int p);
    }

}
