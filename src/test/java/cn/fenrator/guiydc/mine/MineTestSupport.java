/*
 * Shared setup for the Mine tests that need a logged-in reader. openMine logs in, grants camera
 * and storage permissions, opens MainActivity on the Mine tab and waits until the nickname shows
 * and the menu has loaded without a coupon row; the result is kept in main for the other helpers.
 * row and find locate views by their visible text, and item binds a list row by laying the list
 * out. pick plays a person choosing files in the system picker that the app's media picker opens.
 */
package cn.fenrator.guiydc.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.MediaPickActivity;

/**
 * The Mine tab of a logged-in reader, with the server's rows and header loaded; and the system
 * picker answered as a person picks files in it.
 */
public abstract class MineTestSupport extends AppTestSupport {

    /**
     * Set by openMine; row and mineName read from it.
     */
    protected MainActivity main;

    protected void openMine() {
        login();
        // Granted before the activity starts so avatar and media flows go straight to the picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_tv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The missing coupon row marks that the server's menu, not a default one, has been drawn.
        idleUntil(() -> "书友小明".contentEquals(mineName().getText()) && find(main.getWindow().getDecorView(), "我的优惠券") == null);
    }

    protected TextView mineName() {
        return main.findViewById(R.id.mine_top_username);
    }

    /** The Mine row with this title. */
    protected View row(String title) {
        // Throws a NullPointerException if no view shows the title, and the climb fails the same
        // way if no ancestor has the row id.
        View v = find(main.getWindow().getDecorView(), title);
        while (v.getId() != R.id.mine_item_parent) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view under root that shows this text, or null. */
    protected static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row at this position, after a layout pass. */
    protected static View item(RecyclerView list, int position) {
        // AT_MOST lets the list take only the height its rows need, up to 20000, so every row gets
        // bound; layout then uses that measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A position with no bound holder gives a null holder and a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the picker that {@code from} opened with these files; returns the picker. */
    protected static Activity pick(Activity from, File... files) {
        // The media picker is built from the intent that from started, so from must have just
        // opened it.
        MediaPickActivity pick = Robolectric.buildActivity(MediaPickActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The picker starts the system chooser for a result; that request is answered below with
        // the files.
        ShadowActivity.IntentForResult request = shadowOf(pick).getNextStartedActivityForResult();
        // The first file creates the clip and the rest are added as items, so several files come
        // back as a multi-select result.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Result code OK with the clip data is what the picker reads as a completed choice.
        shadowOf(pick).receiveResult(request.intent, Activity.RESULT_OK, result);
        return pick;
    }
}
