/*
 * Binds UserBuyChildBean entries to cards showing a cover, a reading status badge and the book
 * name. The badge comes from the entry's read flag: "00" for unread, "01" for a percentage read
 * and "02" for finished. Each card's parent view carries the book id as a tag, and onClick
 * forwards that id to the inherited listener through onCommonItemClick. The list is fixed at
 * construction, since no method here replaces it.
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
import cn.fenrator.guiydc.model.res.UserBuyChildBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class HaveReadAdapter extends CommonInfoAdapter {

    private Context context;
    private List<UserBuyChildBean> datas;

    /**
     * Keeps the list by reference; a null list gives a count of zero instead of failing.
     */
    public HaveReadAdapter(Context context, List<UserBuyChildBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only the card parent registers this adapter as its listener, so the id check passes for
        // every click routed here.
        if (view.getId() == R.id.have_read_item_parent) {
            // Unlike the url-based adapters, the second argument given to the listener here is a
            // book id.
            String bookId = (String) view.getTag(R.id.have_read_item_parent);
            if (listener != null) {
                listener.onCommonItemClick(view, bookId);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadHolder(LayoutInflater.from(context).inflate(R.layout.adapter_have_read, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReadHolder) {
            ReadHolder readHolder = (ReadHolder) holder;
            // The cover loads with no placeholder, fallback or error drawable, so a failed load
            // leaves the image view empty.
            Glide.with(context).load(datas.get(position).getCoverUrl()).into(readHolder.itemImg);
            // When the read flag is empty, the status is left blank. The name, the click tag and the
            // listener are set for every book.
            if (!TextUtils.isEmpty(datas.get(position).getReadFlag())) {
                // A non-empty flag other than "00", "01" or "02" matches no case and leaves the
                // badge's background and text unchanged.
                switch (datas.get(position).getReadFlag()) {
                    case "02":
                        readHolder.itemStatus.setBackgroundResource(R.drawable.shape_have_read_tag_bg);
                        readHolder.itemStatus.setText("已读完");
                        break;
                    case "01":
                        readHolder.itemStatus.setBackgroundResource(R.drawable.shape_reading_tag_bg);
                        // The percentage is joined as the bean returns it, with no rounding or
                        // range check; 40 gives "已阅读40%".
                        readHolder.itemStatus.setText("已阅读" + datas.get(position).getReadPercentage() + "%");
                        break;
                    case "00":
                        readHolder.itemStatus.setBackgroundResource(R.drawable.shape_unread_tag_bg);
                        readHolder.itemStatus.setText("未阅读");
                        break;
                }
            } else {
                readHolder.itemStatus.setBackgroundResource(0);
                readHolder.itemStatus.setText("");
            }
            // An empty name is cleared explicitly, so a recycled card does not keep the name from
            // its previous row.
            if(!TextUtils.isEmpty(datas.get(position).getName())){
                readHolder.itemName.setText(datas.get(position).getName());
            } else {
                readHolder.itemName.setText("");
            }
            readHolder.itemParent.setTag(R.id.have_read_item_parent, datas.get(position).getBookId());
            readHolder.itemParent.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the card's views once per inflated layout for use in onBindViewHolder.
     */
    static class ReadHolder extends RecyclerView.ViewHolder {
        LinearLayout itemParent;
        ImageView itemImg;
        TextView itemStatus;
        TextView itemName;

        ReadHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.have_read_item_parent);
            itemImg = view.findViewById(R.id.have_read_item_img);
            itemStatus = view.findViewById(R.id.have_read_item_status);
            itemName = view.findViewById(R.id.have_read_item_name);
        }
    }

}
