/*
 * Lists the download records for the phone number under "tempPhoNum" and lets the user start,
 * pause, resume and read books through DownLoadManager and FBReader. The pause button's label
 * works as the row's state: "开始" or "继续" starts a download, "暂停" cancels it, and any other label
 * opens the file. A row tap starts a download unless the label shows a finished book. Both paths
 * use an observer that writes progress, label and icon into the row's views. On completion it
 * posts DownCompleteEvent, which DownCompleteFragment handles by reloading, and opens the file. A
 * DeleteDownEvent reloads the rows, and onResume and onPause bind and unbind the reader helper.
 */
package cn.fenrator.guiydc.fragment.downList;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.adapter.DownIngAdapter;
import cn.fenrator.guiydc.event.DeleteDownEvent;
import cn.fenrator.guiydc.event.DownCompleteEvent;
import cn.fenrator.guiydc.fragment.BaseFragment;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.listener.DownLoadObserver;
import cn.fenrator.guiydc.model.res.DownloadInfo;
import cn.fenrator.guiydc.utils.common.Constant;
import cn.fenrator.guiydc.utils.common.DownLoadManager;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvovel.common.FBReaderHelper;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownIngFragment extends BaseFragment implements OnItemClickListener, OnItemChildClickListener {
    private RecyclerView recyclerView;
    private DownIngAdapter downingAdapter ;
    private List<DownInfo> downInfos ;
    private int mPosition;
    /**
     * Set on every pause-button tap to that row's URL; onPause cancels this URL, so downloads
     * started by a row tap are not tracked here.
     */
    private String downUrl;
    private DownListDao downListDao;
    /**
     * Replaced by the finished file's path in onComplete before openBook opens it.
     */
    private String bookPath ="/data/user/0/cn.fenrator.guiydc/files/1c4a3c47-27e6-41f4-9798-d9f72452aafd.txt";

    /**
     * Created in initData; bound in onResume and unbound in onPause, and openBook binds it again
     * with its own callback.
     */
    private FBReaderHelper fbReaderHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downing_layout,container,false);
        recyclerView = view.findViewById(R.id.ing_recyclerview);
        downListDao = new DownListDao(getContext());


        initData();

        return view;

    }

    private void initData() {
        // Loaded before register below, so onDeleteDown always finds downInfos and, once initData
        // ends, the adapter.
        downInfos = downListDao.queryAllPhone(DataMap.get("tempPhoNum").getValue());
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        fbReaderHelper = new FBReaderHelper(getActivity());
        Log.e("HXX","大小==="+downInfos.size());
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The adapter gets both the context and the activity.
        downingAdapter = new DownIngAdapter(getContext(),downInfos,getActivity());
        // Only the pause button raises onItemChildClick; other taps on a row go to onItemClick.
        downingAdapter.addChildClickViewIds(R.id.pause_im);
        recyclerView.setAdapter(downingAdapter);
        downingAdapter.setEmptyView(R.layout.down_empty);
        downingAdapter.setOnItemChildClickListener(this);
        downingAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDeleteDown(DeleteDownEvent event) {
        // The delete came from DownCompleteFragment; a fresh query and setNewInstance keep
        // downInfos and the adapter's data the same list.
        downInfos = downListDao.queryAllPhone(DataMap.get("tempPhoNum").getValue());
        downingAdapter.setNewInstance(downInfos);
    }
    @Override
    public void onPause() {
        fbReaderHelper.unBind();
        super.onPause();
        // Cancels the URL last recorded by a pause-button tap when the fragment pauses.
        DownLoadManager.getInstance().cancel(downUrl);

    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap inside the double-click window is dropped before any state changes.
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        downingAdapter = (DownIngAdapter) adapter;
        // The callbacks below look the row's views up again on each call, since scrolling may
        // have given the ones seen at the click to another book; a row off screen has none.
        if (view.getId() == R.id.pause_im) {
                mPosition =position;
                // downInfos is the list the adapter was last given, so position indexes it the
                // same way as the rows.
                downUrl = downInfos.get(position).getUrl();
                final TextView itemPause = (TextView) view;
                // Only these two labels start a download; the label text is the only download
                // state kept for the row.
                if (itemPause.getText().equals("开始")||itemPause.getText().equals("继续")){
                    DownLoadManager.getInstance().download(downInfos.get(position).getUrl(), downInfos.get(position).getBookId(),new DownLoadObserver() {
                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            super.onNext(downloadInfo);
                            TextView itemmilis = (TextView) downingAdapter.getViewByPosition(position,R.id.tv_milis);//进度
                            ProgressBar progressBar = (ProgressBar)downingAdapter.getViewByPosition(position,R.id.down_progress); //圆环
                            TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                            if (itemPause == null) {
                                return;
                            }
                            // The cast to double avoids integer division. Example: progress 250 of
                            // total 1000 gives 0.25, times 100 is 25, shown as "25%".
                            itemmilis.setText(String.valueOf((int) (((double) downloadInfo.getProgress() / downloadInfo.getTotal()) * 100)) + "%");
                            // The bar takes raw byte counts as max and progress, each cast to int.
                            progressBar.setMax((int) downloadInfo.getTotal());
                            progressBar.setProgress((int) downloadInfo.getProgress());
                            // The label becomes "暂停" on each progress step, so the next button tap
                            // takes the pause branch.
                            itemPause.setText("暂停");
                            Drawable drawable= getResources().getDrawable(R.mipmap.icon_down_ing);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            itemPause.setCompoundDrawables(null,drawable, null, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                            if (itemPause == null) {
                                return;
                            }
                            // Setting "继续" routes the next button tap back into the start branch,
                            // which calls download again.
                            itemPause.setText("继续");
                            Drawable drawable= getResources().getDrawable(R.mipmap.icon_down_pause);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            itemPause.setCompoundDrawables(null,drawable, null, null);
                        }

                        @Override
                        public void onComplete() {
                            // downloadInfo is not a local or parameter here but a member inherited
                            // from DownLoadObserver; the book opens only when it is non-null.
                            if (downloadInfo != null) {
                                TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                                if (itemPause != null) {
                                    // The label "完成" is what makes a later row tap open the file
                                    // instead of downloading.
                                    itemPause.setText("完成");
                                }
                                Log.d("HXS","=====完成");
                                EventBus.getDefault().post(new DownCompleteEvent(""));
                                Log.e("HXs","下载的路径=="+ Constant.FILE_PATH+"/"+downloadInfo.getFileName());
                                // The path joins Constant.FILE_PATH and the downloaded file name
                                // with a slash, for example FILE_PATH plus "/" plus "a.txt".
                                bookPath=Constant.FILE_PATH+"/"+downloadInfo.getFileName();
                                openBook(bookPath);
                            }
                        }
                    });
                }else  if (itemPause.getText().toString().equals("暂停")){
                    // The label and icon change first and the cancel follows, so the row shows
                    // "继续" at once.
                    itemPause.setText("继续");
                    Drawable drawable= getResources().getDrawable(R.mipmap.icon_down_pause);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    itemPause.setCompoundDrawables(null,drawable, null, null);
                    DownLoadManager.getInstance().cancel(downInfos.get(position).getUrl());
                }else {
                        // This branch catches every other label, including "完成", and opens the
                        // record's stored file name as given, without adding FILE_PATH.
                        openBook(downInfos.get(position).getFileName());//开始阅读

                }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        downingAdapter = (DownIngAdapter) adapter;
        // The row was just tapped, so its pause view is read from the visible row to choose
        // between downloading and reading.
        final TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
         // A row tap starts the download unless the label reads "完成" or "已下载", in which case it
         // opens the file. The same callbacks as the button drive the row views, looked up again
         // on each call.
         if (!itemPause.getText().equals("完成")&&!itemPause.getText().equals("已下载")){
             // This download does not set downUrl, so onPause does not cancel it.
             DownLoadManager.getInstance().download(downInfos.get(position).getUrl(), downInfos.get(position).getBookId(),new DownLoadObserver() {
                 @Override
                 public void onNext(DownloadInfo downloadInfo) {
                     super.onNext(downloadInfo);
                     TextView itemmilis = (TextView) downingAdapter.getViewByPosition(position,R.id.tv_milis);//进度
                     ProgressBar progressBar = (ProgressBar)downingAdapter.getViewByPosition(position,R.id.down_progress); //圆环
                     TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                     if (itemPause == null) {
                         return;
                     }
                     // Same percentage as the button path: progress over total as a double, times
                     // 100, truncated to int.
                     itemmilis.setText(String.valueOf((int) (((double) downloadInfo.getProgress() / downloadInfo.getTotal()) * 100)) + "%");
                     progressBar.setMax((int) downloadInfo.getTotal());
                     progressBar.setProgress((int) downloadInfo.getProgress());
                     itemPause.setText("暂停");
                     Drawable drawable= getResources().getDrawable(R.mipmap.icon_down_ing);
                     drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                     itemPause.setCompoundDrawables(null,drawable, null, null);
                 }

                 @Override
                 public void onError(Throwable e) {
                     TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                     if (itemPause == null) {
                         return;
                     }
                     itemPause.setText("继续");
                     Drawable drawable= getResources().getDrawable(R.mipmap.icon_down_pause);
                     drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                     itemPause.setCompoundDrawables(null,drawable, null, null);
                 }

                 @Override
                 public void onComplete() {
                     if (downloadInfo != null) {
                         TextView itemPause = (TextView) downingAdapter.getViewByPosition(position,R.id.pause_im);
                         if (itemPause != null) {
                             itemPause.setText("完成");
                         }
                         Log.d("HXS","=====完成");
                         Log.e("HXs","下载的路径=="+ Constant.FILE_PATH+"/"+downloadInfo.getFileName());
                         // Posted before the book opens so the finished list reloads whether or
                         // not opening succeeds.
                         EventBus.getDefault().post(new DownCompleteEvent(""));
                         bookPath=Constant.FILE_PATH+"/"+downloadInfo.getFileName();
                         openBook(bookPath);
                     }
                 }
             });
         }else {
             // Opens by the stored file name directly, as the button's else branch does.
             openBook(downInfos.get(position).getFileName());
         }
    }

    /**
     * The lookup and open run inside the Runnable given to bindToService, so they wait until the
     * helper calls it. getBookByFile turns the path into a Book, which FBReader.openBook receives
     * with a null third argument.
     */
    private void openBook(String path) {
        Log.e("HXS","打开的地址"+path);
        fbReaderHelper.bindToService(new Runnable() {
            @Override
            public void run() {
                Book book = fbReaderHelper.getCollection().getBookByFile(path);
                FBReader.openBook(getActivity(), book, null);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Binding with null here requests no action; openBook passes its own Runnable when a book
        // must open.
        fbReaderHelper.bindToService(null);
    }

}
