/*
 * Shows a publisher's page. onCreate reads the "id" extra, sets up the tab strip and the book
 * list, then requests the shop header. The header response fills in the logo and names, selects
 * the first tab and requests that tab's first page of books. Tab taps and load-more pulls both go
 * through loadListData, sharing pageIndex, isLoadMore and currentId, which decide whether a
 * response replaces bookBeans or adds to it. tabBeans and bookBeans are the same lists the
 * adapters hold, so they are changed in place and then notifyDataSetChanged is called.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.PublishBookTabAdapter;
import cn.fenrator.guiydc.adapter.PublishListBookAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.shopdetail.PublishDetailBean;
import cn.fenrator.guiydc.model.res.shopdetail.PublishListBean;
import cn.fenrator.guiydc.model.res.shopdetail.PublishTabListBean;
import cn.fenrator.guiydc.model.res.shopdetail.PublishTopInfoBean;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the back button, tab taps, load-more pulls and book item
 * clicks.
 */
public class PublishDetailActivity extends BaseActivity implements View.OnClickListener, PublishBookTabAdapter.OnTabClickListener, OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener {

    private ImageView back, logoView;
    private TextView emptyView,publishName, publishCompany;
    private RecyclerView tabList, bookList;
    private SmartRefreshLayout refreshLayout;
    private PublishBookTabAdapter tabAdapter;
    private List<PublishTabListBean> tabBeans;
    private List<PublishListBean> bookBeans;
    private PublishListBookAdapter bookAdapter;
    /**
     * When true, showListData appends the response to the list instead of replacing it. A
     * load-more pull sets it, and only a tab change clears it again.
     */
    private boolean isLoadMore;
    /**
     * Zero-based page number sent as "index". It goes up before each load-more request and back
     * down if that request fails.
     */
    private int pageIndex;
    /**
     * Id of the selected tab, sent as "itemId" with every book page request.
     */
    private String currentId;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_publish_detail);
        // Publisher id from the launching intent; only the header request uses it.
        id = getIntent().getStringExtra("id");
        pageIndex = 0;
        initView();
        setListener();
        // Must come after initDefData, because the header callback writes into tabBeans and the
        // adapters that initDefData creates.
        initDefData();
        initTabData();
    }

    private void initTabData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        post(ApiServiceFactory.createService(ShopApi.class).getPublishShopInfo(Gsons.toBody(map)), new RequestCallback<PublishTopInfoBean>() {
            @Override
            public void onSuccess(PublishTopInfoBean topInfoBean) {
                // On a null header the default views and placeholder rows stay, and no book
                // request is made.
                if (topInfoBean == null) {
                    return;
                }
                showTopInfo(topInfoBean);

            }
        });
    }

    private void showTopInfo(PublishTopInfoBean topInfoBean) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_info_text_bg)
                .fallback(R.drawable.shape_info_text_bg)
                .error(R.drawable.shape_info_text_bg);
        Glide.with(this).load(topInfoBean.getLogoUrl()).apply(requestOptions).into(logoView);
        publishName.setText(topInfoBean.getShopName());
        publishCompany.setText(topInfoBean.getCompanyName());
        // A book list is only requested when the header has at least one tab. For example, tabs
        // [A, B] mark A as selected and request itemId A at index 0.
        if(topInfoBean.getItemList() != null && topInfoBean.getItemList().size()> 0){
            tabBeans.clear();
            tabBeans.addAll(topInfoBean.getItemList());
            tabBeans.get(0).setSelect(true);
            tabAdapter.notifyDataSetChanged();

            currentId = tabBeans.get(0).getId();
            loadListData(currentId);
        }
    }

    private void initDefData() {
        tabBeans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);
        tabAdapter = new PublishBookTabAdapter(this, tabBeans);
        tabAdapter.setmListener(this);
        tabList.setAdapter(tabAdapter);

        bookList.setLayoutManager(new LinearLayoutManager(this));

        bookBeans = new ArrayList<>();
        // Three empty beans fill the list as placeholder rows. The first replace-mode response
        // clears them.
        for(int i = 0 ; i < 3 ; i ++){
            bookBeans.add(new PublishListBean());
        }
        bookAdapter = new PublishListBookAdapter(this, bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);
    }

    /**
     * The empty text and the refresh layout, which holds the book list, are never both visible.
     */
    private void setStatusView(boolean hasData) {
        if (hasData) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        back.setOnClickListener(this);

        // Pull-to-refresh is off, so the only gesture is load-more at the bottom, which also
        // starts by itself when the list scrolls near its end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initView() {
        back = findViewById(R.id.publish_detail_back);
        logoView = findViewById(R.id.publish_detail_icon);
        publishName = findViewById(R.id.publish_detail_name);
        publishCompany = findViewById(R.id.publish_detail_company);
        tabList = findViewById(R.id.publish_detail_tab_list);
        refreshLayout = findViewById(R.id.publish_detail_refresh);
        bookList = findViewById(R.id.publish_detail_book_list);
        emptyView = findViewById(R.id.publish_detail_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publish_detail_back:
                PublishDetailActivity.this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //刷新书籍列表
        if(!tabBeans.get(position).isSelect()){
            for(int i = 0 ; i < tabBeans.size() ; i ++){
                if(i == position){
                    tabBeans.get(i).setSelect(true);
                }else{
                    tabBeans.get(i).setSelect(false);
                }
            }

            pageIndex = 0;
            isLoadMore = false;
            currentId = tabBeans.get(position).getId();
            loadListData(currentId);
            tabAdapter.notifyDataSetChanged();
        }

    }

    private void loadListData(String currentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id","1");
        map.put("itemId",currentId);
        map.put("index",String.valueOf(pageIndex));
        map.put("size",String.valueOf(10));
        post(ApiServiceFactory.createService(ShopApi.class).getPublishList(Gsons.toBody(map)), new RequestCallback<PublishDetailBean>() {
            @Override
            public void onSuccess(PublishDetailBean publishDetailBean) {
                // A null body shows the empty view even during load-more, which hides rows that
                // were already loaded.
                if(publishDetailBean == null){
                    setStatusView(false);
                }else{
                    showListData(publishDetailBean);
                }
            }

            @Override
            public void onError() {
                // A failed load-more page is asked for again on the next pull.
                if (isLoadMore) {
                    pageIndex--;
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void complete() {
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showListData(PublishDetailBean publishDetailBean) {
        // Replace mode drops the old rows, placeholders included, before adding. Append mode keeps
        // them.
        if(!isLoadMore){
            bookBeans.clear();
        }
        if(publishDetailBean.getRecords() != null && publishDetailBean.getRecords().size() > 0){
            bookBeans.addAll(publishDetailBean.getRecords());
            setStatusView(true);
        }else{
            // An empty page shows the empty view only when nothing is listed at all. An empty
            // load-more page leaves the current rows visible.
            if(bookBeans.size() <= 0){
                setStatusView(false);
            }
        }
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no network the page counter is left unchanged and the load-more spinner is simply
        // stopped.
        if (NetUtils.isNetworkConnected(PublishDetailActivity.this)) {
            pageIndex++;
            isLoadMore = true;
            loadListData(currentId);
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCommonItemClick(View view, String url) {
        // A tap that FastDoubleClickUtils counts as a quick repeat is ignored, so the same URL is
        // not opened twice.
        if(!FastDoubleClickUtils.isFastDoubleClick()){
            startActivity(url);
        }
    }
}
