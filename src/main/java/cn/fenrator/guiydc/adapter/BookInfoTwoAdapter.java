/*
 * Shows groups of books. Each CommonListBean becomes an adapter_info_book_list_item row with a
 * header image, a title and a nested RecyclerView of its sublist. The adapter is a click source
 * and also a CommonItemClickListener. It listens to the nested BookInfoOneAdapter it creates for
 * each row and forwards those taps, along with taps on the group row itself, to its own listener.
 * Whoever sets a listener here gets every tap, with the URL of either the group or the inner item.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CommonListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BookInfoTwoAdapter extends CommonInfoAdapter implements CommonInfoAdapter.CommonItemClickListener {

    private Context mContext;

    /**
     * Outer list; each element's getData() supplies the sublist shown in that row's nested
     * RecyclerView.
     */
    private List<CommonListBean> datas;

    public BookInfoTwoAdapter(Context context, List<CommonListBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Replaces the groups and rebinds all rows, which also rebuilds each nested adapter.
     */
    public void setDatas(List<CommonListBean> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookTwoHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_info_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookTwoHolder bookTwoHolder = (BookTwoHolder) holder;

        // The list-item top background image stands in while loading, when the URL is null and
        // when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.adapter_book_list_item_top_bg)
                .fallback(R.mipmap.adapter_book_list_item_top_bg)
                .error(R.mipmap.adapter_book_list_item_top_bg);

        Glide.with(mContext)
                .load(datas.get(position).getImgUrl())
                .apply(options)
                .into(bookTwoHolder.itemImg);

        // The title is cleared when empty, so a recycled row never shows the previous group's
        // title.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookTwoHolder.itemTag.setText(datas.get(position).getTitle());
        } else {
            bookTwoHolder.itemTag.setText("");
        }

        // Only a non-null, non-empty sublist gets a layout manager and an adapter; otherwise the
        // nested list is emptied.
        if (datas.get(position).getData() != null && datas.get(position).getData().size() > 0){
            // Each bind builds a new vertical LinearLayoutManager and a new BookInfoOneAdapter
            // over this bean's sublist.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            bookTwoHolder.itemList.setLayoutManager(manager);
            BookInfoOneAdapter adapter = new BookInfoOneAdapter(mContext, datas.get(position).getData());
            // Registering this adapter as the inner listener routes inner taps into
            // onCommonItemClick below.
            adapter.setListener(this);
            bookTwoHolder.itemList.setAdapter(adapter);
        } else {
            bookTwoHolder.itemList.setAdapter(null);
        }
        bookTwoHolder.itemParent.setTag(R.id.info_book_list_parent, datas.get(position).getUrl());
        bookTwoHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the group row itself and sends the group's URL, read back with the same
        // tag key set in binding.
        if (listener != null){
            String openUrl = (String) view.getTag(R.id.info_book_list_parent);
            listener.onCommonItemClick(view, openUrl);
        }
    }

    @Override
    public void onCommonItemClick(View view, String openUrl) {
        if (listener != null){
            listener.onCommonItemClick(view, openUrl);
        }
    }

    /**
     * Caches the group row's parent, header image, title and nested list views.
     */
    static class BookTwoHolder extends RecyclerView.ViewHolder{

        LinearLayout itemParent;

        ImageView itemImg;

        TextView itemTag;

        RecyclerView itemList;

        BookTwoHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.info_book_list_parent);
            itemImg = itemView.findViewById(R.id.info_book_list_img);
            itemTag = itemView.findViewById(R.id.info_book_list_tag);
            itemList = itemView.findViewById(R.id.info_book_list_child);
        }
    }
}
