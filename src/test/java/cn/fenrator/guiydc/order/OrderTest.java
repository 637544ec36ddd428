/*
 * Tests for the order list and order detail screens. Orders are created through the shop API by
 * OrderTestSupport, and the stub server moves them on (paid, shipped, refund applied). Then a
 * screen is opened by route or built directly and waited on until its status text matches. Actions
 * are tapped and confirmed through the shared dialog, and the result is checked on screen, in
 * toasts, in the clipboard, in started intents and in the server's own order detail. Tests that
 * stop the server restart it on the same port, since the API client keeps that address.
 */
package cn.fenrator.guiydc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.activity.MyOrderActivity;
import cn.fenrator.guiydc.activity.MyOrderDetailActivity;
import cn.fenrator.guiydc.model.res.OrderDetailBean;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import stubserver.StubServer;

public class OrderTest extends OrderTestSupport {

    /**
     * Reads the order from the server, apart from the screen, so status codes can be compared.
     */
    private OrderDetailBean serverDetail(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", no);
        return shop().getOrderDetail(Gsons.toBody(map)).blockingFirst().getData();
    }

    /**
     * Opens the detail screen by its route and waits until the status text shows the given state,
     * proving the detail has loaded.
     */
    private MyOrderDetailActivity detail(String no, String status) {
        MyOrderDetailActivity d = open("gydc://queryOrderDetail?orderNo=" + no, MyOrderDetailActivity.class);
        idleUntil(() -> status.equals(text(d, R.id.order_detail_status_text)));
        return d;
    }

