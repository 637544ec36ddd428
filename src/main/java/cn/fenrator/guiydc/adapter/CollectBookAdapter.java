/*
 * Shows CollectBookChildBean entries as rows with a cover, a name, a brief, a strip of label
 * TextViews built at bind time and a tag image chosen by book type. Unlike the URL-based adapters,
 * the row's tag carries the entry's id, so the listener inherited from CommonInfoAdapter gets an
 * id string in onCommonItemClick. setDatas swaps the list and rebinds every row. All view changes
 * after lookup happen in onBindViewHolder, so that method must reset every view a recycled holder
 * might carry over.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CollectBookChildBean;
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CollectBookAdapter extends CommonInfoAdapter {

    private Context mContext;

    /**
     * Kept by reference; read by position in each bind and sized by getItemCount.
     */
    private List<CollectBookChildBean> datas;

    public CollectBookAdapter(Context context, List<CollectBookChildBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Replaces the list and rebinds all rows, rebuilding every label strip.
     */
    public void setDatas(List<CollectBookChildBean> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookCollectHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_collect_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookCollectHolder collectHolder = (BookCollectHolder) holder;

        // The shape drawable shows while the cover loads, when the cover URL is null and when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext)
                .load(datas.get(position).getCoverUrl())
                .apply(options)
                .into(collectHolder.itemImg);
        // A non-empty name strips the backgrounds from the label strip, the image frame and the
        // title. An empty name restores only the title's background; the other two keep whatever
        // they have.
        if (!TextUtils.isEmpty(datas.get(position).getName())){
            collectHolder.itemTypeTag.setBackgroundResource(0);
            collectHolder.itemImgParent.setBackgroundResource(0);
            collectHolder.itemTitle.setBackgroundResource(0);
            collectHolder.itemTitle.setText(datas.get(position).getName());
        } else {
            collectHolder.itemTitle.setBackgroundResource(R.drawable.shape_info_text_bg);
            collectHolder.itemTitle.setText("");
        }
        // An empty brief brings back the shape background and clears the text, so the slot shows
        // the empty-state look.
        if (!TextUtils.isEmpty(datas.get(position).getBrief())){
            collectHolder.itemDesc.setBackgroundResource(0);
            collectHolder.itemDesc.setText(datas.get(position).getBrief());
        } else {
            collectHolder.itemDesc.setBackgroundResource(R.drawable.shape_info_text_bg);
            collectHolder.itemDesc.setText("");
        }
        if (datas.get(position).getLabelList() != null && datas.get(position).getLabelList().size() > 0){
            // Labels are rebuilt on each bind. Removing the children first stops a recycled row
            // from adding them after the previous item's labels; a book without labels shows none.
            collectHolder.itemTypeTag.removeAllViews();
            for (CollectBookChildBean.LabelListBean labelListBean : datas.get(position).getLabelList()){
                // Each label becomes one TextView with a fixed colour, 10dp text and an 8dp right
                // margin converted to pixels by DensityUtils.dp2px. With labels A and B the strip
                // holds two views, A then B, each followed by that margin.
                TextView textView = new TextView(mContext);
                textView.setText(labelListBean.getTypeName());
                textView.setTextColor(Color.parseColor("#FF960A"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                // LinearLayout.LayoutParams matches the itemTypeTag parent, so the margin takes
                // effect; wrap_content sizes each label to its text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dp2px(8f);
                textView.setLayoutParams(params);
                collectHolder.itemTypeTag.addView(textView);
            }
        } else {
            collectHolder.itemTypeTag.removeAllViews();
        }
        // "01" selects the green tag image; any other value, including an empty string, selects
        // the blue one. equals is called on the value itself, so getBookType() must not return
        // null.
        if (datas.get(position).getBookType().equals("01")){
            collectHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_green);
        }else {
            collectHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_blue);
        }

        // Stores the book id, not a URL, under the leader_broad_book_parent key; tag keys are per
        // view, so sharing this key with BookCityLeaderBookAdapter causes no clash.
        collectHolder.itemParent.setTag(R.id.leader_broad_book_parent, datas.get(position).getId());
        collectHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
            // Reads the id back with the same key and hands it to the listener in place of a URL.
            String id = (String) view.getTag(R.id.leader_broad_book_parent);
            listener.onCommonItemClick(view,id);
        }
    }

    /**
     * Looks up the row's views once per inflated layout, including the image frame and the label
     * strip that binding resets.
     */
    static class BookCollectHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemParent;

        ImageView itemImg;

        FrameLayout itemImgParent;

        ImageView itemTag;

        TextView itemTitle;

        TextView itemDesc;

        LinearLayout itemTypeTag;

        BookCollectHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.collect_book_parent);
            itemImg = itemView.findViewById(R.id.collect_book_img);
            itemImgParent = itemView.findViewById(R.id.collect_book_img_parent);
            itemTag = itemView.findViewById(R.id.collect_book_tag);
            itemTitle = itemView.findViewById(R.id.collect_book_title);
            itemDesc = itemView.findViewById(R.id.collect_book_desc);
            itemTypeTag = itemView.findViewById(R.id.collect_book_type_tag);
        }
    }
}
