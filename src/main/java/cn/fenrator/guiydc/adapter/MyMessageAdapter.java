/*
 * Lists MessageBean messages with an image, a creation time, a title and a subtitle, plus a marker
 * that is hidden once a message has been read. Unlike the adapters that extend CommonInfoAdapter,
 * it extends RecyclerView.Adapter directly and declares its own CommonItemClickListener. That
 * listener receives the row's position rather than a URL string.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.MessageBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我的消息
 */
public class MyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<MessageBean> datas;
    private Context mContext;
    /**
     * Set through setListener; while it is null, clicks are ignored.
     */
    protected CommonItemClickListener listener;

    public MyMessageAdapter(Context context, List<MessageBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    public void setListener(CommonItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list by reference and redraws every row.
     */
    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.my_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MessageHolder itemHolder = (MessageHolder) holder;

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);

        // Glide shows this shape while loading, for a null URL and on failure.
        Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(options).into(itemHolder.itemImg);
        // These three texts are set on every bind, so a recycled row always takes the current
        // message's values.
        itemHolder.itemTime.setText(datas.get(position).getCreateTime());
        itemHolder.itemTitle.setText(datas.get(position).getTitle());
        itemHolder.itemTag.setText(datas.get(position).getSubTitle());

        // The marker stays visible until isReaderOver reports the message as read; it is then
        // removed from the layout as GONE.
        if (datas.get(position).isReaderOver()) {
            itemHolder.itemCount.setVisibility(View.GONE);
        } else {
            itemHolder.itemCount.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row binds, and onClick returns it unboxed from this
        // tag.
        itemHolder.itemParent.setTag(R.id.message_parent, position);
        itemHolder.itemParent.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Only taps on the row root are handled, and only when a listener is set.
        if (view.getId() == R.id.message_parent) {
            int position = (int) view.getTag(R.id.message_parent);
            if (listener != null) {
                listener.onCommonItemClick(view, position);
            }
        }
    }

    /**
     * message
     */
    static class MessageHolder extends RecyclerView.ViewHolder {

        LinearLayout itemParent;
        ImageView itemImg;
        TextView itemTag;
        TextView itemTitle;
        TextView itemTime;
        TextView itemCount;

        /**
         * Resolves each child view once per inflated row, for reuse across binds.
         */
        MessageHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.message_parent);
            itemImg = itemView.findViewById(R.id.message_img);
            itemTag = itemView.findViewById(R.id.message_tag);
            itemTitle = itemView.findViewById(R.id.message_title);
            itemTime = itemView.findViewById(R.id.message_time);
            itemCount = itemView.findViewById(R.id.message_count);
        }
    }

    /**
     * Callback for message taps. It takes the tapped view and the row's bound position.
     */
    public interface CommonItemClickListener {
        /**
         * item click
         *
         * @param view     view
         * @param position position
         */
        void onCommonItemClick(View view, int position);

    }

}
