/*
 * Helpers shared by the order and payment tests. Orders are made through the shop API with
 * blocking calls, as the app's own screens would make them, so a login must come first. Routes are
 * opened from a throwaway activity through UrlUtils, the way a link in the app is followed. Lists
 * are laid out before rows are read. The confirm button of the newest dialog is tapped for confirm
 * steps.
 */
package cn.fenrator.guiydc.order;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

/**
 * The order screens' tests: orders made through the server's own API as the app makes them (the seed
 * account logged in), routes opened as a link does, and the dialogs' confirm button.
 */
abstract class OrderTestSupport extends AppTestSupport {

    /** An e-book order of this book, unpaid. */
    protected String bookOrder(String bookId) {
        // Returns the server-issued order number; the order is left unpaid.
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        return shop().bookCreateOrder(Gsons.toBody(map)).blockingFirst().getData().getOrderNo();
    }

    /** A goods order of one p1 in size z1 (¥39) to the default address (postage 5): ¥44, unpaid. */
    protected String goodsOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "z1");
        // Adding size z1 to the cart returns the new cart line, whose id the order is built from.
        Object line = ((Map<?, ?>) shop().addShopCar(Gsons.toBody(map)).blockingFirst().getData()).get("id");
        map.clear();
        map.put("addressId", "a1");
        // One cart line, with the account's address a1, gives one order of 39 plus postage 5,
        // total 44.
        map.put("shoppingTrolleyIdList", List.of(line));
        return shop().totalBuy(Gsons.toBody(map)).blockingFirst().getData().getOrderNo();
    }

    /** Opens an app route, as a link in the app does, and returns the screen it starts. */
    protected static <T extends Activity> T open(String url, Class<T> expected) {
        // A blank activity serves only as the starting context for the route.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlUtils.startActivity(from, url);
        // Fails inside next if the route starts a different screen.
        return next(from, expected);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i of a list, after a layout pass. */
    protected static View row(RecyclerView list, int i) {
        // The list is measured at most 4000 high but laid out at a full 4000, so rows below its
        // wrapped height are still bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // A position with no bound holder gives a NullPointerException here.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the confirm button of the dialog on screen. */
    protected static void confirm() {
        // Uses the latest dialog, so it must be called right after the action that opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    protected static ShopApi shop() {
        // A new service proxy on each call.
        return ApiServiceFactory.createService(ShopApi.class);
    }
}
