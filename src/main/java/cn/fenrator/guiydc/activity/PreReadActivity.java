/*
 * Shows a book's detail page and lets the user collect, share, buy, try or read the book. onCreate
 * reads the book id and mode from the intent. initNetData then fetches the detail, fills the views
 * and shows either read or buy controls, and a second can-read request may switch an unbought book
 * to free reading. Read and trial clicks pass a URL to jump, which downloads or reuses the file
 * and hands its local path to jump_book to open a PDF viewer or the FBReader service. The progress
 * label and the server progress are kept in step through initRang, onResume and updateRead.
 * EventBus payment and buy events re-enter the fetch and order flows.
 */
package cn.fenrator.guiydc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.BookApi;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.listener.DownLoadObserver;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.AddLikeEvent;
import cn.fenrator.guiydc.model.res.BookDetailBean;
import cn.fenrator.guiydc.model.res.DownloadInfo;
import cn.fenrator.guiydc.model.res.EBookCanReadBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.ShareListItemBean;
import cn.fenrator.guiydc.utils.common.Constant;
import cn.fenrator.guiydc.utils.common.DownLoadManager;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.ShareCommonDialog;

import com.bumptech.glide.Glide;
import com.zenvovel.common.FBReaderHelper;
import com.zenvovel.common.JumpBuyEvent;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;
import com.zenvovel.util.ReadStant;
import com.zenvovel.view.PdfActivity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for each action view, so onClick dispatches on view id.
 */
