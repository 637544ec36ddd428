/*
 * Binds LibraryBookBean records into catalog rows with a cover, title, subtitle, author and a tag
 * image. setDatas swaps in a new list and redraws, and setShowTag decides whether the tag image
 * appears. Each row root carries its bean's URL under the root's own id, and onClick passes that
 * URL to the inherited listener. The subtitle and author are written in both branches, so a
 * recycled row does not keep text from its previous item in those two fields.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.LibraryBookBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 全部书籍
 */
public class LibraryBookAdapter extends CommonInfoAdapter {

    private Context mContext;
    private List<LibraryBookBean> datas;
    /**
     * Only the exact string "1000" hides the tag image; any other value, including the default
     * "00", shows it.
     */
    private String showTag = "00";

    public LibraryBookAdapter(Context context, List<LibraryBookBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Does not redraw anything. Call it before the rows bind, or follow it with setDatas so that
     * existing rows pick up the change.
     */
    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    /**
     * Keeps the list by reference and redraws every row.
     */
    public void setDatas(List<LibraryBookBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookLibraryHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_library_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BookLibraryHolder itemHolder = (BookLibraryHolder) holder;

        // The cover frame's background is removed only when there is a cover URL. A row without a
        // URL keeps that background behind the fallback shape.
        if (!TextUtils.isEmpty(datas.get(position).getCoverUrl())){
            itemHolder.itemImgParent.setBackgroundResource(0);
        }

        // Glide uses the same shape while loading, for a null URL and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);

        Glide.with(mContext).load(datas.get(position).getCoverUrl()).apply(options).into(itemHolder.itemImg);

        // The title's background is cleared only when a name exists; with no name, the title is
        // left untouched.
        if (!TextUtils.isEmpty(datas.get(position).getName())) {

            itemHolder.itemTitle.setBackgroundResource(0);
            itemHolder.itemTitle.setText(datas.get(position).getName());
        }

        // The background is cleared in both branches; without a subtitle the text is cleared too.
        if (!TextUtils.isEmpty(datas.get(position).getSubTitle())) {
            itemHolder.itemDesc.setBackgroundResource(0);
            itemHolder.itemDesc.setText(datas.get(position).getSubTitle());
        } else {
            itemHolder.itemDesc.setBackgroundResource(0);
            itemHolder.itemDesc.setText("");
        }

        // As with the subtitle, the background is always cleared; an author is shown prefixed with
        // a label, and without one the text is cleared.
        if (!TextUtils.isEmpty(datas.get(position).getAuthor())) {
            itemHolder.itemAuthor.setBackgroundResource(0);
            itemHolder.itemAuthor.setText("作者：" + datas.get(position).getAuthor());
        } else {
            itemHolder.itemAuthor.setBackgroundResource(0);
            itemHolder.itemAuthor.setText("");
        }

        if (showTag.equals("1000")) {
            itemHolder.itemTag.setVisibility(View.GONE);
        } else {
            itemHolder.itemTag.setVisibility(View.VISIBLE);
        }

        // The URL is stored under the root's id, which is the same key that onClick reads.
        itemHolder.itemParent.setTag(R.id.library_book_parent, datas.get(position).getUrl());
        itemHolder.itemParent.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            String tag = (String) view.getTag(R.id.library_book_parent);
            listener.onCommonItemClick(view, tag);
        }
    }

    /**
     * book
     */
    static class BookLibraryHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemParent;

        ImageView itemImg;
        ImageView itemTag;

        TextView itemTitle;
        TextView itemDesc;

        TextView itemAuthor;

        FrameLayout itemImgParent;


        /**
         * Resolves each child view once per inflated row, for reuse across binds.
         */
        BookLibraryHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.library_book_parent);
            itemImg = itemView.findViewById(R.id.library_book_img);
            itemTag = itemView.findViewById(R.id.library_book_tag);


            itemTitle = itemView.findViewById(R.id.library_book_title);
            itemDesc = itemView.findViewById(R.id.library_book_desc);

            itemAuthor = itemView.findViewById(R.id.library_book_author);

            itemImgParent = itemView.findViewById(R.id.library_book_img_parent);
        }
    }

}
