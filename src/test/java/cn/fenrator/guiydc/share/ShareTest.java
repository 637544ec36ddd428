/*
 * Drives the app's share sheet end to end and reads what it would hand to the system. shareSheet
 * waits for the sheet dialog, choose lays its list out and taps one target, and sharedText unwraps
 * the chooser intent that the tap starts. The tests cover the app-wide share centre opened by URL
 * and a book's share button, checking the text, the link and the toast shown when a target cannot
 * be used.
 */
package cn.fenrator.guiydc.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.web.WebPageTest;

public class ShareTest extends AppTestSupport {

    /**
     * Requires the latest dialog to be both showing and holding the share list, so any other
     * dialog that happens to be latest is never returned as the sheet.
     */
    private static Dialog shareSheet() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_common_list) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a share target of the sheet: 0 微信, 1 朋友圈, 2 QQ, 3 QQ空间, 4 微博. */
    private static void choose(Dialog sheet, int target) {
        // A RecyclerView that has never been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null; the exact 1080×600 specs force a
        // layout pass before the tap.
        RecyclerView list = sheet.findViewById(R.id.share_common_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(target).itemView.performClick();
    }

    private static String sharedText(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reads
        // the next share that was started.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareTheAppToQqOrWithoutWeChat() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UrlUtils.startActivity(screen, "gydc://shareCenter");
        choose(shareSheet(), 2);
        // The shared text is three lines: title, slogan, and the share page under the stub
        // server's base address.
        assertEquals("阅读书城\n好书随身读\n" + WebPageTest.base() + "files/share.html", sharedText(screen));

        // The same screen is reused; sharedText already consumed the first intent, so nothing from
        // the QQ share is left over.
        UrlUtils.startActivity(screen, "gydc://shareCenter");
        choose(shareSheet(), 0);
        // Target 0 starts no chooser here; the only result is the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAnEBookShowsTheBookAndSendsItsLink() {
        PreReadActivity book = Robolectric.buildActivity(PreReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreReadActivity.class).putExtra("bookId", "b1")).setup().get();
        TextView title = book.findViewById(R.id.activity_pre_title);
        // The title must have loaded first, because the sheet shows the book's name (checked
        // below).
        idleUntil(() -> "黔山夜话".equals(title.getText().toString()));
        book.findViewById(R.id.activity_pre_share).performClick();
        Dialog sheet = shareSheet();
        assertEquals("黔山夜话", ((TextView) sheet.findViewById(R.id.share_common_book_name)).getText().toString());
        choose(sheet, 4);
        String text = sharedText(book);
        // Only the last line is compared; it is the share page with the bookId extra "b1" appended
        // as a query parameter.
        assertEquals(WebPageTest.base() + "files/share.html?bookId=b1", text.substring(text.lastIndexOf('\n') + 1));
    }
}
