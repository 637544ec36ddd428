/*
 * Shows book cards with a cover, title, subtitle, count line and coloured type tag, and reports a
 * tap on a card as that book's URL. The bookType field is "00" by default and is changed with
 * setBookType. It switches the count wording between readers and buyers, and the value "1000"
 * hides the type tag entirely. Cards with an empty name get the shape drawable as title background
 * and blank text, while named cards clear those backgrounds. Taps go to the listener inherited
 * from CommonInfoAdapter through onCommonItemClick, with the URL as the string argument.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import cn.fenrator.guiydc.model.res.LibraryBookBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewBookAdapter extends CommonInfoAdapter{
    private Context mContext;
    private List<LibraryBookBean> datas;
    private String bookType; // 为 "1000" 时显示购买人数，不显示书籍标签

    public NewBookAdapter(Context mContext, List<LibraryBookBean> datas) {
        super();
        this.mContext = mContext;
        this.datas = datas;
        this.bookType = "00";
    }

    /**
     * Takes effect on the next bind only; no notify method is called, so cards already on screen
     * keep their old wording until they are bound again.
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setDatas(List<LibraryBookBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookNewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_new_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BookNewHolder realHolder = (BookNewHolder) holder;

        // The same shape drawable is shown while the cover loads, when the cover URL is null and
        // when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);

        Glide.with(mContext)
                .load(datas.get(position).getCoverUrl())
                .apply(options)
                .into(realHolder.itemImg);

        // A named book clears the backgrounds of the count row, image frame, image, title and
        // subtitle, since resource 0 removes a background. A nameless book gives only the title
        // the shape background and blanks its text.
        if (!TextUtils.isEmpty(datas.get(position).getName())) {
            realHolder.itemCountParent.setBackgroundResource(0);
            realHolder.itemImgParent.setBackgroundResource(0);
            realHolder.itemImg.setBackgroundResource(0);
            realHolder.itemTitle.setBackgroundResource(0);
            realHolder.itemDesc.setBackgroundResource(0);
            realHolder.itemTitle.setText(datas.get(position).getName());
        } else {
            realHolder.itemTitle.setBackgroundResource(R.drawable.shape_info_text_bg);
            realHolder.itemTitle.setText("");
        }

        // Blanking the subtitle in the else branch keeps a recycled card from showing another
        // book's subtitle.
        if (!TextUtils.isEmpty(datas.get(position).getSubTitle())) {
            realHolder.itemDesc.setText(datas.get(position).getSubTitle());
        } else {
            realHolder.itemDesc.setText("");
        }

        // A count of 0 or less makes the count and its companion text INVISIBLE, which keeps their
        // space so the card keeps its height.
        if (datas.get(position).getNumber() > 0) {
            realHolder.itemCount.setVisibility(View.VISIBLE);
            realHolder.itemText.setVisibility(View.VISIBLE);

            // For bookType "1000", a number of 25 renders as 25 followed by the grey text 人购买
            // (people bought); otherwise the grey suffix is 人阅读 (people read).
            if (bookType.equals("1000")) {
                realHolder.itemCount.setText(Html.fromHtml(datas.get(position).getNumber() + "<font color='#AAAAAA'>人购买</font>"));
            } else {
                realHolder.itemCount.setText(Html.fromHtml(datas.get(position).getNumber() + "<font color='#AAAAAA'>人阅读</font>"));
            }
        } else {
            realHolder.itemCount.setVisibility(View.INVISIBLE);
            realHolder.itemText.setVisibility(View.INVISIBLE);
        }

        // The tag is shown only when bookType is not "1000" and the item has a book type of its
        // own; the switch below can still hide it for other codes.
        if (!bookType.equals("1000") && !TextUtils.isEmpty(datas.get(position).getBookType())) {
            realHolder.itemTag.setVisibility(View.VISIBLE);
            String itemType = datas.get(position).getBookType();
            // "00", "01" and "02" pick the green, blue and yellow tag. Other codes hide the tag.
            switch (itemType){
                case "00":
                    realHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_green);
                    break;
                case "01":
                    realHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_blue);
                    break;
                case "02":
                    realHolder.itemTag.setImageResource(R.mipmap.book_tag_bg_yellow);
                    break;
                default:
                    realHolder.itemTag.setVisibility(View.GONE);
                    break;
            }
        } else {
            realHolder.itemTag.setVisibility(View.GONE);
        }

        // The book URL is stored under the free_book_parent id as tag key and read back with the
        // same key in onClick.
        realHolder.itemParent.setTag(R.id.free_book_parent, datas.get(position).getUrl());
        realHolder.itemParent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Passes the stored URL on as the string argument. No id check is made because card containers
     * are the only views given this listener.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            String url = (String) v.getTag(R.id.free_book_parent);
            listener.onCommonItemClick(v, url);
        }
    }

    static class BookNewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemParent;
        ImageView itemImg;
        ImageView itemTag;
        FrameLayout itemImgParent;
        TextView itemTitle;
        TextView itemDesc;
        TextView itemCount;
        TextView itemText;
        LinearLayout itemCountParent;

        public BookNewHolder(@NonNull View itemView) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.new_book_parent);
            itemImg = itemView.findViewById(R.id.new_book_img);
            itemTag = itemView.findViewById(R.id.new_book_tag);
            itemImgParent = itemView.findViewById(R.id.new_book_img_parent);
            itemTitle = itemView.findViewById(R.id.new_book_title);
            itemDesc = itemView.findViewById(R.id.new_book_desc);
            itemCount = itemView.findViewById(R.id.new_book_count);
            itemText = itemView.findViewById(R.id.new_book_text);
            itemCountParent = itemView.findViewById(R.id.new_book_count_parent);
        }
    }
}
