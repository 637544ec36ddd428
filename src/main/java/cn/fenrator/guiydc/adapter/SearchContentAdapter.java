/*
 * Shows search results as rows with an image, a title and a subtitle, marking each occurrence of
 * the current keyword in the text. setKeyWord must supply a non-null keyword before any row with a
 * non-empty title or subtitle binds, because both text paths call String.replace with it. Each
 * row's parent carries its whole CommonSearchBean as a tag, and onClick hands that bean to the
 * registered OnItemClickListener. setDatas swaps the list and rebinds all rows.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.CommonSearchBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CommonSearchBean> datas;
    private OnItemClickListener listener;
    /**
     * Text marked in titles and subtitles. It is read on every bind, so changing it affects only
     * rows bound afterwards.
     */
    private String keyWord;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SearchContentAdapter(Context mContext, List<CommonSearchBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setDatas(List<CommonSearchBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_content_item,
                viewGroup, false);
        return new BookContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BookContentHolder holder = (BookContentHolder) viewHolder;
        // The image is requested only for a non-empty URL. Without one, the row drops any earlier
        // image and shows its placeholder background again.
        if (!TextUtils.isEmpty(datas.get(i).getImgUrl())) {
            holder.itemImg.setBackgroundResource(0);
            Glide.with(mContext).load(datas.get(i).getImgUrl()).into(holder.itemImg);
        } else {
            Glide.with(mContext).clear(holder.itemImg);
            holder.itemImg.setBackgroundResource(R.drawable.shape_info_text_bg);
        }
        if (!TextUtils.isEmpty(datas.get(i).getTitle())) {
            holder.itemTitle.setBackgroundResource(0);
            String title = datas.get(i).getTitle();
            // highlight the search keyword as literal text
            title = title.replace(keyWord, "<font color=\"#F89F31\">" + keyWord + "</font>");
            holder.itemTitle.setText(Html.fromHtml(title));
        }
        // Unlike the title, an empty subtitle restores the placeholder background and clears the
        // text, so a recycled row does not keep the previous subtitle.
        if (!TextUtils.isEmpty(datas.get(i).getSubTitle())) {
            holder.itemText.setBackgroundResource(0);
            String subTitle = datas.get(i).getSubTitle();
            subTitle = subTitle.replace(keyWord, "<font color=\"#F89F31\">" + keyWord + "</font>");
            holder.itemText.setText(Html.fromHtml(subTitle));
        } else {
            holder.itemText.setBackgroundResource(R.drawable.shape_info_text_bg);
            holder.itemText.setText("");
        }
        // The whole bean is the tag. The key only has to match the one onClick reads; it is not
        // this row's view id.
        holder.itemParent.setTag(R.id.info_classify_three_parent, datas.get(i));
        holder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            CommonSearchBean searchBean = (CommonSearchBean) v.getTag(R.id.info_classify_three_parent);
            listener.onItemClick(v, searchBean);
        }
    }

    static class BookContentHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemParent;
        ImageView itemImg;
        TextView itemTitle, itemText;
        View itemLine;

        BookContentHolder(@NonNull View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.search_content_item_parent);
            itemImg = itemView.findViewById(R.id.search_content_item_img);
            itemTitle = itemView.findViewById(R.id.search_content_item_title);
            itemText = itemView.findViewById(R.id.search_content_item_text);
            itemLine = itemView.findViewById(R.id.search_content_item_line);
        }
    }

    /**
     * Receives the clicked row view and the bean bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CommonSearchBean searchBean);
    }
}
