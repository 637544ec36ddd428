/*
 * Tests the checkout screen, opened with a submit id from the stub server and a source flag. It
 * checks that lines are grouped by shop, quantity changes within stock, and postage follows the
 * selected address's province, whether the address is picked from the address list, posted on the
 * event bus, or newly created. It also checks that submitting opens the pay screen with an order
 * whose amount matches. Totals are item subtotals plus postage, read as strings from the screen.
 */
package cn.fenrator.guiydc.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.AddEditAddrActivity;
import cn.fenrator.guiydc.activity.ShopDetailSizeActivity;
import cn.fenrator.guiydc.activity.SurePayActivity;
import cn.fenrator.guiydc.activity.UserAddressActivity;
import cn.fenrator.guiydc.adapter.ShopSizeFirstAdapter;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;

/**
 * Checkout: items by shop, the address and its province's postage, quantities, and the submit
 * that opens the pay screen.
 */
public class CheckoutTest extends ShopTestSupport {

    private static final int LINES = R.id.shop_detail_size_item_list;

    /**
     * orderId carries the server's submit id, and fromSource tells the screen whether the order
     * came from buy-now ("1") or the cart ("2").
     */
    private static ShopDetailSizeActivity checkout(String submitId, String fromSource) {
        return Robolectric.buildActivity(ShopDetailSizeActivity.class,
                new Intent().putExtra("orderId", submitId).putExtra("fromSource", fromSource)).setup().get();
    }

    private static String total(ShopDetailSizeActivity a) {
        return text(a, R.id.shop_detail_true_price);
    }

