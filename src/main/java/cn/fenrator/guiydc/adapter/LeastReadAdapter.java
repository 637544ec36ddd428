/*
 * Shows recently read books, held as DownInfo records, with a cover, a title, a last-read line and
 * a progress percentage. Each row carries its record's key as a tag. A click on the row root hands
 * that key to the inherited listener. The list is fixed at construction, because this adapter
 * offers no setter to replace it.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;

import com.bumptech.glide.Glide;
import com.zenvovel.downdao.DownInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 最近阅读
 * 书籍
 */
public class LeastReadAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<DownInfo> infos;

    public LeastReadAdapter(Context context, List<DownInfo> list) {
        this.mContext = context;
        this.infos = list;
    }

    /**
     * Only clicks on the row root are forwarded, and the key comes from the tag set during
     * binding. With no listener, the click is dropped.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.least_read_parent) {
            String key = (String) view.getTag(R.id.least_read_parent);
            if (listener != null) {
                listener.onCommonItemClick(view, key);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeastHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_least_read, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LeastHolder) {
            LeastHolder itemHolder = (LeastHolder) holder;

            // No placeholder options are applied here, so the image view stays as it is until
            // Glide delivers the cover.
            Glide.with(mContext).load(infos.get(position).getImgUrl()).into(itemHolder.itemImg);

            if (!TextUtils.isEmpty(infos.get(position).getTitle())){
                itemHolder.itemName.setText(infos.get(position).getTitle());
            }

            // A ready-made tip takes priority. Otherwise the read time is formatted as
            // year-month-day in the device's default locale and prefixed with a fixed label.
            if (!TextUtils.isEmpty(infos.get(position).getLastReadTip())) {
                itemHolder.itemTime.setText(infos.get(position).getLastReadTip());
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                itemHolder.itemTime.setText("上次阅读：" + formatter.format(infos.get(position).getReadTime()));
            }

            // getRang is shown as a percentage; for example, 45 becomes "45%".
            itemHolder.itemStatus.setText(infos.get(position).getRang() + "%");
            itemHolder.itemParent.setTag(R.id.least_read_parent, infos.get(position).getKey());
            itemHolder.itemParent.setOnClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return infos == null ? 0 : infos.size();
    }

    /**
     * book
     */
    static class LeastHolder extends RecyclerView.ViewHolder {

        private FrameLayout itemParent;
        private ImageView itemImg;
        private TextView itemName;
        private LinearLayout itemTag;
        private TextView itemTime;
        private TextView itemStatus;

        /**
         * Resolves each child view once per inflated row, for reuse on every bind while the holder
         * is recycled.
         */
        LeastHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.least_read_parent);
            itemImg = itemView.findViewById(R.id.least_read_img);
            itemName = itemView.findViewById(R.id.least_read_name);
            itemTag = itemView.findViewById(R.id.least_read_tag);
            itemTime = itemView.findViewById(R.id.least_read_time);
            itemStatus = itemView.findViewById(R.id.least_read_status);
        }
    }
}