    private static void toast(String text) {
        // Waits because the toast follows a network call.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String clip() {
        // Reads the app's clipboard, where the copy buttons write.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Takes the next started intent, checks it opens the in-app web screen and returns the page it
     * was given.
     */
    private static String webPage(MyOrderDetailActivity d) {
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("targetUrl");
    }

    @Test
    public void ordersListLoadsMoreAndShowsEmpty() {
        login();
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = c.get();
        // A new account has no orders, so the empty view shows first.
        idleUntil(() -> orders.findViewById(R.id.my_order_empty_view).getVisibility() == View.VISIBLE);

        for (int i = 0; i < 11; i++) goodsOrder();
        // Cycling through stop and restart makes the screen reload, now finding the eleven new
        // orders.
        c.pause().stop().restart().start().resume();
        RecyclerView list = orders.findViewById(R.id.my_order_list);
        // The first page holds ten of the eleven orders.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        View row = row(list, 0);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.order_first_item_status)).getText().toString());
        // Each goods order is 39 plus postage 5, so postage shows ¥5.0 and the total 44.0.
        assertEquals("¥5.0", ((TextView) row.findViewById(R.id.order_first_item_post)).getText().toString());
        assertEquals("44.0", ((TextView) row.findViewById(R.id.order_first_item_price)).getText().toString());

        ((SmartRefreshLayout) orders.findViewById(R.id.my_order_refresh)).autoLoadMore();
        // Load more brings the eleventh order as the second page.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        row(list, 10).performClick();
        next(orders, MyOrderDetailActivity.class);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        login();
        for (int i = 0; i < 11; i++) goodsOrder();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        int port = server.port();
        server.stop();
        // With the server down, load more fails; the wait is for its loading dialog to close.
        orders.onLoadMore(null);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new server starts empty, so the account logs in again and eleven new orders are made.
        server = StubServer.start(port);
        login();
        for (int i = 0; i < 11; i++) goodsOrder();
        orders.onLoadMore(null);
        // The retry must ask for the page that failed; asking for the next page instead would find
        // no eleventh row.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aShippedOrderShowsItsDetailAndConfirmsReceipt() {
        login();
        String no = goodsOrder();
        server.markPaid(no);
        server.ship(no);
        // markPaid then ship put the order in the 待收货 state.
        MyOrderDetailActivity d = detail(no, "待收货");
        // The express number is made by the server, so it is read back instead of fixed.
        String express = serverDetail(no).getExpress().getExpressNo();
        // The name, phone and address come from the seed account's default address a1.
        assertEquals("张三 13800000000", text(d, R.id.order_detail_user));
        assertEquals("贵州省贵阳市南明区中华南路1号", text(d, R.id.order_detail_addr));
        assertEquals("¥44.0", text(d, R.id.order_end_pay));
        assertEquals("快递单号:" + express, text(d, R.id.tv_express_no));
        d.findViewById(R.id.order_detail_order_copy).performClick();
        // Each copy button puts its value in the clipboard; the toast is checked after the second.
        assertEquals(no, clip());
        d.findViewById(R.id.tv_express_copy).performClick();
        assertEquals(express, clip());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // For a shipped order the pay button becomes a confirm-receipt button.
        assertEquals("确认收货", text(d, R.id.order_detail_go_pay));
        d.findViewById(R.id.order_detail_go_pay).performClick();
        confirm();
        toast("确认收货成功!");
        idleUntil(() -> "已完成".equals(text(d, R.id.order_detail_status_text)));
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_go_pay_parent).getVisibility());
        // The server records status "06" once receipt is confirmed.
        assertEquals("06", serverDetail(no).getStatus().getOrderStatus());
    }

    @Test
    public void cancelAnUnpaidOrder() {
        login();
        String no = goodsOrder();
        MyOrderDetailActivity d = detail(no, "待支付");
        // For an unpaid order the status button cancels it after confirmation.
        d.findViewById(R.id.order_detail_status_btn).performClick();
        confirm();
        toast("您已成功取消该订单!");
        idleUntil(() -> "已取消".equals(text(d, R.id.order_detail_status_text)));
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_go_pay_parent).getVisibility());
        // A cancelled order is stored with status "21".
        assertEquals("21", serverDetail(no).getStatus().getOrderStatus());
    }

    @Test
    public void refundThenFollowAndRevokeIt() {
        login();
        String no = goodsOrder();
        server.markPaid(no);
        // Built directly with an orderNo extra, keeping the controller so the screen can be cycled
        // later.
        ActivityController<MyOrderDetailActivity> c = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent().putExtra("orderNo", no)).setup();
        MyOrderDetailActivity d = c.get();
        idleUntil(() -> "待发货".equals(text(d, R.id.order_detail_status_text)));
        d.findViewById(R.id.order_detail_status_btn).performClick();
        confirm();
        // For a paid, not yet shipped order, the status button leads to the refund web page for
        // this order.
        assertTrue(webPage(d).contains("pages/refund?orderNo=" + no));

        server.applyRefund(no);
        // The refund is applied on the server, and the screen shows it only after reloading on
        // restart.
        c.pause().stop().restart().start().resume();
        idleUntil(() -> "退款中".equals(text(d, R.id.order_detail_status_text)));
        d.findViewById(R.id.linear_back_monkey).performClick();
        // While a refund is in progress, this row opens the refund progress page.
        assertTrue(webPage(d).contains("pages/refundProgress?orderNo=" + no));

        // During a refund the pay button revokes it; afterward the order is back to 待发货 with its
        // refund views hidden.
        d.findViewById(R.id.order_detail_go_pay).performClick();
        confirm();
        toast("撤销成功!");
        idleUntil(() -> "待发货".equals(text(d, R.id.order_detail_status_text)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_detail_status_btn).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_go_pay_parent).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.linear_back_monkey).getVisibility());
        assertEquals("00", serverDetail(no).getStatus().getOrderStatus());
    }

    @Test
    public void customerServiceDialsCopiesAndAddsTheNumber() {
        login();
        // An e-book order has no address, so its detail hides the address block.
        MyOrderDetailActivity d = detail(bookOrder("b1"), "待支付");
        // an e-book order's detail has no receiving block
        idleUntil(() -> d.findViewById(R.id.order_detail_go_pay_parent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.linear_address).getVisibility());
        // Granted so the dial option is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ViewGroup sheet = null;
        // The sheet closes after each choice, so it is reopened for each of its three options in
        // turn.
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.order_detail_order_call).performClick();
            sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_content);
            sheet.getChildAt(i).performClick();
        }
        assertEquals("400-123-4567", clip());
        // The contact-insert intent and the dial intent are read back from the started intents.
        assertEquals("400-123-4567", shadowOf(d).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.PHONE));
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void anActionTheOrdersStateForbidsIsRefused() {
        login();
        String no = goodsOrder();
        // The screen shows 待支付, but the server then marks the order paid, so the screen's view of
        // the state is out of date.
        MyOrderDetailActivity d = detail(no, "待支付");
        server.markPaid(no);
        d.findViewById(R.id.order_detail_status_btn).performClick();
        confirm();
        // The server refuses the cancel and the app shows its message.
        toast("当前订单不可取消");
        // The status stays at "00", the same code the paid order returns to in the refund test.
        assertEquals("00", serverDetail(no).getStatus().getOrderStatus());
    }
}
