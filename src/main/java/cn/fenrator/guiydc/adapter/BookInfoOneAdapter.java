/*
 * Shows CommonInfoItem entries as adapter_info_book_list_child rows, each with a cover image and a
 * title. Binding loads the cover with Glide, writes the title and tags the row with the entry's
 * URL; onClick reads that URL back and forwards it to the inherited listener. BookInfoTwoAdapter
 * creates one of these for each outer row's nested list and registers itself as the listener, so
 * taps here travel up through it.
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

public class BookInfoOneAdapter extends CommonInfoAdapter {

    private Context mContext;

    /**
     * Set only in the constructor; with no setter, a new list needs a new adapter, which is what
     * BookInfoTwoAdapter builds on each bind.
     */
    private List<CommonInfoItem> datas;

    public BookInfoOneAdapter(Context context, List<CommonInfoItem> list) {
        this.mContext = context;
        this.datas = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookOneHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_info_book_list_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BookOneHolder bookOneHolder = (BookOneHolder) holder;

        // No RequestOptions are applied, so this cover gets no placeholder, fallback or error
        // image.
        Glide.with(mContext)
                .load(datas.get(position).getImgUrl())
                .into(bookOneHolder.itemImg);

        // The title is written only when non-empty; otherwise the TextView keeps whatever text it
        // already holds.
        if (!TextUtils.isEmpty(datas.get(position).getTitle())){
            bookOneHolder.itemText.setText(datas.get(position).getTitle());
        }

        // The tag key is the row's own view id, and onClick reads with the same key.
        bookOneHolder.itemParent.setTag(R.id.info_book_list_one_parent, datas.get(position).getUrl());
        bookOneHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // A missing listener drops the tap; otherwise the tagged URL goes out with the tapped
        // view.
        if (listener != null){
            String openUrl = (String) view.getTag(R.id.info_book_list_one_parent);
            listener.onCommonItemClick(view, openUrl);
        }
    }

    static class BookOneHolder extends RecyclerView.ViewHolder{

        LinearLayout itemParent;

        ImageView itemImg;

        TextView itemText;

        /**
         * Finds the parent, cover and title views once per inflated row.
         */
        BookOneHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.info_book_list_one_parent);
            itemImg = itemView.findViewById(R.id.info_book_list_one_img);
            itemText = itemView.findViewById(R.id.info_book_list_one_text);
        }
    }
}
