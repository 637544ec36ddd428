/*
 * Shows CommunityItemBean rows in a RecyclerView, each with a Glide-loaded image, a title and a
 * read count, and passes taps to the listener inherited from CommonInfoAdapter. onBindViewHolder
 * stores the item's URL as a tag on the row's parent layout and makes the adapter its click
 * handler. onClick reads that tag back and hands it on. setDatas replaces the whole list and
 * redraws every row.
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
import cn.fenrator.guiydc.model.res.CommunityItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommTalkAdapter extends CommonInfoAdapter {

    /**
     * Used both to inflate rows and as the scope Glide ties each image request to.
     */
    private Context mContext;
    /**
     * Backing list that getItemCount sizes and onBindViewHolder indexes by position, so it has to
     * be non-null whenever the RecyclerView asks for rows.
     */
    private List<CommunityItemBean> datas;

    public CommTalkAdapter(Context mContext, List<CommunityItemBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<CommunityItemBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookCommTalkHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_comm_talk_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BookCommTalkHolder.
        BookCommTalkHolder subHolder = (BookCommTalkHolder) holder;
        // One drawable covers three cases: while loading, when the URL is null (fallback) and when
        // the load fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_common_banner_bg)
                .fallback(R.drawable.shape_common_banner_bg)
                .error(R.drawable.shape_common_banner_bg);
        Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(subHolder.itemImg);

        // The background is cleared only when there is a title to show; an empty or null title
        // leaves the view as it was.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())) {
            subHolder.itemText.setBackgroundResource(0);
            subHolder.itemText.setText(datas.get(position).getTitle());
        }
        // A count of 12 shows "12次阅读"; 0 or less hides the view with GONE, so it takes no space in
        // the row.
        if (datas.get(position).getReaderCount() > 0) {
            subHolder.itemCount.setBackgroundResource(0);
            subHolder.itemCount.setText(datas.get(position).getReaderCount() + "次阅读");
            subHolder.itemCount.setVisibility(View.VISIBLE);
        } else {
            subHolder.itemCount.setBackgroundResource(0);
            subHolder.itemCount.setVisibility(View.GONE);
        }
        // The tag key must match the one onClick reads; a null URL is stored and passed through as
        // is.
        subHolder.itemParent.setTag(R.id.comm_talk_item_parent, datas.get(position).getUrl());
        subHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            String url = (String) v.getTag(R.id.comm_talk_item_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    static class BookCommTalkHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemText;
        TextView itemCount;
        View itemLine;

        BookCommTalkHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.comm_talk_item_parent);
            itemText = view.findViewById(R.id.comm_talk_item_title);
            itemCount = view.findViewById(R.id.comm_talk_item_count);
            itemImg = view.findViewById(R.id.comm_talk_item_img);
            itemLine = view.findViewById(R.id.comm_talk_item_line);
        }
    }
}
