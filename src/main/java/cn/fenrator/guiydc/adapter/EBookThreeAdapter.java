/*
 * Binds LibraryBookBean items into rows with a cover image, a name and an author, and reports taps
 * on a row with the book's URL. onBindViewHolder tags the row's parent layout with that URL and
 * makes the adapter its click handler, and onClick reads it back for the inherited listener.
 * setDatas swaps the list and redraws.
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
import cn.fenrator.guiydc.model.res.LibraryBookBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class EBookThreeAdapter extends CommonInfoAdapter {

    private Context mContext;
    /**
     * Indexed by position on bind and sized by getItemCount, so it must not be null.
     */
    private List<LibraryBookBean> datas;

    public EBookThreeAdapter(Context mContext, List<LibraryBookBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setDatas(List<LibraryBookBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EBookHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ebook_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds EBookHolder.
        EBookHolder subHolder = (EBookHolder) holder;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        // The image comes from getCoverUrl, and one drawable stands in while loading, for a null
        // URL and on failure.
        Glide.with(mContext).load(datas.get(position).getCoverUrl()).apply(options).into(subHolder.itemImg);

        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            subHolder.itemText.setBackgroundResource(0);
            subHolder.itemText.setText(datas.get(position).getName());
        }
        // Unlike the name, the author's background is cleared on every bind, even when there is no
        // author text.
        subHolder.itemAuthor.setBackgroundResource(0);
        if (!TextUtils.isEmpty(datas.get(position).getAuthor())) {
            subHolder.itemAuthor.setText(datas.get(position).getAuthor());
        }

        // The tag key must match the one onClick reads; a null URL is passed through as is.
        subHolder.itemParent.setTag(R.id.ebook_recomm_item_parent, datas.get(position).getUrl());
        subHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            String url = (String) v.getTag(R.id.ebook_recomm_item_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    static class EBookHolder extends RecyclerView.ViewHolder {

        LinearLayout itemParent;
        ImageView itemImg;
        ImageView itemTag;
        TextView itemText;
        TextView itemAuthor;

        EBookHolder(View view) {
            super(view);
            itemParent = view.findViewById(R.id.ebook_recomm_item_parent);
            itemImg = view.findViewById(R.id.ebook_recomm_item_img);
            itemTag = view.findViewById(R.id.ebook_recomm_item_tag);
            itemText = view.findViewById(R.id.ebook_recomm_item_text);
            itemAuthor = view.findViewById(R.id.ebook_recomm_item_author);
        }
    }
}
