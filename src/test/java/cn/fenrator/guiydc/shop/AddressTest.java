/*
 * Exercises the address book against the stub server: listing with the default mark, adding,
 * editing, and deleting through the editor screen. The list screen stays open throughout; each
 * editor is opened from it, and the list is expected to refresh itself after every save or delete.
 * A second test checks that values containing URL query characters reach the editor unchanged.
 */
package cn.fenrator.guiydc.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.AddEditAddrActivity;
import cn.fenrator.guiydc.activity.UserAddressActivity;

/**
 * The delivery addresses: the list with its default mark, add, edit and delete.
 */
public class AddressTest extends ShopTestSupport {

    /**
     * A row counts as default only when its default badge is VISIBLE; GONE and INVISIBLE both
     * count as not default.
     */
    private static boolean isDefault(View row) {
        return row.findViewById(R.id.user_address_default).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() {
        login();
        UserAddressActivity a = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_address_list);
        // The logged-in user starts with exactly one saved address, which is the default.
        idleUntil(() -> rows(list) == 1);
        assertEquals("张三", text(row(list, 0), R.id.user_address_username));
        assertEquals("贵州省贵阳市南明区中华南路1号", text(row(list, 0), R.id.user_address_addr));
        assertTrue(isDefault(row(list, 0)));

        a.findViewById(R.id.user_address_add).performClick();
        AddEditAddrActivity add = next(a, AddEditAddrActivity.class);
        // Ticking default before saving makes the new address the default, so the old row must
        // lose its badge.
        add.findViewById(R.id.add_addr_default).performClick();
        saveAddress(add, "李四", "13900000000", "建国路8号", "北京市", "北京市", "朝阳区");
        idleUntil(() -> rows(list) == 2);
        // Saving finishes the editor, returning to the list.
        assertTrue(add.isFinishing());
        // The shown address is province, city, county and detail joined with no separator.
        assertEquals("北京市北京市朝阳区建国路8号", text(row(list, 1), R.id.user_address_addr));
        assertTrue(isDefault(row(list, 1)));
        assertTrue(!isDefault(row(list, 0)));

        row(list, 1).findViewById(R.id.user_address_edit).performClick();
        AddEditAddrActivity edit = next(a, AddEditAddrActivity.class);
        // Opened from a row's edit button, the editor is in edit mode and is prefilled from that
        // row.
        assertEquals("编辑收货地址", text(edit, R.id.add_addr_title));
        assertEquals("李四", text(edit, R.id.add_addr_name));
        assertEquals("北京市北京市朝阳区", text(edit, R.id.add_addr_area));
        ((EditText) edit.findViewById(R.id.add_addr_detail)).setText("建国路9号");
        edit.findViewById(R.id.add_addr_save).performClick();
        // The list row changes only after the save round-trip, so the test waits for the new
        // detail text.
        idleUntil(() -> text(row(list, 1), R.id.user_address_addr).equals("北京市北京市朝阳区建国路9号"));
        assertTrue(isDefault(row(list, 1)));

        // Deletion is reached through the editor of row 0, the original address, and needs the
        // confirm dialog's positive button.
        row(list, 0).findViewById(R.id.user_address_edit).performClick();
        AddEditAddrActivity delete = next(a, AddEditAddrActivity.class);
        delete.findViewById(R.id.add_addr_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(list) == 1);
        // With the original gone, the added address moves up to row 0.
        assertEquals("李四", text(row(list, 0), R.id.user_address_username));
    }

    @Test
    public void theEditorGetsFieldsWithQuerySigns() {
        login();
        // Name and detail contain space, &, =, # and ?; if the editor received them through a
        // query string, they would be split or cut, so the exact strings are asserted back.
        call(user().saveAddress(body("name", "李 四&五", "phone", "13900000000", "detail", "路=8号#2?3", "province", "110000", "provinceDesc", "北京市")));
        UserAddressActivity a = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.user_address_list);
        idleUntil(() -> rows(list) == 2);
        row(list, 1).findViewById(R.id.user_address_edit).performClick();
        AddEditAddrActivity edit = next(a, AddEditAddrActivity.class);
        assertEquals("李 四&五", text(edit, R.id.add_addr_name));
        assertEquals("路=8号#2?3", text(edit, R.id.add_addr_detail));
    }
}
