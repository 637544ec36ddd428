/*
 * Shows a library screen with a horizontal row of type tabs above a vertical, paged list of books.
 * Placeholder tabs and rows appear first. Then the tab list is fetched, the first tab's type code
 * becomes currentTypeCode, and page 0 for that type is requested. Tab clicks and pull-up load-more
 * both go through getWenKuList, which posts typeCode, the page index and a page size of 10.
 * pageIndex and isLoadMore are shared by these paths and decide whether showWenKuList replaces or
 * appends the book rows.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.LibraryBookAdapter;
import cn.fenrator.guiydc.adapter.LibraryBookTabAdapter;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.AllBookTabBean;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.model.res.LibraryBookTabBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for tab clicks, load-more, book item clicks and the back button; each
 * one is wired in setListener or initDefData.
 */
public class LibraryBookActivity extends BaseActivity implements LibraryBookTabAdapter.OnTabClickListener, OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener, View.OnClickListener {
    private RecyclerView tabList;
    private RecyclerView bookList;
    private SmartRefreshLayout refreshLayout;
    private ImageView back;
    private LibraryBookTabAdapter tabAdapter;
    private LibraryBookAdapter bookAdapter;
    private List<AllBookTabBean> tabBeans;
    private List<LibraryBookBean> bookBeans;
    /**
     * Type code of the selected tab. It is null until the tab list arrives, and each load-more
     * request reuses it.
     */
    private String currentTypeCode;
    /**
     * Zero-based page of the last request for currentTypeCode. It is reset to 0 on a tab change,
     * raised by onLoadMore and lowered again by onError.
     */
    private int pageIndex;
    /**
     * False means the next result replaces bookBeans; true means the result is appended to them.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_library);
        pageIndex = 0;
        isLoadMore = false;
        // initView must run first because setListener and initDefData use the views it looks up.
        // initDefData must run before initNetData, since the network callbacks fill tabBeans and
        // bookBeans through the adapters it creates.
        initView();
        setListener();
        initDefData();
        initNetData();
    }

    private void setListener() {
        // Only pull-up paging is used: auto load-more calls onLoadMore when the list is scrolled
        // to its end, and pull-to-refresh is switched off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        back.setOnClickListener(this);
    }

    private void initNetData() {
        Observable<BaseResponse<LibraryBookTabBean>> apiObservable = ApiServiceFactory.createService(ListApi.class).getLibraryTabList();
        post(apiObservable, response -> {
            if (apiObservable == null) {
                return;
            }
            showWenkuData(response);
            if (response.getList() == null || response.getList().isEmpty()) {
                return;
            }
            //获取第一个文库类型Code
            currentTypeCode = response.getList().get(0).getTypeCode();
            // The first page for the first tab replaces the placeholder rows rather than being
            // appended to them.
            isLoadMore = false;
            getWenKuList(currentTypeCode);

        }, true);
    }

    private void showWenkuData(LibraryBookTabBean bean) {
        // An empty or missing tab list keeps the four placeholder tabs and their selection.
        if (bean.getList() != null && bean.getList().size() > 0) {
            tabBeans.clear();
            tabBeans.addAll(bean.getList());
            // The first fetched tab is marked selected, which matches the currentTypeCode the
            // caller takes from the same list.
            tabBeans.get(0).setSelect(true);
            tabAdapter.notifyDataSetChanged();
        }
    }

    private void getWenKuList(String currentTypeCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("typeCode", currentTypeCode);
        map.put("index", String.valueOf(pageIndex));
        // Page size is fixed at 10 rows, so index 2 asks for the third block of ten, rows 20 to
        // 29.
        map.put("size", String.valueOf(10));
        post(ApiServiceFactory.createService(ListApi.class).getLibraryList(Gsons.toBody(map)), new RequestCallback<LibraryBookListBeans>() {
            @Override
            public void onSuccess(LibraryBookListBeans data) {

                // An empty or missing first page empties the list; an empty load-more page leaves
                // it untouched.
                showWenKuList(data != null ? data.getRecords() : null);
            }

            @Override
            public void onError() {
                // The failed page is not counted as loaded: a failed load-more page is asked for
                // again on the next pull, and after a failed first page the next pull asks for
                // page 0 and replaces the list.
                pageIndex--;
                refreshLayout.finishLoadMore();
            }

            @Override
            public void complete() {
                // Ends the load-more animation whether or not the page had any rows.
                refreshLayout.finishLoadMore();
            }
        }, true);
    }

    private void showWenKuList(List<LibraryBookBean> records) {
        // After a tab click isLoadMore is false, so the old rows are dropped even when the new
        // page is empty. After a pull it is true and the records are appended.
        if (!isLoadMore) {
            bookBeans.clear();
        }
        if (records != null && records.size() > 0) {
            bookBeans.addAll(records);
        }
        bookAdapter.notifyDataSetChanged();
    }

    private void initDefData() {
        tabBeans = new ArrayList<>();
        // Four named placeholder tabs and four empty book rows fill the screen until the network
        // data arrives; their type codes are unset.
        for (int i = 0; i < 4; i++) {
            AllBookTabBean bookTabBean = new AllBookTabBean();
            bookTabBean.setTypeName("文库" + (i + 1));
            tabBeans.add(bookTabBean);
        }
        tabBeans.get(0).setSelect(true);
        LinearLayoutManager tabManager = new LinearLayoutManager(this);
        tabManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(tabManager);
        tabAdapter = new LibraryBookTabAdapter(this, tabBeans);
        tabAdapter.setmListener(this);
        tabList.setAdapter(tabAdapter);

        bookBeans = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            bookBeans.add(new LibraryBookBean());
        }
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new LibraryBookAdapter(this, bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);

    }


    private void initView() {
        tabList = findViewById(R.id.library_all_tab);
        bookList = findViewById(R.id.library_book_list);
        refreshLayout = findViewById(R.id.library_all_refresh);
        back = findViewById(R.id.library_all_back);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the tab that is already selected does nothing, so the current list is not
        // reloaded.
        if (!tabBeans.get(position).isSelect()) {
            for (int i = 0; i < tabBeans.size(); i++) {
                if (i == position) {
                    tabBeans.get(i).setSelect(true);
                } else {
                    tabBeans.get(i).setSelect(false);
                }
            }
            // A new type starts again at page 0 and replaces the list instead of appending to it.
            pageIndex = 0;
            isLoadMore = false;
            currentTypeCode = tabBeans.get(position).getTypeCode();
            getWenKuList(currentTypeCode);
            tabAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Without a network the page index stays as it is, and only the load-more spinner is
        // closed.
        if (NetUtils.isNetworkConnected(this))
        {
            pageIndex++;
            // For example, a pull made while on page 0 asks for page 1 and appends its rows.
            isLoadMore = pageIndex > 0;
            getWenKuList(currentTypeCode);
        }
        else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCommonItemClick(View view, String targetUrl) {
        // Taps that follow each other too quickly are ignored, so one tap opens the target only
        // once.
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(targetUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.library_all_back){
          finish();
        }
    }
}
