/*
 * Tests the goods screens against the stub server: the cultural goods list with paging, the goods
 * detail with its size dialog, add-to-cart and buy-now, the detail's no-data and offline panels,
 * and the publisher page with tabs and paged goods. Each test logs in first; screens are opened
 * either directly or by clicking through from a previous one with next. The offline test stops and
 * restarts the shared server and toggles the shadow network state, so it must restore both before
 * it continues.
 */
package cn.fenrator.guiydc.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.CulturalCreativeActivity;
import cn.fenrator.guiydc.activity.PublishDetailActivity;
import cn.fenrator.guiydc.activity.ShopCarActivity;
import cn.fenrator.guiydc.activity.ShopDetailActivity;
import cn.fenrator.guiydc.activity.ShopDetailSizeActivity;
import stubserver.StubServer;

/**
 * Cultural goods, the goods detail with its size dialog, and the publisher's page.
 */
public class GoodsTest extends ShopTestSupport {

    /**
     * Runs the full lifecycle through setup, so loading starts as soon as this returns.
     */
    private static ShopDetailActivity detail(String productId) {
        return Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("productId", productId)).setup().get();
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void culturalGoodsLoadMoreAndOpenTheGoods() {
        login();
        CulturalCreativeActivity a = Robolectric.buildActivity(CulturalCreativeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.cc_commodity_list);
        // The first page holds both cultural goods.
        idleUntil(() -> rows(list) == 2);
        assertEquals("蜡染书签", text(row(list, 0), R.id.cc_left_item_title));
        // List prices use two decimals, unlike the one-decimal totals on checkout screens.
        assertEquals("18.00", text(row(list, 0), R.id.cc_left_item_price));

        loadMore(a.findViewById(R.id.cc_commodity_refresh));
        // Loading more adds nothing, so the stub's data fits on one page and the list is not
        // duplicated.
        assertEquals(2, rows(list));

        row(list, 0).findViewById(R.id.cc_left_item_btn).performClick();
        ShopDetailActivity d = next(a, ShopDetailActivity.class);
        idleUntil(() -> text(d, R.id.shop_detail_info_name).equals("蜡染书签"));
    }

