/*
 * Drives the feedback form opened from Mine: typing text, adding picked images to the image slot
 * list, deleting one, and submitting. form and slots are set by openForm and used by the helpers,
 * so each test calls openForm first. Outcomes are checked three ways: the page that opens next,
 * the latest toast, and the feedback records the test server received.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.FeedBackActivity;
import cn.fenrator.guiydc.activity.FeedBackSuccActivity;

/** Job 102: feedback from Mine's 用户反馈 row. */
public class FeedbackTest extends MineTestSupport {

    private FeedBackActivity form;
    private RecyclerView slots;

    private void openForm(String text) {
        openMine();
        row("用户反馈").performClick();
        form = next(main, FeedBackActivity.class);
        // Image slots are counted from this list's adapter.
        slots = form.findViewById(R.id.img_feedback);
        ((EditText) form.findViewById(R.id.feedback_content)).setText(text);
    }

    /** Taps the add slot (first) and picks these; the slots then number {@code shown}. */
    private void addImages(int shown, File... images) {
        item(slots, 0).findViewById(R.id.feed_back_img).performClick();
        // Each pick finishes the picker, which is what lets the slot count settle before it is
        // checked.
        Activity picker = pick(form, images);
        idleUntil(picker::isFinishing);
        // With two images picked the list shows 3 items, and with three it also shows 3.
        assertEquals(shown, slots.getAdapter().getItemCount());
    }

    private void submit() {
        // Clears earlier intents such as the picker's, so the later peek sees only what submitting
        // started.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.submit_feedback).performClick();
    }

    /**
     * The file is zero-filled and exactly size bytes long, so its length alone tells which file a
     * slot holds.
     */
    private static File file(int size) throws Exception {
        File f = File.createTempFile("shot", ".jpg");
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    @Test
    public void feedbackWithImagesIsSent() throws Exception {
        openForm("书页加载太慢");
        addImages(3, file(1000), file(2000));
        submit();
        // Submission is asynchronous, so the test waits for the success page to be started.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        FeedBackSuccActivity done = next(form, FeedBackSuccActivity.class);
        assertEquals("感谢您的反馈，我们会尽快处理！", ((TextView) done.findViewById(R.id.feed_succ_msg)).getText().toString());
        assertTrue(form.isFinishing());
        Map<String, Object> sent = server.feedback().get(0);
        assertEquals("书页加载太慢", sent.get("content"));
        // The two picked images arrive as two entries in imageList.
        assertEquals(2, ((List<?>) sent.get("imageList")).size());
    }

    @Test
    public void deletedImageStaysDeletedWhenMoreArePicked() throws Exception {
        openForm("封面显示不全");
        addImages(3, file(1000), file(2000), file(3000));
        item(slots, 2).findViewById(R.id.feed_back_delete).performClick();
        addImages(3, file(4000));
        long[] sizes = new long[3];
        for (int i = 0; i < 3; i++) {
            View img = item(slots, i).findViewById(R.id.feed_back_img);
            // Each image view's tag under this key holds its file's path, which is used here to
            // read back the file length.
            sizes[i] = new File((String) img.getTag(R.id.feed_back_img)).length();
        }
        // The deleted 3000-byte file does not come back after another pick, and the new file takes
        // its place.
        assertEquals("[1000, 2000, 4000]", java.util.Arrays.toString(sizes));
    }

    @Test
    public void feedbackWithoutTextIsRefused() {
        openForm("");
        submit();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty text is refused before any request, so no page is opened.
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void imageTheServerRefusesKeepsTheForm() throws Exception {
        openForm("截图太大");
        // 6 << 20 is 6291456 bytes, so the file is too large and the server refuses it. The form
        // stays open and no feedback is recorded.
        addImages(2, file(6 << 20));
        submit();
        idleUntil(() -> "文件不能超过5M".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertTrue(server.feedback().isEmpty());
    }
}
