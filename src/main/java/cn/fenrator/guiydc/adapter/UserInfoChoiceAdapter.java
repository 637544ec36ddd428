/*
 * Shows a list of choices. Each row has a text and a tick that is visible when the entry's choice
 * flag is set. The adapter itself is the click listener for every row, and a tap reports only the
 * row's position to the choice listener. Flags are never changed here, so the caller updates them
 * and calls setDatas or refreshes the list to move the tick.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.UserInfoChBean;

import java.util.List;

public class UserInfoChoiceAdapter extends CommonInfoAdapter {
    private Context mContext;
    private List<UserInfoChBean> datas;
    private OnItemChoiceListener choiceListener;

    public UserInfoChoiceAdapter(Context mCtx, List<UserInfoChBean> mData) {
        this.mContext = mCtx;
        this.datas = mData;
    }

    /**
     * notifyDataSetChanged rebinds every row, which also refreshes the position tags for the new
     * list.
     */
    public void setDatas(List<UserInfoChBean> mData) {
        this.datas = mData;
        notifyDataSetChanged();
    }

    public void setChoiceListener(OnItemChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookChoiceHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_user_info_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail, because onCreateViewHolder creates only this holder type.
        BookChoiceHolder mHolder = (BookChoiceHolder) holder;
        if (datas.get(position).isChoice()) {
            mHolder.itemTick.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tick's space, so rows have the same layout whether ticked or
            // not.
            mHolder.itemTick.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(datas.get(position).getContent())) {
            mHolder.itemContent.setText(datas.get(position).getContent());
        }

        mHolder.itemParent.setTag(R.id.user_choice_parent, position);
        mHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, both here and in setDatas.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // With no choice listener set, taps are ignored.
        if (choiceListener == null) return;
        int p = (int) v.getTag(R.id.user_choice_parent);
        choiceListener.onItemChoice(v, p);
    }

    static class BookChoiceHolder extends RecyclerView.ViewHolder {
        LinearLayout itemParent;
        ImageView itemTick;
        TextView itemContent;

        BookChoiceHolder(View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.user_choice_parent);
            itemTick = itemView.findViewById(R.id.user_choice_tick);
            itemContent = itemView.findViewById(R.id.user_choice_content);
        }
    }

    //监听
    public interface OnItemChoiceListener {
        void onItemChoice(View v, int p);
    }

}