    @Test
    public void goodsDetailChoosesASizeAddsToTheCartAndBuysNow() {
        login();
        // Only onCreate runs here, so the product data has not loaded when the size button is
        // tapped.
        ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("productId", "p1")).create();
        ShopDetailActivity a = c.get();
        a.findViewById(R.id.shop_detail_choice_speci).performClick();
        assertEquals("请等待数据加载完成", ShadowToast.getTextOfLatestToast());
        // Completing the lifecycle starts the load.
        c.start().postCreate(null).resume().visible();
        // the size dialog opens by itself once its data is there
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_speci_sizes) != null);
        assertEquals("黔山夜话（纸质版）", text(a, R.id.shop_detail_info_name));
        assertEquals("39.00", text(a, R.id.shop_detail_price));
        assertEquals("已购128本", text(a, R.id.shop_detail_bought));
        assertEquals("黔山书局", text(a, R.id.shop_detail_publish_name));
        assertEquals("贵州黔山出版有限公司", text(a, R.id.shop_detail_publish_company));

        Dialog sizes = ShadowDialog.getLatestDialog();
        assertEquals("¥39.00", text(sizes.findViewById(R.id.choice_speci_price)));
        ((ViewGroup) sizes.findViewById(R.id.choice_speci_sizes)).getChildAt(1).performClick();
        idleUntil(() -> text(sizes.findViewById(R.id.choice_speci_price)).equals("¥59.00"));
        assertEquals("库存5件", text(sizes.findViewById(R.id.choice_speci_residual)));
        sizes.findViewById(R.id.choice_speci_confirm).performClick();
        // Confirming copies the chosen size's name and price onto the detail page.
        assertEquals("精装", text(a, R.id.shop_detail_choice_speci));
        assertEquals("59.00", text(a, R.id.shop_detail_price));

        a.findViewById(R.id.shop_detail_add_car).performClick();
        // Add-to-cart on the page reopens the size dialog instead of adding; the dialog's own
        // button adds.
        assertTrue(sizes.isShowing());
        sizes.findViewById(R.id.choice_speci_add_car).performClick();
        idleUntil(() -> "已添加至购物车".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.shop_detail_entry_car).performClick();
        ShopCarActivity car = next(a, ShopCarActivity.class);
        RecyclerView groups = car.findViewById(R.id.shop_car_list);
        idleUntil(() -> rows(groups) == 1);
        // The cart line carries the size chosen in the dialog.
        assertEquals("精装", text(line(groups, R.id.shop_car_item_list, 0, 0), R.id.shop_car_s_item_tag));

        a.findViewById(R.id.shop_detail_buy_now).performClick();
        sizes.findViewById(R.id.choice_speci_buy_now).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent buy = shadowOf(a).peekNextStartedActivity();
        // Buy-now marks the checkout with source "1", unlike "2" from the cart.
        assertEquals("1", buy.getStringExtra("fromSource"));
        ShopDetailSizeActivity checkout = next(a, ShopDetailSizeActivity.class);
        // 59 for the chosen size + 5 postage for the default address = 64.0.
        idleUntil(() -> text(checkout, R.id.shop_detail_true_price).equals("64.0"));
        assertEquals("¥5.0", text(checkout, R.id.shop_detail_post_price));
    }

    @Test
    public void goodsDetailShowsTheNoDataAndNoNetworkPanels() {
        login();
        // p9 is not a product on the stub server, so the page shows the no-data panel and keeps
        // the info hidden.
        ShopDetailActivity missing = detail("p9");
        idleUntil(() -> shown(missing.findViewById(R.id.no_data)));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!shown(missing.findViewById(R.id.shop_detail_info_parent)));

        ConnectivityManager cm = (ConnectivityManager) missing.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network and the server stopped, both the connectivity check and the
        // request fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        int port = server.port();
        server.stop();
        ShopDetailActivity offline = detail("p1");
        // This is asserted without waiting, so the no-network panel is already shown when setup
        // returns.
        assertTrue(shown(offline.findViewById(R.id.page_not_network)));
        assertTrue(!shown(offline.findViewById(R.id.shop_detail_info_parent)));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The new server on the old port has no session, hence the second login before refreshing.
        server = StubServer.start(port);
        login();
        // The refresh button reloads the same page object, which must swap the no-network panel
        // for the info.
        offline.findViewById(R.id.network_error_refresh).performClick();
        idleUntil(() -> text(offline, R.id.shop_detail_info_name).equals("黔山夜话（纸质版）"));
        assertTrue(shown(offline.findViewById(R.id.shop_detail_info_parent)));
        assertTrue(!shown(offline.findViewById(R.id.page_not_network)));
    }

    @Test
    public void publisherPageShowsItsTabsAndPagedGoods() {
        login();
        ShopDetailActivity d = detail("p1");
        idleUntil(() -> text(d, R.id.shop_detail_publish_name).equals("黔山书局"));
        d.findViewById(R.id.shop_detail_publish_parent).performClick();
        PublishDetailActivity p = next(d, PublishDetailActivity.class);
        RecyclerView tabs = p.findViewById(R.id.publish_detail_tab_list);
        RecyclerView goods = p.findViewById(R.id.publish_detail_book_list);
        // The publisher's first tab lists two goods.
        idleUntil(() -> rows(goods) == 2);
        assertEquals("黔山书局", text(p, R.id.publish_detail_name));
        assertEquals("期刊", text(row(tabs, 1), R.id.library_book_tab_name));
        assertEquals("黔山夜话（纸质版）", text(row(goods, 0), R.id.eall_book_title));
        loadMore(p.findViewById(R.id.publish_detail_refresh));
        // Loading more adds nothing, so the list stays at two.
        assertEquals(2, rows(goods));

        row(tabs, 1).findViewById(R.id.library_book_tab_parent).performClick();
        // The second tab has no goods, so the empty panel shows.
        idleUntil(() -> shown(p.findViewById(R.id.publish_detail_empty)));
        row(tabs, 0).findViewById(R.id.library_book_tab_parent).performClick();
        // Going back to the first tab reloads its two goods.
        idleUntil(() -> rows(goods) == 2);
        row(goods, 1).findViewById(R.id.eall_book_parent).performClick();
        ShopDetailActivity next = next(p, ShopDetailActivity.class);
        // Row 1 opens the second product's detail.
        idleUntil(() -> text(next, R.id.shop_detail_info_name).equals("乌江纪行（纸质版）"));
    }
}
