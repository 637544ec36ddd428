/*
 * Binds CommonSpeBean entries to horizontal cards, each with a Glide cover and a title. An isTwo
 * flag sets the container and image to fixed, larger sizes. Each card's parent carries the entry's
 * url as a tag, and onClick forwards that url to the inherited listener through onCommonItemClick.
 * setDatas replaces the list and calls notifyDataSetChanged.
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
import cn.fenrator.guiydc.model.res.CommonSpeBean;
import cn.fenrator.guiydc.utils.common.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class InfoHorTagAdapter extends CommonInfoAdapter {
    private List<CommonSpeBean> datas;
    private Context mContext;
    /**
     * False from the constructor; setTwo does not notify, so the new value reaches only rows bound
     * after the call.
     */
    private boolean isTwo;

    public InfoHorTagAdapter(Context context,List<CommonSpeBean> datas){
        this.mContext = context;
        this.datas = datas;
        isTwo = false;
    }

    public void setTwo(boolean two) {
        isTwo = two;
    }

    public void setDatas(List<CommonSpeBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHorTagHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_info_hor_tag_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookHorTagHolder bookHolder = (BookHorTagHolder) holder;
        // With isTwo the container becomes 130x188 dp around a 110x160 dp image, a 20 dp
        // difference in width and 28 dp in height. With isTwo false no size is set, so a view
        // keeps its inflated size or whatever size an earlier bind gave it.
        if(isTwo){
            // The container's params are cast as LinearLayout's and the image's as FrameLayout's,
            // so both views must keep those parent types.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookHolder.itemCont.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(130);
            layoutParams.height = DensityUtils.dp2px(188);
            bookHolder.itemCont.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bookHolder.itemImg.getLayoutParams();
            params.width = DensityUtils.dp2px(110);
            params.height = DensityUtils.dp2px(160);
            bookHolder.itemImg.setLayoutParams(params);
        }
        // One drawable serves as placeholder while loading, fallback for a null url and error
        // image on failure.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext).load(datas.get(position).getImgUrl()).apply(requestOptions).into(bookHolder.itemImg);
        // An empty title restores the placeholder background and clears the text, so a recycled
        // card does not show the previous row's title.
        if(!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookHolder.itemText.setBackgroundResource(0);
            bookHolder.itemText.setText(datas.get(position).getTitle());
        }else {
            bookHolder.itemText.setBackgroundResource(R.drawable.shape_info_text_bg);
            bookHolder.itemText.setText("");
        }
        // onClick reads this url back with the same key.
        bookHolder.itemParent.setTag(R.id.info_hor_tag_item_parent,datas.get(position).getUrl());
        bookHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // No null check: the list given to the constructor or to setDatas must be non-null.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            String url = (String) v.getTag(R.id.info_hor_tag_item_parent);
            listener.onCommonItemClick(v,url);
        }
    }

    /**
     * Caches the card's views once per inflated layout; the title is looked up by
     * info_five_item_text within this layout.
     */
    static class BookHorTagHolder extends RecyclerView.ViewHolder{
        LinearLayout itemParent;
        FrameLayout itemCont;
        ImageView itemImg;
        TextView itemText;

        BookHorTagHolder(View view){
            super(view);
            itemParent = view.findViewById(R.id.info_hor_tag_item_parent);
            itemCont = view.findViewById(R.id.info_hor_tag_item_cont);
            itemImg = view.findViewById(R.id.info_hor_tag_item_img);
            itemText = view.findViewById(R.id.info_five_item_text);
        }
    }
}
