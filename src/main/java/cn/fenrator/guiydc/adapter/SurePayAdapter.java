/*
 * Lists payment options, each with an image, a title and a radio button that mirrors the item's
 * select flag. The radio is inert, so tapping the row is the only action. The adapter passes the
 * tapped position to the listener and changes no flags itself. Moving the check is left to the
 * caller, which has to update the flags and refresh the list.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.PayItemBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SurePayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<PayItemBean> datas;
    private OnItemCheckedListener listener;

    public SurePayAdapter(Context mContext, List<PayItemBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    //设置接口监听
    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PayHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_sure_pay, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PayHolder) {
            PayHolder payHolder = (PayHolder) viewHolder;
            Glide.with(mContext).load(datas.get(i).getImgUrl()).into(payHolder.itemImg);

            // An empty title leaves the previous text on a recycled row.
            if (!TextUtils.isEmpty(datas.get(i).getTitle())) {
                payHolder.itemText.setText(datas.get(i).getTitle());
            }
            // Both branches set the state, so a recycled row never keeps another item's check.
            if (datas.get(i).isSelect()) {
                //选中
                payHolder.itemRadio.setChecked(true);
            } else {
                payHolder.itemRadio.setChecked(false);
            }
            // Both calls are needed for taps on the radio to reach the row, because a disabled
            // view that is still clickable swallows touches.
            payHolder.itemRadio.setClickable(false);
            payHolder.itemRadio.setEnabled(false);

            // The position is stored when the row is bound. It is read back in onClick, so it
            // stays correct only until the list changes without a rebind.
            payHolder.itemParent.setTag(R.id.sure_pay_item_parent, i);
            payHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        if (datas == null) return 0;
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Only the row container is registered with this listener. Any other id is ignored.
        switch (v.getId()) {
            case R.id.sure_pay_item_parent:
                int i = (int) v.getTag(R.id.sure_pay_item_parent);
                if (listener != null) {
                    listener.onItemCheck(v, i);
                }
                break;
        }
    }

    static class PayHolder extends RecyclerView.ViewHolder {
        LinearLayout itemParent;
        ImageView itemImg;
        TextView itemText;
        RadioButton itemRadio;

        PayHolder(View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.sure_pay_item_parent);
            itemImg = itemView.findViewById(R.id.sure_pay_item_img);
            itemText = itemView.findViewById(R.id.sure_pay_item_text);
            itemRadio = itemView.findViewById(R.id.sure_pay_item_radio);
        }
    }

    //接口监听（监听列表点击按钮）
    public interface OnItemCheckedListener {
        /**
         * i is the position the row was bound at.
         */
        void onItemCheck(View v, int i);
    }

}
