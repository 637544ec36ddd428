/*
 * Builds an e-book screen with three sections: one recommended book, a three-column grid of six
 * books, and a tabbed list of books paged ten at a time. onCreate binds views and listeners and
 * fills the adapters' lists with default entries. It then starts three independent requests, whose
 * callbacks clear those lists and refill them in place, so each adapter keeps the same list
 * object. The tabbed list shares state across calls: typeCode picks the tab, pageIndex the page,
 * and isLoadMore tells the response handlers whether to append or replace. A tab click sets
 * pageIndex to 0 and isLoadMore to false before loading, while onLoadMore increments pageIndex and
 * sets isLoadMore first.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.AllBookAdapter;
import cn.fenrator.guiydc.adapter.AllBookTabAdapter;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.EBookThreeAdapter;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.AllBookBean;
import cn.fenrator.guiydc.model.res.AllBookListBeans;
import cn.fenrator.guiydc.model.res.AllBookTabBean;
import cn.fenrator.guiydc.model.res.CollectBookChildBean;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.utils.common.DensityUtils;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子图书
 */
public class EBookActivity extends BaseActivity implements CommonInfoAdapter.CommonItemClickListener, AllBookTabAdapter.OnTabClickListener, View.OnClickListener, OnLoadMoreListener {

    private ImageView back;
    private TextView search;

    private RecyclerView newList;
    private RecyclerView allList;
    private RecyclerView tabList;
    private FrameLayout recommImgParent;
    private ImageView recommImg;
    private ImageView recommTag;
    private TextView recommTitle;
    private LinearLayout recommTagParent;
    private TextView recommDesc;
    private TextView recommRefresh;
    private TextView empty;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout recommParent;
    private LinearLayout newMore;

    /**
     * Link of the recommended book, set only when its request returns a non-null bean; the
     * recommended card opens it only when it is non-empty.
     */
    private String recommUrl;
    private EBookThreeAdapter newAdapter;
    private List<LibraryBookBean> newBeans;
    private List<AllBookTabBean> tabBeans;
    private AllBookTabAdapter tabAdapter;
    /**
     * Code of the tab whose books are listed; set from the first server tab, then from each tab
     * click, and reused by onLoadMore.
     */
    private String typeCode;
    /**
     * Zero-based page sent as "index". It is incremented per load-more, reset to 0 on a tab
     * change, and stepped back by one when a load-more request fails.
     */
    private int pageIndex;
    private AllBookAdapter allAdapter;
    private List<AllBookBean> allBeans;

    /**
     * True while the request in flight is a load-more page: its records are appended, and an empty
     * result leaves the shown list alone. False means the list is replaced.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_ebook);
        initView();
        setListener();
        initDefData();
        initRecommData();
        initNewData();
        initTabData();
    }

    /**
     * Loads the tab list and, on a non-empty answer, shows it and loads page 0 of the first tab in
     * replace mode. A null or empty answer leaves the default tabs and rows as they are.
     */
    private void initTabData() {
        post(ApiServiceFactory.createService(MainApi.class).getCityAllTab(), beans -> {
            if (beans != null && beans.size() > 0) {
                showAllBookTab(beans);
                isLoadMore = false;
                pageIndex = 0;
                typeCode = beans.get(0).getTypeCode();
                loadNetAllBook(typeCode);
            }
        });
    }

