/*
 * Binds CommonInfoItem entries to small cards with a Glide cover above a title. Each card's parent
 * view carries the item's url as a tag, and onClick forwards that url to the inherited listener
 * through onCommonItemClick. setDatas replaces the list and calls notifyDataSetChanged, so every
 * row rebinds.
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
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class InfoFiveAdapter extends CommonInfoAdapter {
    private List<CommonInfoItem> datas;
    private Context mContext;

    public InfoFiveAdapter(Context context,List<CommonInfoItem> datas){
        this.mContext = context;
        this.datas = datas;
    }

    /**
     * The list must not be null, because getItemCount calls size on it with no check.
     */
    public void setDatas(List<CommonInfoItem> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookFiveHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_info_five_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookFiveHolder bookHolder = (BookFiveHolder) holder;
        String imgUrl = datas.get(position).getImgUrl();
        // The oval shape is shown while loading, when the url is null and when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_info_oval)
                .fallback(R.drawable.shape_info_oval)
                .error(R.drawable.shape_info_oval);
        Glide.with(mContext).load(imgUrl).apply(requestOptions).into(bookHolder.itemImg);
        // Only a titled item clears the background and resizes the text view to wrap its content.
        // An untitled item gets the inflated size (44x16dp) and background back.
        if(!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookHolder.itemText.setBackgroundResource(0);
            // The cast requires the title's parent to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookHolder.itemText.getLayoutParams();
            // The 4dp top margin is set only in the titled branch; the untitled branch does not
            // touch topMargin.
            layoutParams.topMargin = DensityUtils.dp2px(4);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            bookHolder.itemText.setLayoutParams(layoutParams);
            bookHolder.itemText.setText(datas.get(position).getTitle());
        }else {
            bookHolder.itemText.setBackgroundResource(R.drawable.shape_info_text_bg);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookHolder.itemText.getLayoutParams();
            // The fixed 44x16 dp size and the shape_info_text_bg background make an untitled item
            // keep a visible block in place of the text.
            layoutParams.width = DensityUtils.dp2px(44);
            layoutParams.height = DensityUtils.dp2px(16);
            bookHolder.itemText.setLayoutParams(layoutParams);
            bookHolder.itemText.setText("");
        }
        // onClick reads this url back with the same key.
        bookHolder.itemParent.setTag(R.id.info_five_item_parent, datas.get(position).getUrl());
        bookHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // No null check: the list given to the constructor or to setDatas must be non-null.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the tag is not read.
        if(listener != null){
            String url = (String) v.getTag(R.id.info_five_item_parent);
            listener.onCommonItemClick(v,url);
        }
    }

    /**
     * Caches the card's views once per inflated layout for use in onBindViewHolder.
     */
    static class BookFiveHolder extends RecyclerView.ViewHolder{
        ImageView itemImg;
        TextView itemText;
        LinearLayout itemParent;
        BookFiveHolder(View view){
            super(view);
            itemImg = view.findViewById(R.id.info_five_item_img);
            itemText = view.findViewById(R.id.info_five_item_text);
            itemParent = view.findViewById(R.id.info_five_item_parent);
        }
    }
}
