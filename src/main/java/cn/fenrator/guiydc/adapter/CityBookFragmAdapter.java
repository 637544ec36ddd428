/*
 * Shows CommonInfoItem entries as adapter_city_book_fragment_item rows with a cover and a title.
 * Binding loads the cover through Glide, with a shape drawable for loading, a null URL and
 * failure, then writes the title and tags the row with the entry's URL. onClick reads the URL back
 * and passes it to the listener inherited from CommonInfoAdapter. setDatas replaces the list and
 * rebinds every row.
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
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CityBookFragmAdapter extends CommonInfoAdapter {

    private Context mContext;

    /**
     * Kept by reference; bind and getItemCount read it directly.
     */
    private List<CommonInfoItem> datas;

    public CityBookFragmAdapter(Context context, List<CommonInfoItem> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Swaps the list and forces a full rebind through notifyDataSetChanged.
     */
    public void setDatas(List<CommonInfoItem> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHorTagHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_city_book_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookHorTagHolder bookHorTagHolder = (BookHorTagHolder) holder;

        // The same drawable serves as placeholder, fallback for a null URL and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(mContext)
                .load(datas.get(position).getImgUrl())
                .apply(options)
                .into(bookHorTagHolder.itemImg);

        // A non-empty title removes the text view's background and sets the text. An empty title
        // changes neither, so the view keeps its current background and text.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookHorTagHolder.itemText.setBackgroundResource(0);
            bookHorTagHolder.itemText.setText(datas.get(position).getTitle());
        }

        // info_hor_tag_item_parent works only as a tag key here; onClick must read with the same
        // key, or it gets null.
        bookHorTagHolder.itemParent.setTag(R.id.info_hor_tag_item_parent, datas.get(position).getUrl());
        bookHorTagHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
            // Forwards the URL with the tapped view only when a listener has been set.
            String url = (String) view.getTag(R.id.info_hor_tag_item_parent);
            listener.onCommonItemClick(view,url);
        }
    }

    /**
     * Finds the parent, cover and title views once per inflated row.
     */
    static class BookHorTagHolder extends RecyclerView.ViewHolder{

        LinearLayout itemParent;

        ImageView itemImg;

        TextView itemText;

        BookHorTagHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.book_re_item_parent);
            itemImg = itemView.findViewById(R.id.book_re_item_img);
            itemText = itemView.findViewById(R.id.info_five_item_text);
        }
    }

}
