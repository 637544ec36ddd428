/*
 * Builds the order confirmation screen from the "orderId" and "fromSource" extras. It loads the
 * order's item groups, then the user's default address, and sets the total to the sum of selling
 * price times quantity. A postage request for the address's province then adds postage to the
 * total, swapping out any postage added before. EventBus delivers the address picks, address
 * updates and pay success to this screen, and quantity changes from the list adapter adjust the
 * total and call the server. Submitting collects every item id, creates the order and opens
 * payment with the total.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.ShopSizeFirstAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.event.AddressUpdateEvent;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.AddressBean;
import cn.fenrator.guiydc.model.res.OrderSizeBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the list adapter's quantity callback and handles its own clicks.
 */
public class ShopDetailSizeActivity extends BaseActivity implements View.OnClickListener, ShopSizeFirstAdapter.OnItemAddListener {

    private ImageView back;
    private RelativeLayout addrParent;
    private TextView addr;
    private TextView user;
    private TextView postPrice;
    private TextView submitOrder;
    private TextView truePrice;

    /**
     * Starts as "" rather than null so that the submit check can call equals. It becomes the first
     * default address id or the picked address id.
     */
    private String mAddressId = "";
    private ShopSizeFirstAdapter firstAdapter;
    private RecyclerView buyBooklist;
    /**
     * Each entry is a group whose nested list holds the items. This same list is given to the
     * adapter and refilled in place.
     */
    private List<ShopCarListBean> buyBookBeans;
    /**
     * Items subtotal plus the postage currently added. prePostFee holds that postage so it can be
     * taken out again when the next postage arrives.
     */
    private double orderTotalMoney;
    /**
     * Sent as "id" when loading the items to buy.
     */
    private String orderId;
    private double prePostFee;
    /**
     * Forwarded with every quantity change request.
     */
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_shop_detail_size);
        // Registered here and unregistered in onDestroy, so address and payment events reach this
        // instance only while it exists.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");
        fromSource = getIntent().getStringExtra("fromSource");
        // Zero so that the first postage to arrive takes nothing out.
        prePostFee = 0;
        initView();
        initDefData();
        initListener();
        initNetData();
    }

    private void initDefData() {
        buyBooklist.setLayoutManager(new LinearLayoutManager(this));
        buyBookBeans = new ArrayList<>();
        firstAdapter = new ShopSizeFirstAdapter(this, buyBookBeans);
        firstAdapter.setmListener(this);
        buyBooklist.setAdapter(firstAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucc(AddressUpdateEvent event) {
        initNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initNetData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        // The address request is nested so that the total is summed from the items just received.
        post(ApiServiceFactory.createService(ShopApi.class).userBuy(Gsons.toBody(params)), shopCarListBeans -> {
            // A null reply leaves the list and total as they were.
            if (shopCarListBeans == null) {
                return;
            }
            buyBookBeans.clear();
            buyBookBeans.addAll(shopCarListBeans);
            firstAdapter.notifyDataSetChanged();
            post(ApiServiceFactory.createService(UserApi.class).getUserDefAddr(), addressBeans -> {
                double totalPrice = 0;
                if (shopCarListBeans.size() > 0) {
                    for (ShopCarListBean bean : shopCarListBeans
                    ) {
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            for (ShopCarListBean.ListBean item : bean.getList()
                            ) {
                                // Each selling price is parsed as a double, so a non-numeric or
                                // null price throws here. For example, items 12.5×2 and 8×1 sum to
                                // 33.0.
                                totalPrice += (Double.parseDouble(item.getSellingPrice())
                                        * item.getQuantity());
                            }
                        }
                    }
                }
                orderTotalMoney = totalPrice;
                // Rounds half-up to two decimals, turning a double sum such as 0.30000000000000004
                // into 0.3.
                orderTotalMoney = new BigDecimal(orderTotalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The new total holds no postage yet.
                prePostFee = 0;

                // Only the first address is used. With none, the item total is shown without
                // postage and no postage request is made.
                if (addressBeans != null && addressBeans.size() > 0) {
                    AddressBean addressBean = addressBeans.get(0);
                    String city = addressBean.getCityDesc() != null ? addressBean.getCityDesc() : "";
                    String county = addressBean.getCountyDesc() != null ? addressBean.getCountyDesc() : "";
                    String detail = addressBean.getDetail() != null ? addressBean.getDetail() : "";
                    addr.setText(addressBean.getProvinceDesc() + city + county + detail);
                    // The name and phone are separated by a full-width space.
                    user.setText(addressBean.getName() + "　" + addressBean.getPhone());
                    mAddressId = addressBean.getId();
                    initPostFee(addressBean.getProvince());
                } else {
                    truePrice.setText(String.valueOf(orderTotalMoney));
                }
            });
        }, true);


    }

    /**
     * A null reply leaves both the shown postage and the total unchanged.
     */
    private void initPostFee(String province) {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceCode", province);
        post(ApiServiceFactory.createService(UserApi.class).getPostFee(Gsons.toBody(params)), postalFeesBean -> {
            if (postalFeesBean == null) {
                return;
            }
            postPrice.setText("¥" + postalFeesBean.getPostalFees());
            // The postage in the total is taken out as the new one is added, so each reply
            // replaces it. For example, items 33.0 and postage 6 give 39.0. Choosing an address
            // with postage 10 then does 39-6=33, then +10=43.0.
            orderTotalMoney -= prePostFee;
            prePostFee = postalFeesBean.getPostalFees();
            orderTotalMoney += postalFeesBean.getPostalFees();
            orderTotalMoney = new BigDecimal(orderTotalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            truePrice.setText(String.valueOf(orderTotalMoney));
            // The submit button is re-enabled only after a postage reply.
            submitOrder.setClickable(true);
            submitOrder.setEnabled(true);
        }, true);
    }

    private void initListener() {
        back.setOnClickListener(this);
        addrParent.setOnClickListener(this);
        submitOrder.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAddr(AddressBean bean) {
        String city = bean.getCityDesc() != null ? bean.getCityDesc() : "";
        String county = bean.getCountyDesc() != null ? bean.getCountyDesc() : "";
        String detail = bean.getDetail() != null ? bean.getDetail() : "";
        addr.setText(bean.getProvinceDesc() + city + county + detail);
        user.setText(bean.getName() + "　" + bean.getPhone());
        mAddressId = bean.getId();
        // initPostFee's reply takes the old postage out as it adds the new one.
        initPostFee(bean.getProvince());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        finish();
    }

    private void initView() {
        back = findViewById(R.id.shop_detail_size_back);
        addrParent = findViewById(R.id.shop_detail_size_addr_parent);
        addr = findViewById(R.id.shop_detail_size_addr);
        user = findViewById(R.id.shop_detail_size_user);
        postPrice = findViewById(R.id.shop_detail_post_price);
        submitOrder = findViewById(R.id.shop_detail_submit_order);
        buyBooklist = findViewById(R.id.shop_detail_size_list);
        truePrice = findViewById(R.id.shop_detail_true_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_detail_size_back:
                finish();
                break;
            case R.id.shop_detail_size_addr_parent:
                // The chosen address comes back through onSelectAddr.
                startActivity("gydc://addressList" + "?isLogin=true");
                break;
            case R.id.shop_detail_submit_order:
                Log.e("HXS", mAddressId);
                if (mAddressId.equals("")) {
                    Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                synchronized (ShopDetailActivity.class) {
                    // The button is disabled before the post so repeated taps are ignored until a
                    // callback re-enables it.
                    submitOrder.setEnabled(false);
                    submitOrder.setClickable(false);

                    Map<String, Object> params = new HashMap<>();
                    params.put("addressId", mAddressId);
                    // Every item id from every group is sent, in list order.
                    List<String> shoppingTrolleyIdList = new ArrayList<>();
                    if (buyBookBeans != null && buyBookBeans.size() > 0) {
                        for (ShopCarListBean bean : buyBookBeans
                        ) {
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                for (ShopCarListBean.ListBean item : bean.getList()
                                ) {
                                    shoppingTrolleyIdList.add(item.getId());
                                }
                            }
                        }
                    }
                    params.put("shoppingTrolleyIdList", shoppingTrolleyIdList);
                    post(ApiServiceFactory.createService(ShopApi.class).totalBuy(Gsons.toBody(params)),
                            new RequestCallback<OrderSizeBean>() {
                                @Override
                                public void onSuccess(OrderSizeBean data) {
                                    // payCash is the current total, including postage. Finishing
                                    // removes this screen after the pay route opens.
                                    startActivity("gydc://surePay" + "?orderId=" + data.getOrderNo()
                                            + "&payCash=" + orderTotalMoney + "&buyType=" + "01");
                                    finish();
                                }

                                @Override
                                public void onError() {
                                    submitOrder.setEnabled(true);
                                    submitOrder.setClickable(true);
                                }

                                @Override
                                public void complete() {
                                    submitOrder.setEnabled(true);
                                    submitOrder.setClickable(true);
                                }
                            }, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onItemCon(View view, float price, int counter, String sizeId) {
        if (counter == 1) {
            orderTotalMoney -= price;
            Map<String, Object> params = new HashMap<>();
            params.put("sizeId", sizeId);
            params.put("fromSource", fromSource);
            post(ApiServiceFactory.createService(ShopApi.class).reduceShopSize(Gsons.toBody(params)), o -> {
            }, true);
        } else {
            orderTotalMoney += price;
            Map<String, Object> params = new HashMap<>();
            params.put("sizeId", sizeId);
            params.put("fromSource", fromSource);
            post(ApiServiceFactory.createService(ShopApi.class).addShopSize(Gsons.toBody(params)), o -> {
            }, true);
        }
        orderTotalMoney = new BigDecimal(orderTotalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        truePrice.setText(String.valueOf(orderTotalMoney));
        // RecyclerView throws if notified while computing layout, so in that case the notify is
        // posted to run afterwards.
        if (buyBooklist.isComputingLayout()) {
            buyBooklist.post(new Runnable() {
                @Override
                public void run() {
                    firstAdapter.notifyDataSetChanged();
                }
            });
        } else {
            firstAdapter.notifyDataSetChanged();
        }
    }
}