public class PreReadActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img,back;
    private TextView title, author, desc, collect, testRead, startRead, startProgress, share;
    private LinearLayout buyNow, buyParent;
    private TextView price;
    private View buttomLine, net_lineart, noNet;
    private Button reload_btn;
    /**
     * Set only in the detail callback when a non-null bean arrives; the buy, share and read paths
     * read it afterwards.
     */
    private BookDetailBean mBookDetail;
    /**
     * Filled by the can-read request nested in the detail callback, so it stays null until that
     * second request answers; the start-read fallback checks it for null.
     */
    private EBookCanReadBean mCanReadBean;
    private boolean isCollect;
    /**
     * Created in initView and unbound in onDestroy; jump_book binds it with a callback to open a
     * book, and onResume rebinds it with none.
     */
    private FBReaderHelper fbReaderHelper;
    private String bookId;
    private DownListDao downListDao;
    /**
     * Set to 1 when a book is opened through the reader service; onResume uses it to push the
     * reader's progress back to the server.
     */
    private int readflag = 0;
    /**
     * Shared by the two read clicks; each click overwrites it when its URL source is non-null,
     * before calling jump.
     */
    String testUrl = "";
    /**
     * Loaded in initView and also copied into ReadStant.PHONE; it keys the download-list queries
     * and inserts.
     */
    String phoneNum = "";
    private Context context;
    private int down = 0; // 0在线图书，1下载
    private TextView no_data;
    /**
     * Gates updateRead. It starts true, becomes false after a payment event and is set true again
     * by a start-read click.
     */
    private boolean isTestBuy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_pre_read);
        downListDao = new DownListDao(this);
        // Registering before the first request means a payment or buy event posted while the
        // detail loads still reaches onPaySuccess or jumpBuyEvent.
        EventBus.getDefault().register(this);
        // The id may arrive under either extra key: bookId wins, and eBookId is used only when
        // bookId is null or empty.
        bookId = getIntent().getStringExtra("bookId");
        // Defaults to 0 when absent, which makes start-read require a network connection.
        down = getIntent().getIntExtra("down", 0);
        if (TextUtils.isEmpty(bookId)) {
            bookId = getIntent().getStringExtra("eBookId");
        }

        context = this;
        // initView must run before setListener and initNetData because both dereference the views
        // it looks up; it also creates the fbReaderHelper that onDestroy unbinds.
        initView();
        setListener();
        initNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding a reference to the finished activity.
        fbReaderHelper.unBind();
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {
        collect.setOnClickListener(this);
        back.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        share.setOnClickListener(this);
        testRead.setOnClickListener(this);
        startRead.setOnClickListener(this);
        reload_btn.setOnClickListener(this);
    }

    private void initView() {
        // Reads the stored phone number and also publishes it in the static ReadStant.PHONE.
        phoneNum = DataMap.get("tempPhoNum").getValue();
        ReadStant.PHONE=phoneNum;
        fbReaderHelper = new FBReaderHelper(this);
        img = findViewById(R.id.activity_pre_img);
        noNet = findViewById(R.id.layout_nonet);
        no_data = findViewById(R.id.no_data);
        net_lineart = findViewById(R.id.net_lineart);
        reload_btn = findViewById(R.id.reload_btn);
        back = findViewById(R.id.activity_pre_back);
        buyNow = findViewById(R.id.activity_pre_buy_now);
        testRead = findViewById(R.id.test_read);
        title = findViewById(R.id.activity_pre_title);
        author = findViewById(R.id.activity_pre_author);
        desc = findViewById(R.id.activity_pre_desc);
        collect = findViewById(R.id.activity_pre_collect);
        startRead = findViewById(R.id.activity_pre_start_read);
        startProgress = findViewById(R.id.activity_pre_start_progress);
        buttomLine = findViewById(R.id.activity_pre_buttom_line);
        buyParent = findViewById(R.id.activity_pre_buy_parent);
        price = findViewById(R.id.activity_pre_price);
        share = findViewById(R.id.activity_pre_share);
        // Chooses the initial content or no-network layout; reload_btn calls showNetState again
        // once connectivity returns.
        showNetState();
    }

    /**
     * Swaps the content container for the no-network layout based on a connectivity check made at
     * call time; it does not touch the no-data view.
     */
    private void showNetState() {
        if (!NetUtils.isNetworkConnected(this)) {
            net_lineart.setVisibility(View.GONE);
            noNet.setVisibility(View.VISIBLE);
        } else {
            net_lineart.setVisibility(View.VISIBLE);
            noNet.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the content container for the no-data view; it leaves the no-network view as it is.
     */
    private void showNoData(boolean noData) {
        if (noData) {
            net_lineart.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            net_lineart.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the book id to the detail endpoint. On success it fills the cover, text and collect
     * icon, then shows read controls for a bought book, or buy controls with the price otherwise.
     * A failure, an error or a null bean shows the no-data view. It runs on create, on reload and
     * after a payment event, so each call redraws the page from fresh data.
     */
    private void initNetData() {
        Map<String, Object> bookDetailParams = new HashMap<>();
        bookDetailParams.put("bookId", bookId);
        post(ApiServiceFactory.createService(BookApi.class).getBookDetail(Gsons.toBody(bookDetailParams)), new RequestCallback<BookDetailBean>() {
            @Override
            public void onSuccess(BookDetailBean bean) {
                if (bean == null) {
                    showNoData(true);
                    return;
                } else {
                    showNoData(false);
                }
                // Stored before initRang runs, because initRang reads the server read percentage
                // from it.
                mBookDetail = bean;
                Glide.with(PreReadActivity.this).load(bean.getCoverUrl()).into(img);
                title.setText(bean.getName());
                author.setText(bean.getAuthor());
                desc.setText(bean.getBrief());
                isCollect = mBookDetail.isCollect();
                if (isCollect) {
                    collect.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.common_collected_icon), null, null);
                } else {
                    collect.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.common_collect_icon), null, null);
                }
                if (bean.isBuy()) {
                    startRead.setVisibility(View.VISIBLE);
                    startProgress.setVisibility(View.VISIBLE);
                    buttomLine.setVisibility(View.GONE);
                    buyParent.setVisibility(View.GONE);
                    // initRang runs in both branches, so the progress label is set even while the
                    // buy bar hides it.
                    initRang();
                } else {
                    initRang();
                    startRead.setVisibility(View.GONE);
                    startProgress.setVisibility(View.GONE);
                    buttomLine.setVisibility(View.VISIBLE);
                    buyParent.setVisibility(View.VISIBLE);
                    price.setText(bean.getSellingPrice());
                }
                // The can-read check is chained inside the detail callback so that bean is
                // available for the isBuy test. This callback can only widen access: it switches
                // an unbought book to the read controls with a free-reading label and never hides
                // them.
                Map<String, Object> canReadParams = new HashMap<>();
                canReadParams.put("bookId", bookId);
                Observable<BaseResponse<EBookCanReadBean>> observable = ApiServiceFactory.createService(ShopApi.class).bookCanReader(Gsons.toBody(canReadParams));
                post(observable, response -> {
                    mCanReadBean = response;
                    if (response.isReader() && !bean.isBuy()) {
                        startRead.setVisibility(View.VISIBLE);
                        startProgress.setVisibility(View.VISIBLE);
                        startRead.setText("免费阅读");
                        buttomLine.setVisibility(View.GONE);
                        buyParent.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Object response) {
                showNoData(true);
            }

            @Override
            public void onError() {
                showNoData(true);
            }
        }, true);
    }

    /**
     * Picks the progress to display by comparing the server percentage with the first local
     * download row for this book and phone. Example: server 30 and local rang 45 with the same
     * book id show 45% and send 45 back through updateRead. A local 30 matches and just shows 30.
     * No local row leaves tempId and readPercent at the server values, so the label shows 30.
     */
    private void initRang() {
        String tempId = bookId;
        // Both sides are turned into strings with + "", so the percentages are compared by their
        // text form.
        String readPercent = mBookDetail.getReadPercentage() + "";
        // The same book-and-phone query runs up to three times here; each run uses only its first
        // row.
        if (downListDao.queryByContent(bookId, phoneNum).size() > 0) {
            readPercent = downListDao.queryByContent(bookId, phoneNum).get(0).getRang() + "";
            tempId = downListDao.queryByContent(bookId, phoneNum).get(0).getBookId();
        }
        Log.e("HXS", "上次阅读1==" + mBookDetail.getReadPercentage() + " ===  " + readPercent);
        // A local row whose book id differs from bookId shows the server value and sends no
        // update.
        if (tempId.equals(bookId)) {
            if (readPercent.equals(mBookDetail.getReadPercentage() + "")) {
                startProgress.setText("上次已阅读" + mBookDetail.getReadPercentage() + "%");
            } else {
                startProgress.setText("上次已阅读" + readPercent + "%");
                updateRead(readPercent);
            }
        } else {
            startProgress.setText("上次已阅读" + mBookDetail.getReadPercentage() + "%");
        }
    }

    //订阅响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Runs on the main thread after a payment event. Clearing isTestBuy stops updateRead from
        // posting until start-read sets it again. The reload redraws the page so that a now-bought
        // book shows its read controls.
        Log.e("HXS", "支付成功123");
        isTestBuy = false;
        initNetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pre_back:
                finish();
                break;
            // Buy creates an order only when the detail is loaded and has a non-empty price. It
            // then opens SurePayActivity with the order number, the price and buy type "02";
            // jumpBuyEvent repeats this flow.
            case R.id.activity_pre_buy_now:
                if (mBookDetail != null) {
                    if (!TextUtils.isEmpty(mBookDetail.getSellingPrice())) {
                        Map<String, Object> buyParams = new HashMap<>();
                        buyParams.put("bookId", bookId);
                        post(ApiServiceFactory.createService(ShopApi.class).bookCreateOrder(Gsons.toBody(buyParams)), response -> {
                            Intent intent = new Intent(this, SurePayActivity.class);
                            intent.putExtra("orderId", response.getOrderNo());
                            intent.putExtra("payCash", mBookDetail.getSellingPrice());
                            intent.putExtra("buyType", "02");
                            startActivity(intent);
                        }, true);
                    }
                }
                break;
            // The same collect endpoint serves adding and removing. The local isCollect flag
            // decides which icon and message follow, and AddLikeEvent is posted after either
            // change.
            case R.id.activity_pre_collect:
                Map<String, Object> collectParams = new HashMap<>();
                collectParams.put("bookId", bookId);
                post(ApiServiceFactory.createService(BookApi.class).collectBook(Gsons.toBody(collectParams)), response -> {
                    if (isCollect) {
                        isCollect = false;
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.common_collect_icon), null, null);
                        Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        isCollect = true;
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.common_collected_icon), null, null);
                        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    EventBus.getDefault().post(new AddLikeEvent());
                }, true);
                break;
            // Fetches share info for this book and builds a ShareListItemBean whose site, link and
            // title URL all take the Android target URL. It then opens the share dialog with type
            // 2 and the book detail.
            case R.id.activity_pre_share:
                Map<String, Object> matchParams = new HashMap<>();
                matchParams.put("bookId", bookId);
                post(ApiServiceFactory.createService(ShopApi.class).appShareInfo(Gsons.toBody(matchParams)), response -> {
                    ShareListItemBean bean = new ShareListItemBean();
                    bean.setSiteUrl(response.getShareAndroidTargetUrl());
                    bean.setTitle(response.getShareTitle());
                    bean.setUrl(response.getShareAndroidTargetUrl());
                    bean.setTitleUrl(response.getShareAndroidTargetUrl());
                    bean.setImgUrl(response.getShareImageUrl());
                    bean.setText(response.getShareDesc());
                    new ShareCommonDialog(this, bean).builder().setShareType(2)
                            .setBookDetail(mBookDetail, response.getShareImageUrl()).build().show();
                }, true);
                break;
            case R.id.activity_pre_start_read:
                // Online books (down 0) need a connection before reading; the downloaded mode
                // skips this check.
                if (down == 0) {
                    if (!NetUtils.isNetworkConnected(this)) {
                        ToastUtils.show(this, "网络异常 请检查!");
                        return;
                    }
                }
                // READTYPE is set to 1 here even when the click returns early afterwards.
                ReadStant.READTYPE = 1;
                if (mBookDetail == null) {
                    return;
                }
                // DownFileType is set before the URL checks, so it holds this book's type even
                // when no file opens.
                Constant.DownFileType = mBookDetail.getPresetReadFileType();
                try {
                    // A null fileUrl stops with a toast; an empty one falls through to the
                    // can-read fallback below.
                    if (mBookDetail.getFileUrl() == null) {
                        ToastUtils.show(this, "此本书试读地址出错!");
                        return;
                    } else {
                        testUrl = mBookDetail.getFileUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rapid repeat clicks are ignored, but only after the URL has been chosen.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }

                // An empty fileUrl from the detail falls back to the file from the can-read check,
                // used when the book is free to read and that check has answered.
                if (testUrl.equals("") && mCanReadBean != null && mCanReadBean.isReader()) {

                    testUrl = mCanReadBean.getFileUrl();
                    Log.e("HXS", "进来没有");
                }
                // With no URL from either source, the click does nothing further.
                if (testUrl.equals("")) {
                    return;
                }
                showLoadingDialog();
                // Setting isTestBuy lets updateRead post progress again after a payment event has
                // cleared it.
                isTestBuy = true;
                // Mode 1 takes the reuse-or-download path in jump and records a download row under
                // the plain book id.
                jump(testUrl, bookId, 1, mBookDetail.getPresetReadFileType());
                break;
            case R.id.reload_btn:
                // Reload proceeds only when connected; it restores the content layout and fetches
                // the detail again.
                if (!NetUtils.isNetworkConnected(this)) {
                    ToastUtils.show(this, "网络异常 请检查!");
                    return;
                }
                showNetState();
                initNetData();
                break;

            case R.id.test_read:
                // READTYPE 0 is set before the double-click guard, so a rejected click still
                // changes it.
                ReadStant.READTYPE = 0;
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    if (mBookDetail.getPresetReadFileUrl() == null) {
                        ToastUtils.show(this, "此本书暂时不能试读!");
                        return;
                    } else {
                        testUrl = mBookDetail.getPresetReadFileUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (testUrl.equals("")) {
                    ToastUtils.show(this, "此本书暂时不能试读!");
                    return;
                }
                showLoadingDialog();
                Constant.DownFileType = mBookDetail.getPresetReadFileType();
                // The trial passes bookId with a fixed suffix as the download key, so it is stored
                // under a different key from the full book. Mode 0 downloads directly.
                jump(testUrl, bookId + "ygydc", 0, mBookDetail.getPresetReadFileType());
                break;
            default:
                break;
        }
    }

    /**
     * Opens a local file only for a logged-in user. A path ending in pdf goes to PdfActivity. Any
     * other path binds the reader service, looks the book up by file in its collection and opens
     * it, setting readflag for onResume.
     */
    private void jump_book(String filePath) {
        if (!AuthTokenManager.getInstance().hasLogined()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("HXS", "打开的地址" + filePath);
        if (filePath.endsWith("pdf")) {
            Intent intent = new Intent(this, PdfActivity.class);
            intent.putExtra("url", filePath);
            startActivity(intent);
            return;
        }
        fbReaderHelper.bindToService(
                () -> {
                    readflag = 1;
                    final Book book = fbReaderHelper.getCollection().getBookByFile(filePath);
                    FBReader.openBook(context, book, null);
                });
    }

    /**
     * After a book was opened from here, posts the progress the reader left in ReadStant.READAGE.
     * The label changes only when the read button is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The helper is rebound with no callback on every resume; any exception from binding
            // is only printed.
            fbReaderHelper.bindToService(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with a READAGE of 62, updateRead receives 62 and the label shows 62%. If the
        // read button is hidden, readflag stays 1 and the next resume sends the value again.
        if (readflag == 1) {
            updateRead(ReadStant.READAGE);
            if (startRead.getVisibility() == View.VISIBLE) {
                startProgress.setText("上次已阅读" + ReadStant.READAGE + "%");
                readflag = 0;
            }
        }
    }

    /**
     * Posts the book id and percentage string while isTestBuy is true and ignores the reply; with
     * isTestBuy false the call does nothing.
     */
    private void updateRead(String read) {
        if (isTestBuy) {
            Map<String, Object> updateRead = new HashMap<>();
            updateRead.put("bookId", bookId);
            updateRead.put("readPercentage", read);
            Log.e("hxs", Gsons.toJson(updateRead));
            post(ApiServiceFactory.createService(BookApi.class).updateRead(Gsons.toBody(updateRead)), response -> {
            }, true);
        }
    }

    /**
     * Routes a chosen URL by file type and mode, and its down parameter shadows the field of the
     * same name. Type "02" is refused with a toast. Mode 0 downloads at once and opens the file on
     * completion. Any other mode checks off the main thread whether data already exists for this
     * URL and key, then either opens it or downloads first. In mode 1 both routes record a
     * DownInfo row.
     */
    private void jump(String testUrl, String bookId, int down, String type) {
        if (type.equals("02")) {
            ToastUtils.show(this, "暂不支持PDF文件格式!");
            hideLoadingDialog();
        } else if (down == 0) {
            // The loading dialog is hidden both on completion and on error; the book opens only
            // when the observer holds download info.
            DownLoadManager.getInstance().download(testUrl, bookId, new DownLoadObserver() {
                @Override
                public void onNext(DownloadInfo value) {
                    super.onNext(value);
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog();
                    if (downloadInfo != null) {
                        hideLoadingDialog();
                        jump_book(Constant.FILE_PATH + "/" + downloadInfo.getFileName());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                }
            });
        } else {
            new Thread(new Runnable() {// 开始下载前 先去判断是否下载过了
                @Override
                public void run() {
                    DownloadInfo downloadInfo = DownLoadManager.getInstance().createDownInfo(testUrl, bookId);
                    // A length above zero is taken as an earlier download, and that file is opened
                    // without fetching it again.
                    long downloadLength = DownLoadManager.getInstance().getDownLength(downloadInfo);
                    if (downloadLength > 0) {
                        hideLoadingDialog();
                        if (down == 1) { // 本次点击为下载时 需要保存到数据库和静态全局
                            DownInfo downInfo;
                            // The row records the URL, phone, cover, name, brief (a placeholder
                            // when null), book id, local path, file type, server read percentage
                            // and current time.
                            downInfo = new DownInfo(testUrl, phoneNum, mBookDetail.getCoverUrl(), mBookDetail.getName(), mBookDetail.getBrief() != null ? mBookDetail.getBrief() : "暂无简介！", mBookDetail.getBookId(), 0, Constant.FILE_PATH + "/" + downloadInfo.getFileName(), type, mBookDetail.getReadPercentage(), System.currentTimeMillis());
                            // isCanRead is "0" for an unbought book that the can-read check allows
                            // and "1" otherwise; a bought book, for example, gives "1".
                            if (!mBookDetail.isBuy() && mCanReadBean.isReader()) {
                                downInfo.setIsCanRead("0");
                            } else {
                                downInfo.setIsCanRead("1");
                            }
                            ReadStant.DOWNINFO = downInfo;
                            // queryByOne on path and phone keeps a repeat download from adding a
                            // second row for the same file.
                            if (!downListDao.queryByOne(Constant.FILE_PATH + "/" + downloadInfo.getFileName(), phoneNum)) {
                                downListDao.insert(downInfo);
                            }
                        }
                        ReadStant.READBOOKID = bookId;
                        // Opening the book starts activities and binds a service, so it is posted
                        // back to the UI thread.
                        runOnUiThread(() -> jump_book(Constant.FILE_PATH + "/" + downloadInfo.getFileName()));
                    } else {
                        // An empty URL stops here, before any download starts.
                        if (TextUtils.isEmpty(testUrl)) {
                            Toast.makeText(PreReadActivity.this, "电子书竟然是空的", Toast.LENGTH_SHORT).show();
                            hideLoadingDialog();
                            return;
                        }
                        DownLoadManager.getInstance().download(testUrl, bookId, new DownLoadObserver() {
                            @Override
                            public void onNext(DownloadInfo value) {
                                super.onNext(value);
                            }

                            @Override
                            public void onComplete() {
                                hideLoadingDialog();
                                // In this branch the book id is recorded as soon as the download
                                // completes, before the download-info check.
                                ReadStant.READBOOKID = bookId;
                                if (downloadInfo != null) {
                                    Log.e("HXs", "下载的路径==" + Constant.FILE_PATH + "/" + downloadInfo.getFileName());
                                    if (down == 1) { // 本次点击为下载时 需要保存到数据库和静态全局
                                        DownInfo downInfo;
                                        downInfo = new DownInfo(testUrl, phoneNum, mBookDetail.getCoverUrl(), mBookDetail.getName(), mBookDetail.getBrief() != null ? mBookDetail.getBrief() : "暂无简介！", mBookDetail.getBookId(), 0, Constant.FILE_PATH + "/" + downloadInfo.getFileName(), type, mBookDetail.getReadPercentage(), System.currentTimeMillis());
                                        if (!mBookDetail.isBuy() && mCanReadBean.isReader()) {
                                            downInfo.setIsCanRead("0");
                                        } else {
                                            downInfo.setIsCanRead("1");
                                        }
                                        ReadStant.DOWNINFO = downInfo;
                                        // The same path-and-phone check as the reuse branch
                                        // prevents duplicate rows.
                                        if (!downListDao.queryByOne(Constant.FILE_PATH + "/" + downloadInfo.getFileName(), phoneNum)) {
                                            downListDao.insert(downInfo);
                                        }
                                    }
                                    hideLoadingDialog();
                                    jump_book(Constant.FILE_PATH + "/" + downloadInfo.getFileName());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoadingDialog();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Handles a buy request arriving through EventBus in the default posting thread mode. It runs
     * the same order creation and SurePayActivity launch as the buy button, under the same
     * loaded-detail and non-empty-price conditions.
     */
    @Subscribe
    public void jumpBuyEvent(JumpBuyEvent event) {
        if (mBookDetail != null) {
            if (!TextUtils.isEmpty(mBookDetail.getSellingPrice())) {
                Map<String, Object> buyParams = new HashMap<>();
                buyParams.put("bookId", bookId);
                post(ApiServiceFactory.createService(ShopApi.class).bookCreateOrder(Gsons.toBody(buyParams)), response -> {
                    Intent intent = new Intent(this, SurePayActivity.class);
                    intent.putExtra("orderId", response.getOrderNo());
                    intent.putExtra("payCash", mBookDetail.getSellingPrice());
                    intent.putExtra("buyType", "02");
                    startActivity(intent);
                }, true);
            }
        }
    }

}
