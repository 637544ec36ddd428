/*
 * Shows a ranked list of either e-books or paper books, in pages of ten, chosen by the "bookType"
 * intent extra. The value "00" selects the e-book header, adapter tag type 1 and the e-book
 * request. Any other non-empty value selects the paper-book header, tag type 2 and the paper
 * request. A null or empty value sends no request and leaves the four placeholder rows. Page 0
 * loads in onCreate and again in onRestart, replacing the list, while load-more appends later
 * pages. The first three rows of a first-page result get the top-three rank icons.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.LeaderBookAdapter;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener, CommonInfoAdapter.CommonItemClickListener {

    private RecyclerView bookList;
    private ImageView back;
    private SmartRefreshLayout refreshLayout;
    private LeaderBookAdapter bookAdapter;
    private List<LibraryBookBean> bookBeans;
    /**
     * Zero-based page sent as "index". It goes up on load-more, comes back down if that page's
     * request fails, and resets to 0 in onRestart.
     */
    private int pageIndex;
    /**
     * Set to true once load-more runs, and only onRestart sets it back to false. It decides
     * between replacing and appending, and whether rank icons are assigned.
     */
    private boolean isLoadMore;
    private TextView topTitle;
    private LinearLayout topParent;
    /**
     * Read once in onCreate. Every later request, from onRestart or load-more, follows the same
     * branch.
     */
    private String bookType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_leader_board);

        bookType = getIntent().getStringExtra("bookType");

        pageIndex = 0;
        isLoadMore = false;
        initView();
        initDefData();
        initNetData();
    }

    /**
     * Reloads each time the user comes back to this screen: from page 0, replacing the list, so
     * pages already loaded are not appended twice.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageIndex = 0;
        isLoadMore = false;
        initNetData();
    }


    private void initNetData() {
        // The header, title and tag type are set again on every call, load-more included, before
        // the request goes out.
        if (!TextUtils.isEmpty(bookType)) {
            if (bookType.equals("00")) {
                topParent.setBackgroundResource(R.mipmap.leader_broad_ebook_top_bg);
                topTitle.setText("电子书年度阅读榜单");
                bookAdapter.setTagType(1);
                //电子书
                Map<String, String> map = new HashMap<>();
                map.put("index", String.valueOf(pageIndex));
                map.put("size", String.valueOf(10));
                post(ApiServiceFactory.createService(ListApi.class).getEBookList(Gsons.toBody(map)), new RequestCallback<LibraryBookListBeans>() {
                    @Override
                    public void onSuccess(LibraryBookListBeans bean) {
                        // A missing or empty page changes nothing, so the earlier rows, or the
                        // placeholders on a first load, stay as they are.
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            if (!isLoadMore)
                                bookBeans.clear();
                            bookBeans.addAll(bean.getRecords());

                            // Icons are set only on a first-page result, whose rows start at index
                            // 0 after the clear, so appended pages never get one. With only two
                            // records, only the first two icons are used.
                            if (!isLoadMore) {
                                for (int i = 0; i < bookBeans.size(); i++) {
                                    if (i == 0) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top1_icon);
                                    } else if (i == 1) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top2_icon);
                                    } else if (i == 2) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top3_icon);
                                    }
                                }
                            }

                            // bookBeans is the same list the adapter was built with, so this call
                            // shows the changes.
                            bookAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed load-more page is asked for again on the next pull.
                        if (isLoadMore) {
                            // For example, if onLoadMore moved the index from 1 to 2 and that
                            // request fails, it goes back to 1, and the next onLoadMore requests 2
                            // again.
                            pageIndex -= 1;
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void complete() {
                        refreshLayout.finishLoadMore();
                    }
                });

            } else {
                topParent.setBackgroundResource(R.mipmap.leader_broad_paper_top_bg);
                topTitle.setText("纸质书年度阅读榜单");
                bookAdapter.setTagType(2);
                //纸质书
                Map<String, String> map = new HashMap<>();
                map.put("index", String.valueOf(pageIndex));
                map.put("size", String.valueOf(10));
                post(ApiServiceFactory.createService(ListApi.class).getPaperList(Gsons.toBody(map)), new RequestCallback<LibraryBookListBeans>() {
                    @Override
                    public void onSuccess(LibraryBookListBeans bean) {
                        if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                            if (!isLoadMore)
                                bookBeans.clear();
                            bookBeans.addAll(bean.getRecords());
                            if (!isLoadMore) {
                                for (int i = 0; i < bookBeans.size(); i++) {
                                    if (i == 0) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top1_icon);
                                    } else if (i == 1) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top2_icon);
                                    } else if (i == 2) {
                                        bookBeans.get(i).setRes(R.mipmap.common_top3_icon);
                                    }
                                }
                            }

                            bookAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError() {
                        // Same rollback as the e-book branch. Only a failed load-more lowers the
                        // index, because a failed first load is already at 0.
                        if (isLoadMore) {
                            pageIndex -= 1;
                        }
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void complete() {
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        }
    }

    private void initDefData() {
        back.setOnClickListener(this);
        bookBeans = new ArrayList<>();
        // Four blank rows show until the first page arrives. They stay if bookType is empty, since
        // then no request is made.
        for (int i = 0; i < 4; i++) {
            bookBeans.add(new LibraryBookBean());
        }

        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new LeaderBookAdapter(this, bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // With refresh off, onRestart is the only path that reloads page 0 after creation.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initView() {
        bookList = findViewById(R.id.leader_broad_book_list);
        topParent = findViewById(R.id.leader_broad_top_parent);
        topTitle = findViewById(R.id.leader_broad_book_top_title);
        refreshLayout = findViewById(R.id.leader_broad_book_refresh);
        back = findViewById(R.id.leader_broad_book_back);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the index is left alone and the footer closes straight away.
        if (NetUtils.isNetworkConnected(this)) {
            pageIndex += 1;
            isLoadMore = true;
            initNetData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leader_broad_book_back) {
            finish();
        }
    }

    @Override
    public void onCommonItemClick(View v, String url) {
        // Quick repeated taps, as judged by FastDoubleClickUtils, are dropped, so one tap opens
        // one page.
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }
}
