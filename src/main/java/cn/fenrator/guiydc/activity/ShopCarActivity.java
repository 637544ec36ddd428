/*
 * Shows the user's shopping cart as a paged list of groups, each holding items, and keeps a
 * running total of the selected items in truePrice. onCreate binds views, wires listeners, creates
 * the list and adapter, then loads page 0. Load-more fetches the next page and appends it. The
 * adapter reports item ticks and quantity changes back through onItemCheck and onItemContr, which
 * adjust selectMoney step by step, while the select-all box recomputes it from every item.
 * managerStatus switches the bottom button between checkout mode (1), which sends the selected ids
 * to create an order, and delete mode (2), which deletes them and reloads from page 0.
 */
package cn.fenrator.guiydc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.ShopCarEmptyAdapter;
import cn.fenrator.guiydc.adapter.ShopCarFirstAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarInfoBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener ,
        CompoundButton.OnCheckedChangeListener, ShopCarFirstAdapter.OnItemControlListener , OnLoadMoreListener {


    private ImageView back;

    private RecyclerView carList;

    private ShopCarFirstAdapter firstAdapter;
    private TextView manager;
    private CheckBox selectBtn;

    /**
     * Guard read by onCheckedChanged: while false, the next checkbox callback only sets it back to
     * true and changes nothing else.
     */
    private boolean selectAll;

    // 管理状态
    private int managerStatus;


    private TextView contrBtn;

    /**
     * Total price of the selected items, rounded to two decimals after each change and shown with
     * String.valueOf. A zero total therefore displays as "0.0", the text that the checks in
     * onClick compare against.
     */
    private double selectMoney;

    private TextView priceTag , priceSymbol;
    private TextView truePrice;

    /**
     * Created once in initDefData and handed to firstAdapter, then only cleared or appended in
     * place. Giving this field a new list would leave the adapter showing the old one.
     */
    private List<ShopCarListBean> carDatas;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout emptyParent;
    private RecyclerView emptyList;
    private TextView emptyTitle;
    private ShopCarEmptyAdapter emptyAdapter;

    private List<CommonInfoItem> newBeans;

    private LinearLayout buyParent;

    /**
     * Zero-based page sent by initNetData. onLoadMore raises it, a failed load-more lowers it
     * again, and a delete resets it to 0.
     */
    private int pageIndex;

    /**
     * Decides whether showCarInfo appends or replaces rows, and whether a failure shows the empty
     * view or rolls back pageIndex.
     */
    private boolean isLoadMore;

    private List<String> delList;
    /**
     * Order matters here: initView must run before setListener and initDefData touch the views,
     * and initDefData must create carDatas before the response from initNetData fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_shop_car);
        pageIndex = 0;
        managerStatus = 1;
        selectAll = true;
        initView();
        setListener();
        initDefData();
        initNetData();
    }

    /**
     * Requests one page of 10 groups, numbered by pageIndex, and sends the result to showCarInfo
     * or, when nothing comes back on a first load, to setEmptyView.
     */
    private void initNetData() {
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(pageIndex));
        map.put("size", String.valueOf(10));
        post(ApiServiceFactory.createService(ShopApi.class)
                .getShopCarList(Gsons.toBody(map)), new RequestCallback<ShopCarInfoBean>() {
            @Override
            public void onSuccess(ShopCarInfoBean shopCarInfoBean) {
                // An empty page during load-more leaves the rows already shown; only an empty
                // first page turns the screen into the empty view.
                if (shopCarInfoBean == null || shopCarInfoBean.getRecords() == null ||
                        shopCarInfoBean.getRecords().size() <= 0){
                    if (!isLoadMore) {
                        setEmptyView();
                    }
                } else {
                    // Cleared only after showCarInfo, which appends a load-more page to the rows
                    // already shown.
                    showCarInfo(shopCarInfoBean);
                    isLoadMore = false;
                }
            }

            @Override
            public void onError() {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!isLoadMore) {
                    setEmptyView();
                } else {
                    pageIndex--;
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Object o) {
                if (!isLoadMore) {
                    setEmptyView();
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void complete() {
                refreshLayout.finishLoadMore();
            }
        } , true);
    }

    /**
     * Hides the cart list and the buy bar, then fills a three-column grid with three blank
     * CommonInfoItem entries. The grid and its title are themselves set to GONE here.
     */
    private void setEmptyView() {
        emptyParent.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        emptyList.setVisibility(View.GONE);
        emptyTitle.setVisibility(View.GONE);
        buyParent.setVisibility(View.GONE);
        newBeans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            newBeans.add(new CommonInfoItem());
        }
        emptyList.setLayoutManager(new GridLayoutManager(this , 3));
        emptyAdapter = new ShopCarEmptyAdapter(this , newBeans);
        emptyList.setAdapter(emptyAdapter);
    }

    /**
     * A first page resets the total to 0, drops the old rows and returns to checkout mode. A
     * load-more page only appends, so page 0 with 10 groups followed by page 1 with 4 groups
     * leaves 14 rows.
     */
    private void showCarInfo(ShopCarInfoBean shopCarInfoBean) {
        if (!isLoadMore) {
            selectMoney = 0.00;
            truePrice.setText(String.valueOf(selectMoney));

            carDatas.clear();
            managerStatus = 1;
            manager.setText("管理");
            priceTag.setVisibility(View.VISIBLE);
            priceSymbol.setVisibility(View.VISIBLE);
            truePrice.setVisibility(View.VISIBLE);
            buyParent.setVisibility(View.VISIBLE);
            contrBtn.setText("结算");
            contrBtn.setBackgroundResource(R.drawable.shape_shopno_detail_btn_bg);
            contrBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (shopCarInfoBean.getRecords() != null && shopCarInfoBean.getRecords().size() > 0) {
            carDatas.addAll(shopCarInfoBean.getRecords());
        }
        firstAdapter.notifyDataSetChanged();
    }

    private void initDefData() {
        delList = new ArrayList<>();
        carDatas = new ArrayList<>();
        carList.setLayoutManager(new LinearLayoutManager(this));
        firstAdapter = new ShopCarFirstAdapter(this , carDatas);
        firstAdapter.setmListener(this);
        carList.setAdapter(firstAdapter);
    }

    private void setListener() {
        back.setOnClickListener(this);
        manager.setOnClickListener(this);
        selectBtn.setOnCheckedChangeListener(this);
        contrBtn.setOnClickListener(this);
        // Pull-to-refresh is off, so the only fetches are the first load, load-more and the reload
        // after a delete.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initView() {
        back = findViewById(R.id.shop_car_back);
        carList = findViewById(R.id.shop_car_list);
        manager = findViewById(R.id.shop_car_manager);
        priceTag = findViewById(R.id.shop_car_price_tag);
        priceSymbol = findViewById(R.id.shop_car_price_symbol);
        truePrice = findViewById(R.id.shop_detail_true_price);
        contrBtn = findViewById(R.id.shop_car_contr_btn);
        selectBtn = findViewById(R.id.shop_car_select);
        refreshLayout = findViewById(R.id.shop_car_refresh);
        emptyParent = findViewById(R.id.shop_car_empty_parent);
        emptyList = findViewById(R.id.shop_car_empty_list);
        emptyTitle = findViewById(R.id.shop_car_empty_title);
        buyParent = findViewById(R.id.shop_car_buy_parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_car_back:
                finish();
                break;
            case R.id.shop_car_manager:
                // Entering delete mode hides the price labels. Leaving it shows them again and
                // picks the button background from the displayed total.
                if (managerStatus == 1) {
                    managerStatus = 2;
                    manager.setText("完成");
                    priceTag.setVisibility(View.GONE);
                    priceSymbol.setVisibility(View.GONE);
                    truePrice.setVisibility(View.GONE);
                    contrBtn.setText("删除");
                    contrBtn.setBackgroundResource(R.drawable.shape_shop_car_btn_s_bg);
                    contrBtn.setTextColor(Color.parseColor("#FE4A4A"));
                } else {
                    managerStatus = 1;
                    manager.setText("管理");
                    priceTag.setVisibility(View.VISIBLE);
                    priceSymbol.setVisibility(View.VISIBLE);
                    truePrice.setVisibility(View.VISIBLE);
                    contrBtn.setText("结算");
                    // String.valueOf(0.0) is "0.0", so this text match stands for a zero total.
                    if (truePrice.getText().toString().equals("0.0")) {
                        contrBtn.setBackgroundResource(R.drawable.shape_shopno_detail_btn_bg);
                    } else {
                        contrBtn.setBackgroundResource(R.drawable.shape_shop_detail_btn_bg);
                    }
                    contrBtn.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case R.id.shop_car_contr_btn:
                // Collects the id of every selected item across all groups. Paging is reset before
                // the request so that the reload in its callback replaces the list from page 0 and
                // showCarInfo switches back to checkout mode.
                if (managerStatus == 2) {
                    delList.clear();
                    for (ShopCarListBean bean : carDatas) {
                        for (ShopCarListBean.ListBean listBean : bean.getList()) {
                            if (listBean.isSelect()) {
                                delList.add(listBean.getId());
                            }
                        }
                    }
                    Map<String , Object> map = new HashMap<>();
                    map.put("ids" , delList);
                    pageIndex = 0;
                    isLoadMore = false;
                    post(ApiServiceFactory.createService(ShopApi.class)
                            .delShopCar(Gsons.toBody(map)) , r -> {
                        initNetData();
                    });
                } else {
                    // With a zero total the user only gets a toast. Otherwise the selected ids go
                    // to addToOrder, and the returned submit id is put into the deep link before
                    // this screen closes.
                    if (truePrice.getText().toString().equals("0.0")) {
                        ToastUtils.show(this , "您没有选择商品哦~!");
                        return;
                    }
                    List<String> ids = new ArrayList<>();
                    for (ShopCarListBean bean : carDatas) {
                        for (ShopCarListBean.ListBean listBean : bean.getList()) {
                            if (listBean.isSelect()) {
                                ids.add(listBean.getId());
                            }
                        }
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("ids", ids);
                    post(ApiServiceFactory.createService(ShopApi.class)
                            .addToOrder(Gsons.toBody(map)), r -> {
                        Constants.currentPage = "ShopCar";
                        startActivity("gydc://shopDetailSize?orderId=" + r.getSubmitId() + "&fromSource=2");
                        finish();
                    });

                }
                break;
        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * When the guard allows it, applies isChecked to every group and every item and rebuilds the
     * total from scratch as sellingPrice times quantity. For example, items at "12.50" x 2 and
     * "3.10" x 1 give 28.1, shown as "28.1". Unticking clears all items and leaves 0.0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!selectAll) {
            selectAll = true;
        } else {
            selectMoney = 0.00;
            boolean isAllNone = true;
            for (ShopCarListBean bean : carDatas) {
                bean.setSelect(isChecked);
                for (ShopCarListBean.ListBean listBean : bean.getList()) {
                    listBean.setSelect(isChecked);
                    if (isChecked) {
                        isAllNone = false;
                        selectMoney += Double.parseDouble(listBean.getSellingPrice()) * listBean.getQuantity();
                    }
                }
            }
            // new BigDecimal(double) takes the exact binary value; rounding half-up to two places
            // turns a sum such as 0.30000000000000004 into 0.3.
            BigDecimal decimal = new BigDecimal(selectMoney);
            selectMoney = decimal.setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue();
            truePrice.setText(String.valueOf(selectMoney));

            // With nothing selected in checkout mode the button gets the inactive background;
            // delete mode keeps its own label and style whatever is selected.
            if (isAllNone && managerStatus == 1) {
                contrBtn.setText("结算");
                contrBtn.setBackgroundResource(R.drawable.shape_shopno_detail_btn_bg);
            } else {
                if (managerStatus == 2) {
                    contrBtn.setText("删除");
                    contrBtn.setBackgroundResource(R.drawable.shape_shop_car_btn_s_bg);
                } else {
                    contrBtn.setText("结算");
                    contrBtn.setBackgroundResource(R.drawable.shape_shop_detail_btn_bg);
                }
            }
            firstAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemCheck(View view, float goodPrice, int type) {

        if (managerStatus == 1) {
            contrBtn.setText("结算");
            int isSelectCount = 0;
            int isNotSelectCount = 0;
            for (int i = 0; i < carDatas.size(); i++) {
                if (carDatas.get(i).isSelect()) {
                    isSelectCount++;
                } else {
                    isNotSelectCount++;
                }
            }

            // type 1 means the item was unchecked, so its price is taken off. Any other value
            // adds it.
            if (type == 1) {
                selectMoney -= goodPrice;
                BigDecimal decimal = new BigDecimal(selectMoney);
                selectMoney = decimal.setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue();
                if (selectMoney <= 0.00) {
                    contrBtn.setBackgroundResource(R.drawable.shape_shopno_detail_btn_bg);
                }
                if (isNotSelectCount <= carDatas.size()) {
                    // Unticking a ticked selectBtn must not clear the other items. The flag makes
                    // onCheckedChanged skip that one callback, which runs only when it was ticked.
                    if (selectBtn.isChecked()) {
                        selectAll = false;
                    }
                    selectBtn.setChecked(false);
                }
            } else {
                // Sets the guard before ticking selectBtn. When every group is selected and the
                // box was not already ticked, setChecked(true) runs onCheckedChanged, which
                // replaces selectMoney with a full recompute; the lines below then round and show
                // that value.
                selectMoney += goodPrice;
                contrBtn.setBackgroundResource(R.drawable.shape_shop_detail_btn_bg);
                selectAll = true;
                if (isSelectCount == carDatas.size()) {
                    selectBtn.setChecked(true);
                }
            }
            BigDecimal decimal = new BigDecimal(selectMoney);
            selectMoney = decimal.setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue();
            truePrice.setText(String.valueOf(selectMoney));
        }
        // RecyclerView rejects adapter notifications while it computes a layout, so in that case
        // the refresh is posted to run after the pass.
        if (carList.isComputingLayout()) {
            carList.post(() -> firstAdapter.notifyDataSetChanged());
        } else {
            firstAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public synchronized void onItemContr(View view, float goodPrice, int type , boolean selected , String id) {

        // type 1 lowers the quantity and any other value raises it. The total moves by one
        // unit price only when the item counts toward the selection.
        if (type == 1) {
            if (selected){
                selectMoney -= goodPrice;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id" , id);
            post(ApiServiceFactory.createService(ShopApi.class)
                    .reduceShopCar(Gsons.toBody(map)) , r -> {
            } , true);
        } else {
            if (selected){
                selectMoney += goodPrice;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id" , id);
            post(ApiServiceFactory.createService(ShopApi.class)
                    .addShopCar(Gsons.toBody(map)) , r -> {
            } , true);
        }

        // An unselected item leaves the total as it was, so rounding and display are skipped.
        if (selected) {
            BigDecimal decimal = new BigDecimal(selectMoney);
            selectMoney = decimal.setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue();
            truePrice.setText(String.valueOf(selectMoney));
        }
        if (carList.isComputingLayout()) {
            carList.post(() -> firstAdapter.notifyDataSetChanged());
        } else {
            firstAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (NetUtils.isNetworkConnected(this)) {
            pageIndex++;
            isLoadMore = true;
            initNetData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
