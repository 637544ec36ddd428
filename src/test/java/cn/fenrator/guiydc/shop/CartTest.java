/*
 * Tests the shopping cart screen against the stub server: lines grouped by shop, the running total
 * of ticked lines, shop and select-all boxes, quantity buttons bounded by stock, manage-mode
 * delete, checkout, and the empty and logged-out states. Totals are read from the screen and
 * quantities from the server through quantity, so each step checks both the UI and what was sent.
 * A last test binds the cart adapter directly to check how a zero quantity is shown.
 */
package cn.fenrator.guiydc.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.ShopCarActivity;
import cn.fenrator.guiydc.activity.ShopDetailSizeActivity;
import cn.fenrator.guiydc.adapter.ShopCarFirstAdapter;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import stubserver.StubServer;

/**
 * The cart: groups by shop, the running total of the selection, quantities, delete and check out.
 */
public class CartTest extends ShopTestSupport {

    /**
     * The inner list of each shop row; line(groups, LINES, g, i) addresses line i of shop g.
     */
    private static final int LINES = R.id.shop_car_item_list;

    private static ShopCarActivity openCart() {
        return Robolectric.buildActivity(ShopCarActivity.class).setup().get();
    }

    private static String total(ShopCarActivity a) {
        return text(a, R.id.shop_detail_true_price);
    }

    /** The server's quantity of the cart line of this size. */
    private static int quantity(String sizeId) {
        // Reads only the first page of ten shop groups and scans every line for the size id.
        for (ShopCarListBean group : call(shop().getShopCarList(body("index", "0", "size", "10"))).getRecords()) {
            for (ShopCarListBean.ListBean line : group.getList()) {
                if (line.getSizeId().equals(sizeId)) {
                    return line.getQuantity();
                }
            }
        }
        // Zero means the size is no longer in the cart, which is how the delete test checks
        // removal.
        return 0;
    }

