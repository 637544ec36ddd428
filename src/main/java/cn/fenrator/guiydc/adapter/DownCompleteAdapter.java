/*
 * Fills each finished-download row from its DownInfo: title and brief are set only when non-empty,
 * and the cover image loads through Glide with one drawable as placeholder, fallback and error
 * image. Rows come from down_complete_item, which the base adapter inflates.
 */
package cn.fenrator.guiydc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.fenrator.guiydc.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.downdao.DownInfo;

import java.util.List;

public class DownCompleteAdapter extends BaseQuickAdapter<DownInfo, BaseViewHolder> {
    private Context mContext;
    private List<String> datas;
    public DownCompleteAdapter(List<DownInfo> data,Context context) {
        // Hands the layout and list to BaseQuickAdapter, which creates the rows and calls convert
        // once per bind.
        super(R.layout.down_complete_item, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownInfo item) {
        // Backgrounds are cleared only when there is text, so an empty title or brief leaves the
        // view as it was.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.getView(R.id.leader_broad_book_title).setBackgroundResource(0);
            helper.setText(R.id.leader_broad_book_title,item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getBrief())) {
            helper.getView(R.id.leader_broad_book_desc).setBackgroundResource(0);
            helper.setText(R.id.leader_broad_book_desc,item.getBrief());
        }
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        // The cast expects leader_broad_book_img to be an ImageView in down_complete_item.
        Glide.with(mContext).load(item.getImgUrl()).apply(options).into((ImageView) helper.getView(R.id.leader_broad_book_img));
    }
}
