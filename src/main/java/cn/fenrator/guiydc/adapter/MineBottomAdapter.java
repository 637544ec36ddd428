/*
 * Builds a list of two row kinds from MineInfoItem records: entries with an icon, a title and a
 * count badge, and divider lines. Each item's showType becomes its view type, which chooses the
 * layout in onCreateViewHolder and so decides which holder class onBindViewHolder receives. Entry
 * rows carry their URL as a tag that onClick hands to the inherited listener. Divider rows
 * register no click handler.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.MineInfoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我的 bottom
 */
public class MineBottomAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<MineInfoItem> datas;

    public MineBottomAdapter(Context context, List<MineInfoItem> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Keeps the list by reference and redraws every row, including any that change kind.
     */
    public void setDatas(List<MineInfoItem> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * showType is passed through unchanged as the view type, so RecyclerView recycles entries and
     * dividers separately.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getShowType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 gives an entry row; any other value, such as 1 or -1, gives a divider.
        if (viewType == 0) {
            return new MineHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_info_mine_item, parent, false));
        }
        return new MineLineHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_info_mine_line_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MineHolder) {
            MineHolder itemHolder = (MineHolder) holder;

            // Glide shows an oval shape while loading, for a null model and on failure.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_info_oval)
                    .fallback(R.drawable.shape_info_oval)
                    .error(R.drawable.shape_info_oval);

            // A non-empty URL takes precedence. Otherwise the local resource from getImgRes is
            // loaded instead.
            if (!TextUtils.isEmpty(datas.get(position).getImgUrl())) {
                Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(itemHolder.itemImg);
            } else {
                Glide.with(mContext).load(datas.get(position).getImgRes()).apply(options).into(itemHolder.itemImg);
            }

            if (!TextUtils.isEmpty(datas.get(position).getTitle())) {
                itemHolder.itemText.setText(datas.get(position).getTitle());
            }

            // For example, a count of 3 shows a badge reading "3", while 0 or any negative count
            // hides the badge.
            if (datas.get(position).getCount() > 0) {
                itemHolder.itemTag.setVisibility(View.VISIBLE);
                itemHolder.itemTag.setText(String.valueOf(datas.get(position).getCount()));
            } else {
                itemHolder.itemTag.setVisibility(View.GONE);
            }

            // The URL is stored under the root's id, which is the key that onClick reads.
            itemHolder.itemParent.setTag(R.id.mine_item_parent, datas.get(position).getUrl());
            itemHolder.itemParent.setOnClickListener(this);


        } else if (holder instanceof MineLineHolder) {
            MineLineHolder itemHolder = (MineLineHolder) holder;
            // Divider rows have no data to bind; the line is only made visible.
            itemHolder.itemLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Only entry rows register this handler. With no listener set, the click is ignored.
        if (listener != null) {
            String tag = (String) view.getTag(R.id.mine_item_parent);
            listener.onCommonItemClick(view, tag);
        }
    }

    /**
     * line
     */
    static class MineLineHolder extends RecyclerView.ViewHolder {

        View itemLine;

        /**
         * Resolves the divider view once per inflated row.
         */
        MineLineHolder(@NonNull View itemView) {
            super(itemView);
            itemLine = itemView.findViewById(R.id.mine_line);
        }
    }

    /**
     * item
     */
    static class MineHolder extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView itemText;
        TextView itemTag;
        View itemLine;
        LinearLayout itemParent;

        /**
         * Resolves each child view once per inflated entry row, for reuse across binds.
         */
        MineHolder(@NonNull View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.mine_item_img);
            itemText = itemView.findViewById(R.id.mine_item_text);
            itemTag = itemView.findViewById(R.id.mine_item_tag);
            itemLine = itemView.findViewById(R.id.mine_item_line);
            itemParent = itemView.findViewById(R.id.mine_item_parent);

        }
    }

}