    @Test
    public void checkoutChangesQuantitiesTakesAnotherAddressAndOpensThePayScreen() {
        login();
        // Adds a second, non-default address in another province, so a postage change can be seen
        // when it is picked.
        call(user().saveAddress(body("name", "李四", "phone", "13900000000", "detail", "建国路8号", "province", "110000", "provinceDesc", "北京市",
                "city", "110100", "cityDesc", "北京市", "county", "110105", "countyDesc", "朝阳区", "defaultMark", false)));
        ShopDetailSizeActivity a = checkout(call(shop().addToOrder(body("ids", cart("z1", "z4")))).getSubmitId(), "2");
        RecyclerView groups = a.findViewById(R.id.shop_detail_size_list);
        // 39 (z1) + 25 (z4) + 5 postage for the default address = 69.0.
        idleUntil(() -> total(a).equals("69.0"));
        assertEquals("39.0", text(row(groups, 0), R.id.shop_detail_small_price));
        assertEquals("25.0", text(row(groups, 1), R.id.shop_detail_small_price));
        assertEquals("贵州省贵阳市南明区中华南路1号", text(a, R.id.shop_detail_size_addr));
        // Name and phone are joined by a full-width space.
        assertEquals("张三　13800000000", text(a, R.id.shop_detail_size_user));
        assertEquals("¥5.0", text(a, R.id.shop_detail_post_price));

        line(groups, LINES, 1, 0).findViewById(R.id.shop_detail_small_buy_up).performClick();
        // The z4 subtotal becomes 50, so 39 + 50 + 5 = 94.0.
        assertEquals("94.0", total(a));
        assertEquals("50.0", text(row(groups, 1), R.id.shop_detail_small_price));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        line(groups, LINES, 1, 0).findViewById(R.id.shop_detail_small_buy_up).performClick();
        // Two is z4's stock, so the third unit is refused.
        assertEquals("数量不能超过最大库存", ShadowToast.getTextOfLatestToast());
        line(groups, LINES, 0, 0).findViewById(R.id.shop_detail_small_buy_down).performClick();
        // z1 is already at 1, and the down button does not go below it, so the total is unchanged.
        assertEquals("94.0", total(a));

        a.findViewById(R.id.shop_detail_size_addr_parent).performClick();
        UserAddressActivity addresses = next(a, UserAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.user_address_list);
        idleUntil(() -> rows(list) == 2);
        // Picking a row returns it to the checkout and closes the list.
        row(list, 1).performClick();
        assertTrue(addresses.isFinishing());
        idleUntil(() -> text(a, R.id.shop_detail_post_price).equals("¥12.0"));
        assertEquals("北京市北京市朝阳区建国路8号", text(a, R.id.shop_detail_size_addr));
        // The new postage replaces the old: 39 + 50 + 12 = 101.0.
        assertEquals("101.0", total(a));

        a.findViewById(R.id.shop_detail_submit_order).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(SurePayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the on-screen total as a string, and the server's order amount must
        // match it.
        assertEquals("101.0", pay.getStringExtra("payCash"));
        assertEquals("01", pay.getStringExtra("buyType"));
        assertEquals(101.0, call(shop().getOrderDetail(body("orderNo", pay.getStringExtra("orderId")))).getMain().getAmt(), 0.001);
        // Submitting an order made from cart lines removes them from the cart.
        assertEquals(0, cart().size());
    }

    @Test
    public void anAddressPickedBeforeThePostageArrivesCountsOnlyItsPostage() {
        login();
        call(user().saveAddress(body("name", "李四", "phone", "13900000000", "detail", "建国路8号", "province", "110000", "provinceDesc", "北京市")));
        ShopDetailSizeActivity a = checkout(call(shop().buyNow(body("sizeId", "z1"))).getSubmitId(), "1");
        // The default address must be shown before the second one is posted, so the post races
        // only the postage load.
        idleUntil(() -> text(a, R.id.shop_detail_size_addr).startsWith("贵州省"));
        // Posts the second saved address on the event bus, as a picked address is delivered,
        // without opening the list.
        EventBus.getDefault().post(call(user().getAddressList()).get(1));
        idleUntil(() -> text(a, R.id.shop_detail_post_price).equals("¥12.0"));
        // Only the newer address's postage counts: 39 + 12 = 51.0, not 39 + 5 + 12.
        assertEquals("51.0", total(a));
    }

    @Test
    public void submitWithoutAnAddressAsksForOneAndTheCheckoutFollowsTheNewAddress() {
        login();
        // a1 is the user's only address, so the checkout opens with none.
        call(user().delAddress(body("id", "a1")));
        ShopDetailSizeActivity a = checkout(call(shop().buyNow(body("sizeId", "z5"))).getSubmitId(), "1");
        // No address means no postage: the total is z5's 18.0 alone.
        idleUntil(() -> total(a).equals("18.0"));
        View submit = a.findViewById(R.id.shop_detail_submit_order);
        // The button stays enabled; the missing address is caught on click.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.shop_detail_size_addr_parent).performClick();
        UserAddressActivity addresses = next(a, UserAddressActivity.class);
        idleUntil(() -> addresses.findViewById(R.id.user_address_empty).getVisibility() == View.VISIBLE);
        // The empty list offers its own add button, which opens the editor.
        addresses.findViewById(R.id.user_address_addr_btn).performClick();
        AddEditAddrActivity editor = next(addresses, AddEditAddrActivity.class);
        saveAddress(editor, "王五", "13700000000", "科技园1号", "广东省", "深圳市", "南山区");
        idleUntil(() -> text(a, R.id.shop_detail_post_price).equals("¥10.0"));
        assertEquals("广东省深圳市南山区科技园1号", text(a, R.id.shop_detail_size_addr));
        // Saving in the editor updates the open checkout without a pick: 18 + 10 = 28.0.
        assertEquals("28.0", total(a));
        // The address list also refreshes to show the one new address.
        idleUntil(() -> rows(addresses.findViewById(R.id.user_address_list)) == 1);
    }

    @Test
    public void aRecycledLineOfQuantityZeroCountsOne() {
        android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
        List<ShopCarListBean> shops = items(ShopCarListBean[].class, "[{shopName:'黔山书局',list:[{quantity:2,sellingPrice:'5'},{quantity:0,sellingPrice:'5'}]}]");
        RecyclerView lines = bound(new ShopSizeFirstAdapter(a, shops), 0).itemView.findViewById(LINES);
        // The checkout adapter has the same zero-quantity rule as the cart one: it shows 1 and
        // writes 1 back to the model.
        assertEquals("1", text(bound(lines.getAdapter(), 0, 1).itemView, R.id.shop_detail_small_buy_number));
        assertEquals(1, shops.get(0).getList().get(1).getQuantity());
    }
}
