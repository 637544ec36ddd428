/*
 * Shows the user's orders in a paged list. Page 0 is requested on create and again on every
 * restart, and the SmartRefreshLayout load-more gesture requests the next page of 10. Page 0
 * results replace the list, later pages are appended, and the adapter is notified after each
 * change. pageIndex is the shared cursor: it is advanced before a load-more request and stepped
 * back when that request fails or errors. Tapping an order opens its detail screen by order
 * number.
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
import cn.fenrator.guiydc.adapter.MyOrderFirstAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.OrderBean;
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

/**
 * @Description: 订单列表
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, MyOrderFirstAdapter.onItemClickListener, OnLoadMoreListener {
    private ImageView back;
    private MyOrderFirstAdapter firstAdapter;
    /**
     * The backing list belongs to firstAdapter and is cleared and appended in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<OrderBean.RecordsBean> orderBeans;
    private RecyclerView orderList, emptyList;
    private SmartRefreshLayout orderRefresh;
    /**
     * A page cursor starting at 0 and sent as index. For example, after two load-mores it is 2,
     * and the request carries index 2 and size 10.
     */
    private int pageIndex;
    private TextView emptyView, recommText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_my_order);
        pageIndex = 0;
        initView();
        setListener();
        // initDefData must run before initNetData, because the callback writes into orderBeans and
        // notifies firstAdapter.
        initDefData();
        initNetData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 0 on return, so the list is rebuilt rather than extended.
        pageIndex = 0;
        initNetData();
    }

    private void initNetData() {
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(pageIndex));
        map.put("size", String.valueOf(10));
        post(ApiServiceFactory.createService(ShopApi.class).queryOrder(Gsons.toBody(map)), new RequestCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean response) {
                // A page with records hides the empty views and shows the list. An empty or
                // missing page shows the empty view only when nothing is loaded yet, so running
                // out of later pages keeps the current list on screen.
                if (null != response && null != response.getRecords() && response.getRecords().size() > 0) {
                    emptyList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    recommText.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    if (pageIndex == 0) {
                        orderBeans.clear();
                    }
                    orderBeans.addAll(response.getRecords());
                    firstAdapter.notifyDataSetChanged();
                } else {
                    if (orderBeans.size() <= 0) {
                        emptyList.setVisibility(View.GONE);
                        recommText.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Object data) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }

            @Override
            public void onError() {
                if (pageIndex > 0) {
                    pageIndex--;
                }
                orderRefresh.finishLoadMore();
            }

            @Override
            public void complete() {
                // Ends the load-more state once the request finishes.
                orderRefresh.finishLoadMore();

            }
        }, true);
    }


    private void initDefData() {
        //线性管理器
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderBeans = new ArrayList<>();
        firstAdapter = new MyOrderFirstAdapter(this, orderBeans);
        firstAdapter.setListener(this);
        orderList.setAdapter(firstAdapter);

    }

    private void setListener() {
        back.setOnClickListener(this);
        // Pull-to-refresh is turned off. Only load-more, which also triggers automatically near
        // the end of the list, drives paging; a restart reloads page 0.
        orderRefresh.setEnableLoadMore(true);
        orderRefresh.setEnableAutoLoadMore(true);
        orderRefresh.setEnableRefresh(false);
        orderRefresh.setOnLoadMoreListener(this);
    }

    private void initView() {
        back = findViewById(R.id.my_order_back);
        emptyView = findViewById(R.id.my_order_empty_view);
        recommText = findViewById(R.id.my_order_recomm_text);
        emptyList = findViewById(R.id.my_order_empty_list);
        orderList = findViewById(R.id.my_order_list);
        orderRefresh = findViewById(R.id.my_order_refresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, String orderNo) {
        // Opens the order detail through the base class's address-based startActivity, passing the
        // order number as the orderNo query parameter.
        startActivity("gydc://orderDetail?orderNo=" + orderNo);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a network the page is not advanced, and the load-more state is ended at once.
        if (NetUtils.isNetworkConnected(this)) {
            pageIndex++;
            initNetData();
        } else {
            orderRefresh.finishLoadMore();
        }
    }
}