    @Test
    public void cartTotalsTheSelectionAndKeepsQuantitiesWithinStock() {
        login();
        // z1 falls under the first shop; z4 and z5 fall under the second, giving two groups.
        cart("z1", "z4", "z5");
        ShopCarActivity a = openCart();
        RecyclerView groups = a.findViewById(R.id.shop_car_list);
        idleUntil(() -> rows(groups) == 2);
        assertEquals("黔山书局", text(row(groups, 0), R.id.shop_car_item_publish));
        assertEquals("苗岭文创", text(row(groups, 1), R.id.shop_car_item_publish));

        line(groups, LINES, 0, 0).findViewById(R.id.shop_car_s_item_check).performClick();
        // Only z1 is ticked: 39.0.
        assertEquals("39.0", total(a));
        row(groups, 1).findViewById(R.id.shop_car_item_check).performClick();
        // Ticking the second shop adds its two lines: 39 + 43 = 82.0, and every line is now
        // ticked, so select-all follows.
        assertEquals("82.0", total(a));
        assertTrue(((CheckBox) a.findViewById(R.id.shop_car_select)).isChecked());

        line(groups, LINES, 1, 0).findViewById(R.id.shop_car_small_buy_up).performClick();
        assertEquals("2", text(line(groups, LINES, 1, 0), R.id.shop_car_small_buy_number));
        // One more z4 adds 25: 82 + 25 = 107.0.
        assertEquals("107.0", total(a));
        // The screen updates at once, but the server's quantity changes later, so the test waits
        // for it.
        idleUntil(() -> quantity("z4") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        line(groups, LINES, 1, 0).findViewById(R.id.shop_car_small_buy_up).performClick();
        // Two is z4's stock here, so a third unit is refused with a toast and the total is
        // unchanged.
        assertEquals("数量不能超过最大库存", ShadowToast.getTextOfLatestToast());
        assertEquals("107.0", total(a));

        line(groups, LINES, 1, 0).findViewById(R.id.shop_car_small_buy_down).performClick();
        // The second tap starts at 1, the floor, so the quantity stays 1 and the total is back to
        // 82.0 (107 − 25).
        line(groups, LINES, 1, 0).findViewById(R.id.shop_car_small_buy_down).performClick();
        assertEquals("1", text(line(groups, LINES, 1, 0), R.id.shop_car_small_buy_number));
        assertEquals("82.0", total(a));
        idleUntil(() -> quantity("z4") == 1);

        CheckBox all = a.findViewById(R.id.shop_car_select);
        // Select-all was checked, so this click unticks every line: 0.0.
        all.performClick();
        assertEquals("0.0", total(a));

        // with all ticked, unticking one shop keeps the other's lines
        all.performClick();
        row(groups, 0).findViewById(R.id.shop_car_item_check).performClick();
        // Unticking the first shop removes z1: 82 − 39 = 43.0.
        assertEquals("43.0", total(a));
        assertFalse(all.isChecked());
        // a shop with an unticked line is unticked, and 全选 then ticks everything
        line(groups, LINES, 1, 0).findViewById(R.id.shop_car_s_item_check).performClick();
        // Removing z4 leaves only z5: 43 − 25 = 18.0.
        assertEquals("18.0", total(a));
        assertFalse(((CheckBox) row(groups, 1).findViewById(R.id.shop_car_item_check)).isChecked());
        all.performClick();
        // Select-all ticks every line of both shops again: 82.0.
        assertEquals("82.0", total(a));
        assertTrue(((CheckBox) row(groups, 1).findViewById(R.id.shop_car_item_check)).isChecked());
    }

    @Test
    public void cartDeletesInManageModeAndChecksOutTheSelection() {
        login();
        cart("z1", "z3", "z5");
        ShopCarActivity a = openCart();
        RecyclerView groups = a.findViewById(R.id.shop_car_list);
        idleUntil(() -> rows(groups) == 2);
        View button = a.findViewById(R.id.shop_car_contr_btn);
        // With nothing ticked, the button only shows a toast; no checkout screen is started.
        button.performClick();
        assertEquals("您没有选择商品哦~!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Manage mode turns the same button into delete.
        a.findViewById(R.id.shop_car_manager).performClick();
        assertEquals("删除", text(button));
        line(groups, LINES, 0, 1).findViewById(R.id.shop_car_s_item_check).performClick();
        button.performClick();
        idleUntil(() -> rows(row(groups, 0).findViewById(LINES)) == 1);
        // The delete ends manage mode, so the label returns to manage.
        assertEquals("管理", text(a, R.id.shop_car_manager));
        assertEquals(0, quantity("z3"));

        row(groups, 1).findViewById(R.id.shop_car_item_check).performClick();
        // Only z5 is ticked: 18.0.
        assertEquals("18.0", total(a));
        button.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(a).peekNextStartedActivity();
        // fromSource "2" marks a checkout started from the cart; buy-now in GoodsTest uses "1".
        assertEquals("2", checkout.getStringExtra("fromSource"));
        ShopDetailSizeActivity c = next(a, ShopDetailSizeActivity.class);
        // The checkout adds postage for the default address: 18 + 5 = 23.0.
        idleUntil(() -> text(c, R.id.shop_detail_true_price).equals("23.0"));
        assertEquals(1, rows(c.findViewById(R.id.shop_detail_size_list)));
    }

    @Test
    public void cartIsEmptyWhenNothingIsInItOrTheLoginIsLost() {
        login();
        // No items were added, so the empty panel shows and the buy bar is GONE.
        ShopCarActivity empty = openCart();
        idleUntil(() -> empty.findViewById(R.id.shop_car_empty_parent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.shop_car_buy_parent).getVisibility());

        // the server forgets the session: it answers 401, the app shows its msg and the empty cart
        int port = server.port();
        server.stop();
        // A new stub server on the same port keeps the address but drops the session, so the cart
        // request is refused.
        server = StubServer.start(port);
        ShopCarActivity lost = openCart();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, lost.findViewById(R.id.shop_car_empty_parent).getVisibility());
        // The local token is kept: the refusal shows a toast and an empty cart but does not log
        // the user out.
        assertTrue(AuthTokenManager.getInstance().hasLogined());
    }

    @Test
    public void aRecycledLineOfQuantityZeroCountsOne() {
        // A bare Activity is enough as context, because the adapter is bound directly without the
        // cart screen.
        android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
        List<ShopCarListBean> shops = items(ShopCarListBean[].class, "[{shopName:'黔山书局',list:[{quantity:2,sellingPrice:'5'},{quantity:0,sellingPrice:'5'}]}]");
        RecyclerView lines = bound(new ShopCarFirstAdapter(a, shops), 0).itemView.findViewById(LINES);
        assertEquals("1", text(bound(lines.getAdapter(), 0, 1).itemView, R.id.shop_car_small_buy_number));
        // Binding writes the corrected quantity back into the model, so a zero line counts as 1 in
        // later totals.
        assertEquals(1, shops.get(0).getList().get(1).getQuantity());
    }
}
