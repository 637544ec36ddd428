/*
 * Binds CommonInfoItem entries to cells that show only a cover loaded with Glide. The image view
 * itself carries the item's url as a tag and is the click target. onClick forwards the url to the
 * inherited listener through onCommonItemClick. setDatas replaces the list and calls
 * notifyDataSetChanged.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CommonInfoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class InfoThreeAdapter extends CommonInfoAdapter {

    private List<CommonInfoItem> datas;
    private Context mContext;

    public InfoThreeAdapter(Context context,List<CommonInfoItem> datas){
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
        return new BookThreeHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_info_three_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookThreeHolder bookHolder = (BookThreeHolder) holder;
        String imgUrl = datas.get(position).getImgUrl();
        // One drawable serves as placeholder while loading, fallback for a null url and error
        // image on failure.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext).load(imgUrl).apply(requestOptions).into(bookHolder.itemImg);
        // The image view's own id is the tag key, and onClick reads the url back with that same
        // key.
        bookHolder.itemImg.setTag(R.id.info_three_item_img,datas.get(position).getUrl());
        bookHolder.itemImg.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the tag is not read.
        if(listener != null){
            String url = (String) v.getTag(R.id.info_three_item_img);
            listener.onCommonItemClick(v,url);
        }
    }

    static class BookThreeHolder extends RecyclerView.ViewHolder{
        ImageView itemImg;
        BookThreeHolder(View view){
            super(view);
            itemImg = view.findViewById(R.id.info_three_item_img);
        }
    }
}