    /**
     * Requests one page of the given tab, ten books per page, with index equal to pageIndex; for
     * example, the third load-more after a tab click sends index 3. The parameter shadows the
     * field, so callers pass typeCode in.
     */
    private void loadNetAllBook(String typeCode) {
        Map params = new HashMap<>();
        params.put("type", "00");
        params.put("typeCode", typeCode);
        params.put("index", String.valueOf(pageIndex));
        params.put("size", String.valueOf(10));
        post(ApiServiceFactory.createService(MainApi.class).getListByTypeBook(Gsons.toBody(params)),
                new RequestCallback<AllBookListBeans>() {
            @Override
            public void onSuccess(AllBookListBeans result) {
                // A null result on the first page wipes the list and shows the empty view. On a
                // load-more, the rows already shown stay in view.
                if (result == null) {
                    if (!isLoadMore) {
                        allBeans.clear();
                        empty.setVisibility(View.VISIBLE);
                        allList.setVisibility(View.GONE);
                    }
                    allAdapter.notifyDataSetChanged();
                } else {
                    showAllBookList(result);
                }
            }

            // Both error and completion stop the load-more spinner, so the footer never stays
            // stuck in loading. A failed load-more page is asked for again on the next pull.
            @Override
            public void onError() {
                if (isLoadMore) {
                    pageIndex = pageIndex - 1;
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void complete() {
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Replaces or appends this page's records depending on isLoadMore. A page with no records
     * shows the empty view only on a first load. On a load-more pageIndex is not stepped back, so
     * the next pull asks for the page after it.
     */
    private void showAllBookList(AllBookListBeans bookListBean) {
        if (!isLoadMore) {
            allBeans.clear();
        }
        if (bookListBean.getRecords() != null && bookListBean.getRecords().size() > 0) {
            allBeans.addAll(bookListBean.getRecords());
            empty.setVisibility(View.GONE);
            allList.setVisibility(View.VISIBLE);
        } else {
            if (!isLoadMore) {
                empty.setVisibility(View.VISIBLE);
                allList.setVisibility(View.GONE);
            }
        }
        allAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps in the server tabs and marks the first one selected, matching the typeCode initTabData
     * loads; beans must be non-empty, which initTabData checks before calling.
     */
    private void showAllBookTab(List<AllBookTabBean> beans) {
        tabBeans.clear();
        tabBeans.addAll(beans);
        tabBeans.get(0).setSelect(true);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches six books from page 0 with typeCode "02" for the grid. The grid changes only when
     * records come back non-empty; otherwise the default entries stay.
     */
    private void initNewData() {
        Map params = new HashMap<>();
        params.put("index", String.valueOf(0));
        params.put("size", String.valueOf(6));
        params.put("typeCode", "02");
        post(ApiServiceFactory.createService(ListApi.class).getSizeOfBookList(Gsons.toBody(params)), bean -> {
            if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                newBeans.clear();
                newBeans.addAll(bean.getRecords());
                newAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pull-to-refresh is off and only load-more is on; auto load-more calls onLoadMore when the
     * list reaches its end.
     */
    private void setListener() {
        recommRefresh.setOnClickListener(this);
        back.setOnClickListener(this);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);

        recommParent.setOnClickListener(this);
        newMore.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    /**
     * Loads one recommended book and also serves the refresh button. A null result returns early,
     * leaving recommUrl and the card unchanged. setBackgroundResource(0) removes the background
     * the layout gave each view once real content is set.
     */
    private void initRecommData() {
        post(ApiServiceFactory.createService(MainApi.class).getRecommOneBook(), bean -> {
            if (bean == null) {
                return;
            }
            recommUrl = bean.getUrl();
            //图片
            recommImgParent.setBackgroundResource(0);
            // Glide.with(this) ties the image load to this activity's lifecycle.
            Glide.with(this).load(bean.getCoverUrl()).into(recommImg);
            //标题
            if (!TextUtils.isEmpty(bean.getBookType())) {
                if (bean.getBookType().equals("01")) {
                    recommTag.setImageResource(R.mipmap.book_tag_bg_green);
                } else {
                    recommTag.setImageResource(R.mipmap.book_tag_bg_blue);
                }
                recommTitle.setBackgroundResource(0);
                recommTitle.setText(bean.getName());
                //标签
                recommTagParent.setBackgroundResource(0);
                List<CollectBookChildBean.LabelListBean> list = bean.getLabelList();
                // Labels are rebuilt only when the new list is non-empty. Each becomes a 10dp
                // orange TextView with an 8dp right margin, added in list order.
                if (list != null && list.size() > 0) {
                    recommTagParent.removeAllViews();
                    for (CollectBookChildBean.LabelListBean labelListBean : list) {
                        TextView textView = new TextView(this);
                        textView.setText(labelListBean.getTypeName());
                        textView.setTextColor(Color.parseColor("#FF960A"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = DensityUtils.dp2px(8f);
                        textView.setLayoutParams(layoutParams);
                        recommTagParent.addView(textView);
                    }
                }
                //简介
                recommDesc.setBackgroundResource(0);
                recommDesc.setText(bean.getBrief());
            }
        });
    }

    /**
     * Creates the three adapters over lists that later callbacks clear and refill in place. These
     * are six default books in a three-column grid, ten named tabs in a horizontal list with the
     * first selected, and three default rows in a vertical list. This activity receives item
     * clicks from both the grid and the book list.
     */
    private void initDefData() {
        newList.setLayoutManager(new GridLayoutManager(this, 3));

        newBeans = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            newBeans.add(new LibraryBookBean());
        }
        newAdapter = new EBookThreeAdapter(this, newBeans);
        newAdapter.setListener(this);
        newList.setAdapter(newAdapter);

        tabBeans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AllBookTabBean tabBean = new AllBookTabBean();
            tabBean.setTypeName("测试" + (i + 1));
            tabBeans.add(tabBean);
        }
        tabBeans.get(0).setSelect(true);

        LinearLayoutManager horizontal = new LinearLayoutManager(this);
        horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(horizontal);

        tabAdapter = new AllBookTabAdapter(this, tabBeans);
        tabAdapter.setmListener(this);
        tabList.setAdapter(tabAdapter);

        allList.setLayoutManager(new LinearLayoutManager(this));

        allBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            allBeans.add(new AllBookBean());
        }

        allAdapter = new AllBookAdapter(this, allBeans);
        allAdapter.setListener(this);
        allList.setAdapter(allAdapter);
    }

    /**
     * Binds every view field; setListener, initDefData and the callbacks all depend on these being
     * found first.
     */
    private void initView() {
        back = findViewById(R.id.ebook_recomm_back);
        search = findViewById(R.id.ebook_recomm_search);

        newList = findViewById(R.id.ebook_new_list);
        tabList = findViewById(R.id.ebook_all_tab);
        allList = findViewById(R.id.ebook_all_list);
        recommImgParent = findViewById(R.id.ebook_recomm_img_parent);
        recommImg = findViewById(R.id.e_book_recomm_img);
        recommTag = findViewById(R.id.e_book_recomm_tag);
        recommTitle = findViewById(R.id.ebook_recomm_title);
        recommTagParent = findViewById(R.id.ebook_recomm_tag_parent);
        recommDesc = findViewById(R.id.ebook_recomm_desc);

        recommRefresh = findViewById(R.id.ebook_recomm_refresh);
        empty = findViewById(R.id.ebook_all_empty);
        refreshLayout = findViewById(R.id.ebook_all_refresh);
        recommParent = findViewById(R.id.ebook_recomm_parent);
        newMore = findViewById(R.id.ebook_new_more);
    }

    @Override
    public void onCommonItemClick(View view, String url) {
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!tabBeans.get(position).isSelect()) {
            for (int i = 0; i < tabBeans.size(); i++) {
                if (i == position) {
                    tabBeans.get(i).setSelect(true);
                } else {
                    tabBeans.get(i).setSelect(false);
                }
            }
            tabAdapter.notifyDataSetChanged();
            isLoadMore = false;
            pageIndex = 0;
            typeCode = tabBeans.get(position).getTypeCode();
            loadNetAllBook(typeCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ebook_recomm_back: {
                finish();
                break;
            }
            case R.id.ebook_recomm_parent: {
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(recommUrl)) {
                    startActivity(recommUrl);
                }
                break;
            }
            case R.id.ebook_recomm_refresh: {
                initRecommData();
                break;
            }
            case R.id.ebook_new_more:
                Intent intent = new Intent(this, NewBookActivity.class);
                intent.putExtra("typeCode", "02");
                startActivity(intent);
                break;
            case R.id.ebook_recomm_search:
                startActivity(new Intent(this, BaseSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!NetUtils.isNetworkConnected(this)) {
            this.refreshLayout.finishLoadMore();
            return;
        } else {
            pageIndex = pageIndex + 1;
            isLoadMore = true;
            loadNetAllBook(typeCode);
        }
    }
}
