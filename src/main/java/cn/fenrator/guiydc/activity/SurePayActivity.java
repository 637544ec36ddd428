/*
 * Lets the user pick a payment method for an order and starts the payment through the matching
 * SDK. onCreate reads the order id, amount and buy type from the Intent and wires the list and
 * buttons. initNetData then loads the methods and preselects the first. The submit click sends the
 * order number, the chosen payType and a two-decimal total to create a payment, then hands the
 * returned fields to WeChat ("01") or Alipay ("00"). An Alipay result comes back as a
 * PaySuccessEvent on EventBus, which onPaySuccess turns into the success screen or the
 * order-detail screen.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.SurePayAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.model.res.PayItemBean;
import cn.fenrator.guiydc.model.res.UserPayMethodBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurePayActivity extends BaseActivity implements View.OnClickListener, SurePayAdapter.OnItemCheckedListener {

    private RecyclerView payList;
    /**
     * Backs the adapter. The same list instance is cleared and refilled, so the adapter keeps
     * seeing the current items.
     */
    private List<PayItemBean> payBeans;
    private SurePayAdapter adapter;
    private String orderId;
    private String payCash;
    private String buyType;

    /**
     * Passed to WXAPIFactory when the WeChat API object is created for a pay request.
     */
    public static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";

    /**
     * Pay code of the selected method. It stays null until the list loads with at least one entry,
     * and while it is null submit is blocked.
     */
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_sure_pay);
        // Registered before any payment can post a result and unregistered in onDestroy, so
        // onPaySuccess receives the Alipay outcome only while this screen exists.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");
        payCash = getIntent().getStringExtra("payCash");
        buyType = getIntent().getStringExtra("buyType");
        ImageView back = findViewById(R.id.activity_sure_back);
        TextView payCashView = findViewById(R.id.activity_sure_pay_cash);
        payList = findViewById(R.id.activity_sure_pay_list);
        TextView payBtn = findViewById(R.id.activity_sure_pay_submit);
        payBtn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        payList.setLayoutManager(manager);
        payBeans = new ArrayList<>();
        adapter = new SurePayAdapter(this, payBeans);
        adapter.setListener(this);
        payList.setAdapter(adapter);
        back.setOnClickListener(this);
        payCashView.setText("¥" + payCash);
        initNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initNetData() {
        post(ApiServiceFactory.createService(ShopApi.class).getTradeList(), new NetSuccListener<List<PayItemBean>>() {
            @Override
            public void succ(List<PayItemBean> list) {
                // An empty or null list leaves the previous items and payType unchanged.
                if (list == null || list.size() <= 0) return;
                payBeans.clear();
                payBeans.addAll(list);
                // The first method is selected by default, so submit works without a tap.
                payBeans.get(0).setSelect(true);
                payType = payBeans.get(0).getPayType();
                adapter.notifyDataSetChanged();
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sure_back:
                finish();
                break;
            case R.id.activity_sure_pay_submit:
                // The payment order is created only once a method is chosen from the loaded list.
                if (TextUtils.isEmpty(payType)) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("orderNo", orderId);
                map.put("payType", payType);
                DecimalFormat df = new DecimalFormat("0.00");
                // Example: payCash "12.5" gives total "12.50". payCash itself is overwritten with
                // the same text, so the success page gets the amount that was sent.
                String money = df.format(Double.parseDouble(payCash));
                map.put("total", money);
                payCash = df.format(Double.parseDouble(payCash));
                post(ApiServiceFactory.createService(ShopApi.class).payOrderCreate(Gsons.toBody(map)), new NetSuccListener<UserPayMethodBean>() {
                    @Override
                    public void succ(UserPayMethodBean bean) {
                        if (bean == null) return;
                        // A payType other than "01" or "00" still creates the payment order but
                        // starts no SDK.
                        if ("01".equals(payType)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(SurePayActivity.this, APP_ID_WECHAT);
                            // WeChat pay needs an installed client whose supported API level is at
                            // least Build.PAY_SUPPORTED_SDK_INT; otherwise only a toast is shown.
                            boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                            if (isPaySupported){
                                // Every PayReq field is taken from the server's create-payment
                                // response, including the signature. This screen computes none of
                                // them.
                                PayReq request = new PayReq();
                                request.appId = bean.getAppid();
                                request.partnerId = bean.getPartnerid();
                                request.prepayId = bean.getPrepayid();
                                request.nonceStr = bean.getNoncestr();
                                request.timeStamp = bean.getTimestamp();
                                request.packageValue = bean.getPackageX();
                                request.sign = bean.getSign();
                                api.sendReq(request);
                            }else {
                                Toast.makeText(SurePayActivity.this, "无法支付，您的手机未安装微信或者您的微信不支持支付功能", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("00".equals(payType)) {
                            // payV2 blocks until the Alipay flow ends, so it runs on its own
                            // thread. The event is posted from that thread, and EventBus delivers
                            // it on the main thread because the subscriber uses ThreadMode.MAIN.
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(SurePayActivity.this);
                                Map<String, String> payResult = alipay.payV2(bean.getOrderParams(), true);
                                String resultStatus = payResult.get("resultStatus");
                                PaySuccessEvent event = new PaySuccessEvent();
                                // "9000" is the only status treated as paid. Any other result,
                                // including a cancel, is reported as a failure.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    event.setPay(true);
                                    EventBus.getDefault().post(event);
                                } else {
                                    event.setPay(false);
                                    EventBus.getDefault().post(event);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Either outcome closes this screen. Success opens PaySuccessActivity with the order
        // number, the formatted amount under "payCach" and the buy type. Failure opens the order
        // detail for the same order.
        if (event.isPay()) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("orderNo", orderId);
            intent.putExtra("payCach", payCash);
            intent.putExtra("buyType", buyType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyOrderDetailActivity.class);
            intent.putExtra("orderNo", orderId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onItemCheck(View v, int position) {
        // Tapping the item that is already selected does nothing. Otherwise every flag is cleared
        // first, so exactly one method stays selected.
        if (!payBeans.get(position).isSelect()) {
            for (PayItemBean bean : payBeans) {
                bean.setSelect(false);
            }
            payBeans.get(position).setSelect(true);
            payType = payBeans.get(position).getPayType();
            // RecyclerView throws if it is notified while computing a layout, for example when the
            // callback fires during binding. In that case the refresh is posted to run afterwards.
            if (payList.isComputingLayout()) {
                payList.post(() -> adapter.notifyDataSetChanged());
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }
}
