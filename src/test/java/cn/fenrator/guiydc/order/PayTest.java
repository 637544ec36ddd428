/*
 * Tests for the payment screen and what follows it. An order is made, the pay route is opened with
 * its number, amount and buy type, and the screen waits for its two payment methods. Alipay's
 * result is chosen with PayTask.setPaidForTests, and WeChat's is fed in through
 * WXPayEntryActivity. The outcome is checked through the screen started next and through
 * PaySuccessEvent values, which the test collects by registering itself on the default EventBus.
 */
package cn.fenrator.guiydc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.MyOrderActivity;
import cn.fenrator.guiydc.activity.MyOrderDetailActivity;
import cn.fenrator.guiydc.activity.PaySuccessActivity;
import cn.fenrator.guiydc.activity.SurePayActivity;
import cn.fenrator.guiydc.event.PaySuccessEvent;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.wxapi.WXPayEntryActivity;

public class PayTest extends OrderTestSupport {

    /**
     * The isPay value of each PaySuccessEvent, in order; only filled in tests that register this
     * instance.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Subscribe
    public void onPay(PaySuccessEvent e) {
        events.add(e.isPay());
    }

    private SurePayActivity payScreen(String orderNo, String cash, String buyType) {
        // The route's query names orderId, payCash and buyType; the amount is passed as text and
        // shown as given.
        SurePayActivity pay = open("gydc://surePay?orderId=" + orderNo + "&payCash=" + cash + "&buyType=" + buyType, SurePayActivity.class);
        RecyclerView list = pay.findViewById(R.id.activity_sure_pay_list);
        // Two rows: Alipay first, WeChat second.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        return pay;
    }

    private PaySuccessActivity paid(SurePayActivity pay) {
        // Makes the Alipay call report a completed payment before submitting.
        PayTask.setPaidForTests(true);
        pay.findViewById(R.id.activity_sure_pay_submit).performClick();
        // The pay screen finishes once the result arrives, and only then starts the success
        // screen.
        idleUntil(pay::isFinishing);
        return next(pay, PaySuccessActivity.class);
    }

    @Test
    public void alipayUnpaidOpensTheOrderDetail() {
        login();
        EventBus.getDefault().register(this);
        String no = bookOrder("b1");
        SurePayActivity pay = payScreen(no, "12.00", "02");
        assertEquals("¥12.00", text(pay, R.id.activity_sure_pay_cash));
        RecyclerView list = pay.findViewById(R.id.activity_sure_pay_list);
        // Alipay is the first row and is selected by default.
        assertEquals("支付宝", ((TextView) row(list, 0).findViewById(R.id.sure_pay_item_text)).getText().toString());
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.sure_pay_item_radio)).isChecked());

        // Without setPaidForTests the payment does not complete, so the screen goes to the unpaid
        // order's detail and posts a false event.
        pay.findViewById(R.id.activity_sure_pay_submit).performClick();
        idleUntil(pay::isFinishing);
        MyOrderDetailActivity detail = next(pay, MyOrderDetailActivity.class);
        idleUntil(() -> "待支付".equals(text(detail, R.id.order_detail_status_text)));
        assertEquals(List.of(false), events);
    }

    @Test
    public void payingFromTheOrderDetailShowsTwoDecimals() {
        login();
        EventBus.getDefault().register(this);
        String no = goodsOrder();
        MyOrderDetailActivity detail = open("gydc://orderDetail?orderNo=" + no, MyOrderDetailActivity.class);
        idleUntil(() -> "待支付".equals(text(detail, R.id.order_detail_status_text)));
        detail.findViewById(R.id.order_detail_go_pay).performClick();
        SurePayActivity pay = next(detail, SurePayActivity.class);
        RecyclerView list = pay.findViewById(R.id.activity_sure_pay_list);
        // Opened from the detail's pay button; the amount passed is the order's 44 total.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        PaySuccessActivity ok = paid(pay);
        // The 44 total is shown with two decimals, as 44.00.
        assertEquals("您已成功支付44.00元", text(ok, R.id.pay_success_xiajibagao8));
        assertEquals(List.of(true), events);

        // With the current page set to ShopCar, the back button leads to the orders list.
        Constants.currentPage = "ShopCar";
        ok.findViewById(R.id.pay_success_back).performClick();
        next(ok, MyOrderActivity.class);
    }

    @Test
    public void aPaidEBookGoesBackToTheBook() {
        login();
        PaySuccessActivity ok = paid(payScreen(bookOrder("b1"), "12.00", "02"));
        assertEquals("支付金额¥12.00", text(ok, R.id.pay_success_cash));
        // For an e-book, this button only finishes the success screen and starts nothing.
        ok.findViewById(R.id.pay_success_xiajibagao7).performClick();
        assertTrue(ok.isFinishing());
        assertNull(shadowOf(ok).getNextStartedActivity());
    }

    @Test
    public void weChatIsMissingAndItsResultMovesThePayScreenOn() {
        login();
        SurePayActivity pay = payScreen(bookOrder("b1"), "12.00", "02");
        RecyclerView list = pay.findViewById(R.id.activity_sure_pay_list);
        // Selecting the second row checks its radio button.
        row(list, 1).performClick();
        assertTrue(((RadioButton) row(list, 1).findViewById(R.id.sure_pay_item_radio)).isChecked());
        pay.findViewById(R.id.activity_sure_pay_submit).performClick();
        // The WeChat app is absent under test, so submitting only shows a toast.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法支付，您的手机未安装微信或者您的微信不支持支付功能", ShadowToast.getTextOfLatestToast());

        PayResp resp = new PayResp();
        // An error code of 0 is a successful WeChat payment, and the entry activity passes it on
        // so the open pay screen moves on to success.
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        idleUntil(pay::isFinishing);
        next(pay, PaySuccessActivity.class);
    }
}
