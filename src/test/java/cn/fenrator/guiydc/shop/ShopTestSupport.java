/*
 * Static helpers that the shop tests share. They build service proxies for the shop and user APIs,
 * turn alternating key/value arguments into a JSON request body, and unwrap responses while
 * asserting status 200. cart() chains these: it adds sizes through the API, then reads back every
 * line id from one cart page. Rows are reached by forcing a fixed 1080×8000 measure and layout on
 * a RecyclerView before asking for a holder, and line() repeats that pass for the list nested in a
 * group row. The address helpers fill the editor, then answer its area dialogs in order before
 * saving.
 */
package cn.fenrator.guiydc.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowAlertDialog;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.api.ShopApi;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

/**
 * Helpers of the shop screen tests: lists laid out as on a phone, the area picker, and the seed
 * account's cart and addresses set up through the server's own API.
 */
abstract class ShopTestSupport extends AppTestSupport {

    static ShopApi shop() {
        return ApiServiceFactory.createService(ShopApi.class);
    }

    static UserApi user() {
        return ApiServiceFactory.createService(UserApi.class);
    }

    /**
     * kv is read in pairs: even indexes are keys cast to String, odd indexes are their values. So
     * body("index", "0", "size", "10") maps index to "0" and size to "10". An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, a non-String key throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    static RequestBody body(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return Gsons.toBody(map);
    }

    /** The answer's data; the call must succeed. */
    static <T> T call(Observable<BaseResponse<T>> request) {
        BaseResponse<T> response = request.blockingFirst();
        // The server's message is the assertion text, so a refused call reports why it failed;
        // getData is only reached for status 200.
        assertEquals(response.getMsg(), 200, response.getStatus());
        return response.getData();
    }

    /** Puts one of each size into the cart and answers the cart's line ids. */
    static List<String> cart(String... sizeIds) {
        for (String sizeId : sizeIds) {
            call(shop().addShopCar(body("id", sizeId)));
        }
        List<String> ids = new ArrayList<>();
        // Only the page requested with index "0" and size "10" is read, so lines beyond it are not
        // returned. Ids come out group by group, in the order the server lists them.
        for (ShopCarListBean group : call(shop().getShopCarList(body("index", "0", "size", "10"))).getRecords()) {
            for (ShopCarListBean.ListBean line : group.getList()) {
                ids.add(line.getId());
            }
        }
        return ids;
    }

    /** The row at this position, after a layout pass of the list. */
    static View row(RecyclerView list, int position) {
        // The exact 1080 by 8000 size lets the list lay out rows without a window, and the tall
        // height keeps far positions laid out. A position that still isn't laid out gets a null
        // holder, and the itemView access then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Line {@code line} of the shop group at {@code group} (cart and checkout nest one list in each group). */
    static View line(RecyclerView groups, int listId, int group, int line) {
        // The outer pass lays out the groups to find the group row; the inner list with listId
        // inside that row gets its own pass of the same size before its line is taken.
        return row(row(groups, group).findViewById(listId), line);
    }

    static int rows(RecyclerView list) {
        // Counts adapter items whether or not they are laid out.
        return list.getAdapter().getItemCount();
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** Fills the address editor, picks the area by province, city and county names, and saves. */
    static void saveAddress(Activity editor, String name, String phone, String detail, String... area) {
        ((EditText) editor.findViewById(R.id.add_addr_name)).setText(name);
        ((EditText) editor.findViewById(R.id.add_addr_phone)).setText(phone);
        ((EditText) editor.findViewById(R.id.add_addr_detail)).setText(detail);
        // The area is picked before the save click, so saving sees every field filled.
        pickArea(editor, area);
        editor.findViewById(R.id.add_addr_save).performClick();
    }

    /** Taps the area field of the address editor and picks province, city and county by name. */
    static void pickArea(Activity editor, String... names) {
        // Each name needs a new dialog. The loop waits until the latest alert dialog differs from
        // the one just used and is showing, then taps the item whose label equals the name, so
        // pickArea(editor, a, b, c) needs three dialogs in turn. A name missing from the items
        // gives index -1 to clickOnItem.
        editor.findViewById(R.id.add_addr_area).performClick();
        // A one-element array lets the lambda store the dialog it found, since captured locals
        // must be effectively final.
        AlertDialog[] picker = {null};
        for (String name : names) {
            AlertDialog previous = picker[0];
            idleUntil(() -> {
                picker[0] = ShadowAlertDialog.getLatestAlertDialog();
                return picker[0] != null && picker[0] != previous && picker[0].isShowing();
            });
            shadowOf(picker[0]).clickOnItem(Arrays.asList(shadowOf(picker[0]).getItems()).indexOf(name));
        }
    }
}
