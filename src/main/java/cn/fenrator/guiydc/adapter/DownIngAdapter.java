/*
 * Binds rows for downloads still in progress: the title and cover are set at once, while the
 * progress percent, bar and action label come from a background thread. That thread asks
 * DownLoadManager for the item's total and downloaded lengths, writes them back into the DownInfo
 * and posts the view update through the activity. The posted update applies only while the row's
 * tag still points at the same item.
 */
package cn.fenrator.guiydc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.model.res.DownloadInfo;
import cn.fenrator.guiydc.utils.common.Constant;
import cn.fenrator.guiydc.utils.common.DownLoadManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.downdao.DownInfo;

import java.util.List;

/**
 * Adapter for downloads in progress. Each bind starts a thread that reads the stored total and
 * downloaded lengths for the item; the row shows them only while it still shows that item.
 */
public class DownIngAdapter extends BaseQuickAdapter<DownInfo, BaseViewHolder> {

    Context context;
    Activity mActivity;

    public DownIngAdapter(Context context, List<DownInfo> data, Activity activity) {
        super(R.layout.down_ing_item, data);
        this.context = context;
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DownInfo item) {
        // Single-element arrays let the inner Runnables, which may capture only final locals,
        // write values that the UI Runnable then reads.
        final long[] downLength = {0};
        final long[] totalLength = {0};
        final ProgressBar[] progressBar = new ProgressBar[1];
        // The row remembers the item it shows, so a late thread of an earlier item leaves it alone.
        helper.itemView.setTag(R.id.down_progress, item);
        //读取已下载长度并更新进度的线程
        new Thread(new Runnable() {
            public void run() {
                // Runs off the UI thread, so any blocking lookup inside DownLoadManager does not
                // stall scrolling.
                DownloadInfo downInfo = DownLoadManager.getInstance().createDownInfo(item.getUrl(), item.getBookId());
                Log.e("DownIngAdapter", "总长度====:" + downInfo.getTotal() + downInfo.getFileName());
                totalLength[0] = downInfo.getTotal();
                downLength[0] = DownLoadManager.getInstance().getDownLength(downInfo);
                Log.e("DownIngAdapter", "已经下载了的长度====:" + downLength[0]);
                // Writes back into the shared DownInfo before the UI update is posted, so the item
                // keeps its length and full file path even if the row has moved on.
                item.setDownLenth(downLength[0]);
                item.setFileName(Constant.FILE_PATH + "/" + downInfo.getFileName());

                // The row's views are updated on the UI thread through the activity.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by reference, so an equal but separate DownInfo object still
                        // counts as a different item.
                        if (helper.itemView.getTag(R.id.down_progress) != item) {
                            return;
                        }
                        // 250 of 1000 gives 0.25 * 100 = 25 and shows "25%"; with both lengths 0
                        // the double division is NaN, which the int cast turns into 0.
                        helper.setText(R.id.tv_milis, String.valueOf((int) ((double) downLength[0] / (double) totalLength[0] * 100)) + "%");
                        progressBar[0] = helper.getView(R.id.down_progress);
                        // Both lengths are cast to int for the bar, so max and progress share the
                        // same units.
                        progressBar[0].setMax((int) totalLength[0]);
                        progressBar[0].setProgress((int) downLength[0]);
                        // With total 1000: down 1000 shows "已下载", 400 shows "继续" and 0 shows "开始";
                        // a total of 0 with 0 downloaded takes the first branch.
                        if (downLength[0] >= totalLength[0]) {
                            helper.setText(R.id.pause_im, "已下载");
                        } else if (downLength[0] < totalLength[0] && downLength[0] != 0) {
                            helper.setText(R.id.pause_im, "继续");
                        } else {
                            helper.setText(R.id.pause_im, "开始");
                        }
                    }
                });
            }
        }).start();
        // Title and image are bound right away, before the thread reports back.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.getView(R.id.leader_broad_book_title).setBackgroundResource(0);
            helper.setText(R.id.leader_broad_book_title, item.getTitle());
        }

        // The same drawable covers loading, a null URL and a failed load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_info_text_bg).fallback(R.drawable.shape_info_text_bg).error(R.drawable.shape_info_text_bg);
        Glide.with(context).load(item.getImgUrl()).apply(options).into((ImageView) helper.getView(R.id.leader_broad_book_img));
    }
}
