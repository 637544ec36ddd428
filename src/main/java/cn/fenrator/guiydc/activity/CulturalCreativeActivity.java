/*
 * Shows the cultural-creative shop: a header image and a product list fetched ten at a time from
 * ShopApi.getHobbyList. onCreate builds the views, binds the adapter to the shared commodityBeans
 * list and requests page 0. Reaching the end of the list triggers onLoadMore, which raises
 * pageIndex and appends the next page. A failed page rolls pageIndex back so the next load-more
 * asks for it again. Tapping an item opens the product detail by deep link, and the cart icon
 * opens ShopCarActivity.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.CulturalCreateAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.WenChangReBean;
import cn.fenrator.guiydc.model.res.WenChunagBean;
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

/**
 * 文创城市 商城
 */
public class CulturalCreativeActivity extends BaseActivity implements OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener, View.OnClickListener {

    private RecyclerView commodityList;
    /**
     * Shared with the adapter: it is changed in place and followed by notifyDataSetChanged, so it
     * must not be swapped for a new list.
     */
    private List<WenChangReBean> commodityBeans;
    private CulturalCreateAdapter commAdapter;
    private ImageView commodityImg;
    private SmartRefreshLayout commodityRefresh;
    private ImageView back, shopCar;

    /**
     * Set on the first load-more and never cleared here, so every later response is appended.
     */
    private boolean isLoadMore;

    /**
     * Sent as index; it starts at 0, rises by one per load-more and drops by one when that load
     * fails.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus(true);
        setContentView(R.layout.activity_cultural_creative);

        initView();
        initDefData();

        initNetData();


    }

    private void initNetData() {

        HashMap<String, String> map = new HashMap<>();
        // For example, after two successful load-mores the body carries index 2 and size 10.
        map.put("index", String.valueOf(pageIndex));
        map.put("size", String.valueOf(10));


        post(ApiServiceFactory.createService(ShopApi.class).getHobbyList(Gsons.toBody(map)), new RequestCallback<WenChunagBean>() {
            @Override
            public void onSuccess(WenChunagBean data) {

                if (data == null) {
                    return;
                }


                // The header image is reloaded from every page's response, appended pages
                // included.
                Glide.with(CulturalCreativeActivity.this).load(data.getImgUrl()).into(commodityImg);


                // A null or empty records list leaves the shown items untouched, even on the first
                // load.
                if (data.getRecords() != null && data.getRecords().size() > 0) {
                    if (!isLoadMore) {
                        commodityBeans.clear();
                    }
                    commodityBeans.addAll(data.getRecords());
                    commAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onError() {
                // Only a load-more advanced pageIndex, so only then is it undone; a failed request
                // for page 3 resets it to 2.
                if (isLoadMore) {
                    pageIndex = pageIndex - 1;
                }
                commodityRefresh.finishLoadMore();
            }

            @Override
            public void complete() {
                // Ends the footer's loading state after a reply, as onError does, so a later
                // scroll can start another load.
                commodityRefresh.finishLoadMore();
            }
        });


    }

    private void initView() {

        commodityList = findViewById(R.id.cc_commodity_list);
        commodityImg = findViewById(R.id.cc_commodity_img);
        commodityRefresh = findViewById(R.id.cc_commodity_refresh);
        back = findViewById(R.id.cc_commodity_back);
        shopCar = findViewById(R.id.cc_commodity_shop_car);
    }

    private void initDefData() {
        commodityList.setLayoutManager(new LinearLayoutManager(this));


        commodityBeans = new ArrayList<>();
        commAdapter = new CulturalCreateAdapter(this, commodityBeans);
        commAdapter.setListener(this);
        commodityList.setAdapter(commAdapter);

        // Pull-to-refresh is off, so new items come only from loading at the bottom, which starts
        // automatically at the list end.
        commodityRefresh.setEnableRefresh(false);
        commodityRefresh.setEnableLoadMore(true);
        commodityRefresh.setEnableAutoLoadMore(true);
        commodityRefresh.setOnLoadMoreListener(this);
        back.setOnClickListener(this);
        shopCar.setOnClickListener(this);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // When offline, the footer is closed without touching pageIndex, so the same page is tried
        // on the next attempt.
        if (NetUtils.isNetworkConnected(this)) {
            isLoadMore = true;
            pageIndex = pageIndex + 1;
            initNetData();
        } else {
            commodityRefresh.finishLoadMore();
        }
    }

    @Override
    public void onCommonItemClick(View view, String id) {

        // Drops taps that FastDoubleClickUtils judges too close together, so one product is not
        // opened twice.
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        startActivity("gydc://goodsDetail?productId=" + id + "&isLogin=true");


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cc_commodity_back:
                finish();
                break;
            case R.id.cc_commodity_shop_car:
                startActivity(new Intent(this, ShopCarActivity.class));
                break;

        }

    }
}
