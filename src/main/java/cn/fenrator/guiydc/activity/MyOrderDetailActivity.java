/*
 * Shows one order's details. It reads the order number from the launching intent, loads the order
 * from the shop API, and fills the status header, shop, goods list, address, amounts and logistics
 * views. The status code from that load decides which action buttons appear. The status code and
 * order numbers kept in fields then drive onClick, which cancels the order, confirms receipt or
 * withdraws a refund through confirmation dialogs, or opens the payment screen or web pages for
 * refund, refund progress and express tracking. Each successful dialog action, and each return to
 * the screen through onRestart, loads the order again.
 */
package cn.fenrator.guiydc.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.OrderDetailAdapter;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.OrderDetailBean;
import cn.fenrator.guiydc.model.res.ProductListBean;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.ActionSheetDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：订单详情 页
 */

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /*返回*/
    private ImageView back;
    /*状态*/
    private TextView statusText, statusSub, statusBtn;
    /*商品列表*/
    private RecyclerView listView;
    /**
     * Rows shown by detailAdapter. The same list instance is cleared and refilled on each load, so
     * the adapter, which was handed this list, sees the new contents after notifyDataSetChanged.
     */
    private List<ProductListBean> orderBeans;
    /**
     * Created once in setDefData around orderBeans. It must exist before the first load finishes,
     * because the load callback calls notifyDataSetChanged on it.
     */
    private OrderDetailAdapter detailAdapter;
    /*地址*/
    private TextView addrView, userView, tv_back_message, tv_express_no, tv_express_name, tv_express_copy;


    /*订单号*/
    private LinearLayout orderNoParent, payTypeParent, payTimeParent, linear_end_pay, linear_back_monkey, linear_address, linear_logistics;
    /*类型*/
    private TextView payType;
    /*订单编号*/
    private TextView orderNoView;
    /*优惠金额*/
    private TextView discountedAmt;
    /*运费*/
    private TextView amtView;
    /*下单时间*/
    private TextView payTime;

    /**
     * order_end_pay shows the paid amount inside linear_end_pay. tv_create_time is the label
     * beside payTime, switched to the order-time label for statuses 20 and 21.
     */
    private TextView order_end_pay, tv_create_time;
    private TextView orderCopy;

    /**
     * Holds the goPay button. Its visibility is set per status, and the final receiving check in
     * initNetData can hide it again.
     */
    private FrameLayout goPayParent;
    /**
     * Keeps its layout label unless status 01 or 04 relabels it. onClick picks its action from
     * status, not from this text.
     */
    private TextView goPay;
    private TextView requestRefund;
    private TextView orderCall;
    private TextView payAmt;
    private View goPayLine, addrLine;

    /**
     * Server status code from the latest successful load. onClick reads it to decide what goPay
     * and statusBtn do.
     */
    private String status;
    /**
     * Order number supplied by the launching intent under the key orderNo. Every request sends it,
     * and every web page opened here gets it as the orderNo parameter.
     */
    private String orderNo;
    /**
     * Value copied by tv_express_copy. It starts empty and is replaced only when a load in status
     * 01, 04, 05 or 06 carries express data.
     */
    private String express_number = "";
    /**
     * Order number from the main block of the loaded detail. orderNoView shows it, and the refund
     * and express pages get it as subOrderNo next to orderNo.
     */
    private String mSubOrderNo;
    /**
     * Customer service number from the loaded detail, offered in the phone sheet.
     */
    private String callPhone;

    //用来保存商品价格的总和，用于支付
    private double totalPrice;

    //网店
    private AppCompatImageView order_first_item_img;
    /**
     * Shop name shown beside the logo that Glide loads into order_first_item_img.
     */
    private TextView order_first_item_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_my_order_detail);
        // Must be read before initNetData, which puts it in the request body.
        orderNo = getIntent().getStringExtra("orderNo");
        // Views are bound first because setListener and setDefData dereference them. setDefData
        // must build the list and adapter before initNetData's callback fills them.
        initView();
        setListener();
        setDefData();
        initNetData();
    }

    private void setDefData() {
        // One vertical row per product in the order.
        listView.setLayoutManager(new LinearLayoutManager(this));
        orderBeans = new ArrayList<>();
        detailAdapter = new OrderDetailAdapter(this, orderBeans);
        listView.setAdapter(detailAdapter);

    }

    private void setListener() {
        // Every listener is this activity, so all clicks meet in onClick, which switches on the
        // view id.
        back.setOnClickListener(this);
        statusBtn.setOnClickListener(this);
        goPay.setOnClickListener(this);
        requestRefund.setOnClickListener(this);
        orderCall.setOnClickListener(this);
        orderCopy.setOnClickListener(this);
        tv_express_copy.setOnClickListener(this);
        linear_back_monkey.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("HXS", "来啦来啦222");
        // Reloads whenever the activity returns from being stopped, such as after a web refund
        // page closes, so the status and buttons reflect what changed there.
        initNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs. onResume also runs on the first launch right after onCreate, so a reload here
        // would repeat the load onCreate already started.
        Log.e("HXS", "来啦来啦111");
    }

    private void initView() {
        // Each id must exist in activity_my_order_detail for the later setter and listener calls
        // to have a view to act on.
        back = findViewById(R.id.order_detail_back);
        statusText = findViewById(R.id.order_detail_status_text);
        statusSub = findViewById(R.id.order_detail_status_sub);
        statusBtn = findViewById(R.id.order_detail_status_btn);
        linear_address = findViewById(R.id.linear_address);

        //网店
        order_first_item_img = findViewById(R.id.order_first_item_img);
        order_first_item_name = findViewById(R.id.order_first_item_name);

        tv_back_message = findViewById(R.id.tv_back_message);
        tv_express_no = findViewById(R.id.tv_express_no);
        tv_express_name = findViewById(R.id.tv_express_name);
        order_end_pay = findViewById(R.id.order_end_pay);
        linear_back_monkey = findViewById(R.id.linear_back_monkey);
        linear_logistics = findViewById(R.id.linear_logistics);


        listView = findViewById(R.id.order_detail_list);
        addrView = findViewById(R.id.order_detail_addr);
        userView = findViewById(R.id.order_detail_user);

        tv_create_time = findViewById(R.id.tv_create_time);
        linear_end_pay = findViewById(R.id.linear_end_pay);
        orderNoView = findViewById(R.id.order_detail_order_no);
        orderNoParent = findViewById(R.id.order_detail_order_no_parent);
        payType = findViewById(R.id.order_detail_pay_type);
        payTypeParent = findViewById(R.id.order_detail_pay_type_parent);
        payAmt = findViewById(R.id.order_detail_pay_amt);
        discountedAmt = findViewById(R.id.order_detail_discounted_amt);
        amtView = findViewById(R.id.order_detail_amt);
        payTimeParent = findViewById(R.id.order_detail_pay_time_parent);
        payTime = findViewById(R.id.order_detail_pay_time);
        goPayLine = findViewById(R.id.order_detail_go_pay_line);
        goPayParent = findViewById(R.id.order_detail_go_pay_parent);
        goPay = findViewById(R.id.order_detail_go_pay);
        requestRefund = findViewById(R.id.order_detail_request_refund);
        orderCall = findViewById(R.id.order_detail_order_call);

        addrLine = findViewById(R.id.order_detail_addr_line);
        orderCopy = findViewById(R.id.order_detail_order_copy);
        tv_express_copy = findViewById(R.id.tv_express_copy);
    }


    /**
     * 从网络请求中获取数,获取网点订单信息
     */
    private void initNetData() {
        // The body holds only the order number, converted into a request body by Gsons.toBody.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);

        Observable<BaseResponse<OrderDetailBean>> observable = ApiServiceFactory.createService(ShopApi.class).getOrderDetail(Gsons.toBody(params));

        // post is the BaseActivity helper that runs the request and hands this lambda the
        // OrderDetailBean taken from the BaseResponse. The final true is passed through as that
        // helper defines it.
        post(observable, detail -> {
            // A null detail leaves every view as the previous load set it.
            if (detail == null) {
                return;
            }

            statusText.setText(detail.getStatus().getOrderStatusDesc());
            statusSub.setText(detail.getStatus().getMessage());

            mSubOrderNo = detail.getMain().getOrderNo();
            orderNoView.setText(mSubOrderNo);
            payAmt.setText("¥" + detail.getMain().getAmt());

            // Keeps the order amount, not the paid amount shown in order_end_pay, as the sum sent
            // to the pay screen.
            totalPrice = detail.getMain().getAmt();

            // Because "-" is already a String, the char '¥' is appended as a character, not added
            // as a number, so the label reads -¥ followed by the discount.
            discountedAmt.setText("-" + '¥' + detail.getMain().getDiscountedAmt());
            amtView.setText("¥" + detail.getMain().getPostalFees());
            // Replaces the T between date and time in the server timestamp with a space. A missing
            // pay time shows as empty text.
            payTime.setText(detail.getMain().getPayTime() != null ? detail.getMain().getPayTime().replace("T", " ") : "");

            order_end_pay.setText("¥" + detail.getMain().getPayAmt());


            //掉网店
            Glide.with(MyOrderDetailActivity.this).load(detail.getGoods().getLogoUrl()).into(order_first_item_img);
            order_first_item_name.setText(detail.getGoods().getShopName());
            // The address block is hidden when the receiving block or its phone is missing.
            // Nothing in this method makes it visible again.
            if (detail.getReceiving() == null || detail.getReceiving().getUserPhone() == null) {
                linear_address.setVisibility(View.GONE);
            }
            if (detail.getReceiving() != null) {
                // Strips every literal null substring from the address detail text. The user line
                // joins name and phone with a space, and a null part prints as the word null.
                addrView.setText(((detail.getReceiving().getUserDetail()).replace("null","")));
                userView.setText(detail.getReceiving().getUserName() + " " + detail.getReceiving().getUserPhone());
            }

            // A null goods list keeps the previously shown rows. Otherwise the rows are replaced
            // in place in the list the adapter holds.
            if (detail.getGoods().getList() != null) {
                if (orderBeans != null) {
                    orderBeans.clear();
                }
                orderBeans.addAll(detail.getGoods().getList());
            }

            detailAdapter.notifyDataSetChanged();



            // Stored after the views are filled. onClick and the phone sheet read these two fields
            // later.
            status = detail.getStatus().getOrderStatus();
            callPhone = detail.getCustomer();

            // Each load only changes views and never resets them, so a branch also sets what the
            // status before it (reloaded after an action) showed. Button labels
            // and visibility set here must match the status checks in onClick.
            if (status.equals("20")) {//待支付
                // For 20, statusBtn cancels the order and goPay keeps its layout label to open
                // payment. The time row switches to the order time, overwriting the pay time set
                // above.
                statusBtn.setText("取消订单");
                goPayLine.setVisibility(View.VISIBLE);
                goPayParent.setVisibility(View.VISIBLE);
                tv_create_time.setText("下单时间");
                payTime.setText((detail.getMain().getUserOrderTime()).replace("T", " "));
            } else if (status.equals("21")) {   //取消订单
                // For 21, both actions are hidden, and the time row shows the order time.
                statusBtn.setVisibility(View.GONE);
                goPayParent.setVisibility(View.GONE);
                tv_create_time.setText("下单时间");
                payTime.setText((detail.getMain().getUserOrderTime()).replace("T", " "));
            } else if (status.equals("00")) { //已支付
                // For 00, only the refund button shows. The refund progress row is hidden and the
                // paid amount row shown.
                statusBtn.setVisibility(View.VISIBLE);
                statusBtn.setText("申请退款");
                goPayParent.setVisibility(View.GONE);
                linear_back_monkey.setVisibility(View.GONE);
                linear_end_pay.setVisibility(View.VISIBLE);
            } else if (status.equals("01")) {
                // For 01, statusBtn requests a refund and goPay confirms receipt. The logistics
                // row appears only when express data came back.
                statusBtn.setVisibility(View.VISIBLE);
                statusBtn.setText("申请退款");
                linear_end_pay.setVisibility(View.VISIBLE);
                goPayParent.setVisibility(View.VISIBLE);
                goPay.setText("确认收货");

                if (detail.getExpress() != null) {
                    express_number = detail.getExpress().getExpressNo();
                    tv_express_no.setText((detail.getExpress() != null ? "快递单号:" + detail.getExpress().getExpressNo() : ""));
                    tv_express_name.setText((detail.getExpress() != null ? detail.getExpress().getType() : ""));
                    linear_logistics.setVisibility(View.VISIBLE);
                }

                linear_back_monkey.setVisibility(View.GONE);
                // The refund block has its own status, compared separately from the order status.
                // When it is 01, the refund button is hidden and the refund progress row with its
                // message is shown instead.
                if (detail.getRefund() != null && (detail.getRefund().getStatus()).equals("01")) {
                    statusBtn.setVisibility(View.GONE);
                    linear_back_monkey.setVisibility(View.VISIBLE);
                    tv_back_message.setText(detail.getRefund().getMessage());
                }
            } else if (status.equals("04")) {//已申请退款
                // For 04, goPay is relabelled to withdraw the refund request, and the refund
                // message row appears when a refund block exists.
                statusBtn.setVisibility(View.GONE);
                linear_end_pay.setVisibility(View.VISIBLE);
                goPayParent.setVisibility(View.VISIBLE);
                goPay.setText("撤销退款");

                if (detail.getExpress() != null) {
                    express_number = detail.getExpress().getExpressNo();
                    tv_express_no.setText(("快递单号:" + detail.getExpress().getExpressNo()));
                    tv_express_name.setText((detail.getExpress() != null ? detail.getExpress().getType() : ""));
                    linear_logistics.setVisibility(View.VISIBLE);
                }

                if (detail.getRefund() != null) {
                    linear_back_monkey.setVisibility(View.VISIBLE);
                    tv_back_message.setText(detail.getRefund().getMessage());
                }

            } else if (status.equals("05")) {//已发货
                // For 05, no action buttons show; only the paid amount, logistics and any refund
                // message appear.
                linear_end_pay.setVisibility(View.VISIBLE);

                statusBtn.setVisibility(View.GONE);
                goPayParent.setVisibility(View.GONE);

                if (detail.getExpress() != null) {
                    express_number = detail.getExpress().getExpressNo();
                    tv_express_no.setText((detail.getExpress() != null ? "快递单号:" + detail.getExpress().getExpressNo() : ""));
                    tv_express_name.setText((detail.getExpress() != null ? detail.getExpress().getType() : ""));
                    linear_logistics.setVisibility(View.VISIBLE);
                }


                if (detail.getRefund() != null) {
                    linear_back_monkey.setVisibility(View.VISIBLE);
                    tv_back_message.setText(detail.getRefund().getMessage());
                }
            } else if (status.equals("06")) {
                // For 06, no action buttons show; the paid amount and logistics appear, with no
                // refund row set here.
                linear_end_pay.setVisibility(View.VISIBLE);

                statusBtn.setVisibility(View.GONE);
                goPayParent.setVisibility(View.GONE);

                if (detail.getExpress() != null) {
                    express_number = detail.getExpress().getExpressNo();
                    tv_express_no.setText((detail.getExpress() != null ? "快递单号:" + detail.getExpress().getExpressNo() : ""));
                    tv_express_name.setText((detail.getExpress() != null ? detail.getExpress().getType() : ""));
                    linear_logistics.setVisibility(View.VISIBLE);
                }
            } else if (status.equals("07")) {
                // For 07, only statusBtn is hidden; goPayParent and the other rows keep what an
                // earlier load set.
                linear_end_pay.setVisibility(View.VISIBLE);
                statusBtn.setVisibility(View.GONE);
            }


            if (!status.equals("20")) {   //状态为 线上待支付时,不做此处理
                // For every status but 20, missing receiving data or a null or empty phone hides
                // both action rows, overriding the branch above. For example, status 01 with an
                // empty phone ends with neither the refund nor the confirm-receipt button visible.
                if (detail.getReceiving() == null || detail.getReceiving().getUserPhone() == null || detail.getReceiving().getUserPhone().equals("")) {
                    statusBtn.setVisibility(View.GONE);
                    goPayParent.setVisibility(View.GONE);
                }

            }

        }, true);
    }

    private void showPhoneSheet(final String phone) {
        // Builds a cancelable sheet with an empty title and three items: dial, copy number, and
        // add to contacts.
        new ActionSheetDialog(this)
                .builder()
                .setTitleEx("")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(phone, ActionSheetDialog.SheetItemColor.Blue,
                        which -> request((requestCode, perms) -> {
                            // request asks for CALL_PHONE through BaseActivity and runs this
                            // lambda with the request code and permissions. ACTION_DIAL only opens
                            // the dialer with the number filled in; the user places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }, new String[]{Manifest.permission.CALL_PHONE}))
                .addSheetItem("复制号码", ActionSheetDialog.SheetItemColor.Block,
                        which -> {
                            // 获取系统剪贴板、
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 把数据设置（复制）到剪贴板
                            clipboard.setText(phone);
                            // this inside the lambda is the activity, so the toast uses the
                            // activity context.
                            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();

                        })
                .addSheetItem("添加到手机通讯录", ActionSheetDialog.SheetItemColor.Block,
                        whichButton -> addContact(phone))
                .show();
    }

    /**
     * 添加到通讯录
     */
    private void addContact(String number) {
        // Opens the system contact editor with the number prefilled. The user finishes and saves
        // there, and no result comes back to this screen.
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION,
                Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        startActivity(contactIntent);

    }


    @Override
    public void onClick(View v) {
        // Each case matches a view id that setListener registered.
        switch (v.getId()) {
            case R.id.order_detail_back:
                finish();
                break;
            case R.id.order_detail_go_pay:

                // goPay's action follows status: 01 confirms receipt, 04 withdraws the refund, and
                // any other status opens payment.
                if (status.equals("01")) {
                    getShowDialog();

                } else if (status.equals("04")) {//弹框给用户选择
                    cancelRefundShowDialog();
                } else {
                    // payCash is String.valueOf(totalPrice), so an amount of 99.5 is sent as
                    // "99.5" and 100 as "100.0". buyType is always 01 from this screen.
                    Intent payIntent = new Intent(MyOrderDetailActivity.this, SurePayActivity.class);
                    payIntent.putExtra("orderId", orderNo);
                    payIntent.putExtra("payCash", String.valueOf(totalPrice));
                    payIntent.putExtra("buyType", "01");
                    startActivity(payIntent);
                    // This screen closes, so a later detail view comes from a new instance, not
                    // from onRestart.
                    finish();
                }
                break;
            case R.id.order_detail_request_refund:

                // startActivity with a String is the BaseActivity overload for web pages. The
                // refund page gets the order number, the current auth token and subOrderNo as
                // query parameters.
                startActivity("https://assets.shop.example/h5/common-pages/index.html#/pages/refund?orderNo=" + orderNo + "&accessToken=" + AuthTokenManager.getInstance().getAuthToken().getToken() + "&subOrderNo=" + mSubOrderNo);
                break;
            case R.id.order_detail_order_call:
                // Uses the customer number from the latest load.
                showPhoneSheet(callPhone);
                break;
            case R.id.order_detail_order_copy:
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 把数据设置（复制）到剪贴板
                clipboard.setText(orderNoView.getText().toString());
                Toast.makeText(MyOrderDetailActivity.this, "复制成功!", Toast.LENGTH_LONG).show();
                break;
            case R.id.order_detail_status_btn:

                // statusBtn's action follows status: 20 cancels the order, 00 explains and then
                // requests a refund, and 01 opens the refund page directly.
                if (status.equals("20")) {
                    cancelShowDialog();
                    return;
                } else if (status.equals("00") || status.equals("01")) {
                    if (status.equals("00")) {//先向用户展示流程弹框
                        cancelLoShowDialog();
                    } else {
                        startActivity("https://assets.shop.example/h5/common-pages/index.html#/pages/refund?orderNo=" + orderNo + "&accessToken=" + AuthTokenManager.getInstance().getAuthToken().getToken() + "&subOrderNo=" + mSubOrderNo);
                    }
                    return;
                }
                // Any status other than 20, 00 and 01 opens the express tracking page.
                startActivity("https://assets.shop.example/h5/common-pages/index.html#/pages/express?orderNo=" + orderNo + "&accessToken=" + AuthTokenManager.getInstance().getAuthToken().getToken() + "&subOrderNo=" + mSubOrderNo);
                break;
            case R.id.tv_express_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText("" + express_number);
                ToastUtils.show(this, "复制成功!");
                break;
            case R.id.linear_back_monkey:
                // The refund progress page gets the order number and token but no subOrderNo.
                startActivity("https://assets.shop.example/h5/common-pages/index.html#/pages/refundProgress?orderNo=" + orderNo + "&accessToken=" + AuthTokenManager.getInstance().getAuthToken().getToken());
                break;
            default:
                break;
        }
    }


    //==========================================弹框 1
    private void cancelLoShowDialog() {
        // Sends no request. The dialog only explains the refund for an unshipped order, and
        // confirming opens the refund web page.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setContentText("订单未发货，可直接申请退款，金额将按照原支付方式原路退回。您确定要退款吗？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is closed before the web page opens.
                        sweetAlertDialog.cancel();

                        startActivity("https://assets.shop.example/h5/common-pages/index.html#/pages/refund?orderNo=" + orderNo + "&accessToken=" + AuthTokenManager.getInstance().getAuthToken().getToken() + "&subOrderNo=" + mSubOrderNo);
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancelling only closes the dialog and leaves the order unchanged.
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }
    //==========================================弹框 2
    private void cancelRefundShowDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setContentText("您确定要撤销退款申请吗？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // The withdraw-refund request carries only the order number.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("orderNo", orderNo);

                        Log.e("HXS", "退款==" + orderNo);
                        Observable observable = ApiServiceFactory.createService(ShopApi.class).cancelRefund(Gsons.toBody(params));
                        post(observable, result -> {
                            // The dialog closes only inside the result callback, so it stays on
                            // screen while the request runs. initNetData then redraws with the
                            // status the server now reports.
                            dialog.cancel();
                            ToastUtils.show(MyOrderDetailActivity.this, "撤销成功!");
                            initNetData();
                        }, true);
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }


    //==========================================弹框 3
    private void getShowDialog() {
        // Shown only for status 01; confirming marks the goods as received.
        new SweetAlertDialog(MyOrderDetailActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("确认收货")
                .setContentText("请收到商品检查无误后再确认收货！确认收货后该订单即视为交易结束")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("orderNo", orderNo);
                        // The sureReceiving request body holds just the order number, like the
                        // other actions.
                        Observable observable = ApiServiceFactory.createService(ShopApi.class).sureReceiving(Gsons.toBody(params));
                        post(observable, result -> {
                            // Closes the dialog, toasts, then reloads so the buttons follow the
                            // new status.
                            sweetAlertDialog.cancel();
                            ToastUtils.show(MyOrderDetailActivity.this, "确认收货成功!");
                            initNetData();
                        }, true);
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }


    //==========================================弹框
    private void cancelShowDialog() {
        // Reached only from statusBtn while status is 20 (awaiting payment).
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("取消订单")
                .setContentText("取消订单后将无法继续支付。确定要取消订单吗？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("orderNo", orderNo);
                        Observable observable = ApiServiceFactory.createService(ShopApi.class).cancelOrder(Gsons.toBody(params));
                        // After cancelling, the reload applies whatever status the server now
                        // reports, which decides the buttons shown.
                        post(observable, result -> {
                            dialog.cancel();
                            ToastUtils.show(MyOrderDetailActivity.this, "您已成功取消该订单!");
                            initNetData();
                        }, true);
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

}
