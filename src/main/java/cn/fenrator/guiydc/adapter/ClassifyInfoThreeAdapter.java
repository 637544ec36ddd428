/*
 * Binds CommonInfoItem entries to adapter_info_classify_three_item rows, each showing an image and
 * a title. Binding loads the image through Glide without placeholder options, writes the title
 * when present and tags the row with the entry's URL. A tap goes through onClick, which reads the
 * URL back and forwards it to the listener inherited from CommonInfoAdapter. setDatas replaces the
 * list and triggers a full rebind.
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
import cn.fenrator.guiydc.model.res.CommonInfoItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class ClassifyInfoThreeAdapter extends CommonInfoAdapter {

    private Context mContext;

    /**
     * The caller's list reference; it is indexed by position in each bind and sized by
     * getItemCount.
     */
    private List<CommonInfoItem> datas;

    public ClassifyInfoThreeAdapter(Context context, List<CommonInfoItem> list) {
        this.mContext = context;
        this.datas = list;
    }

    public void setDatas(List<CommonInfoItem> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookClassifyHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_info_classify_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookClassifyHolder bookClassifyHolder = (BookClassifyHolder) holder;

        // With no RequestOptions, the image slot has no placeholder while loading and none on
        // failure.
        Glide.with(mContext)
                .load(datas.get(position).getImgUrl())
                .into(bookClassifyHolder.itemImg);

        // An empty title is skipped, so the TextView keeps its previous text.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookClassifyHolder.classifyText.setText(datas.get(position).getTitle());
        }

        // The row's view id doubles as the tag key; onClick reads the URL with the same id.
        bookClassifyHolder.itemParent.setTag(R.id.info_classify_three_parent, datas.get(position).getUrl());
        bookClassifyHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no listener is set; otherwise passes the view and its tagged URL.
        if (listener != null){
            String openUrl = (String) view.getTag(R.id.info_classify_three_parent);
            listener.onCommonItemClick(view,openUrl);

        }
    }

    /**
     * Looks up the parent, image and title once per inflated row.
     */
    static class BookClassifyHolder extends RecyclerView.ViewHolder{

        LinearLayout itemParent;

        ImageView itemImg;

        TextView classifyText;

        BookClassifyHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.info_classify_three_parent);
            itemImg = itemView.findViewById(R.id.info_classify_three_img);
            classifyText = itemView.findViewById(R.id.info_classify_three_text);
        }
    }
}
