/*
 * Tests for the message list reached from the Mine tab's 消息通知 row, run against the stub server's
 * seeded account. openMessages taps the row and waits until the list holds the expected number of
 * rows, and title reads a row after a forced layout pass. The messages and list fields are set
 * only by openMessages, so row and title may be called only after it. One test covers paging,
 * loading more and refreshing. The other covers opening an unread message, which follows its link,
 * clears the row's dot and lowers the badge on Mine.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.mine.MyMessageActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;

/** Job 100: messages from Mine's 消息通知 row. */
public class MessageTest extends MineTestSupport {

    /**
     * The message screen started from Mine; null until openMessages runs.
     */
    private MyMessageActivity messages;
    private RecyclerView list;

    /**
     * The count tag on the Mine row, read from main, so openMine must have run first.
     */
    private TextView badge() {
        return row("消息通知").findViewById(R.id.mine_item_tag);
    }

    /**
     * Waiting on the adapter count, not on a fixed idle, covers the network round trip; the test
     * hangs or fails in idleUntil if the server returns a different number of rows.
     */
    private void openMessages(int rows) {
        row("消息通知").performClick();
        messages = next(main, MyMessageActivity.class);
        list = messages.findViewById(R.id.message_list);
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * Goes through item, which lays the list out first, so a row not yet bound still has a view
     * holder.
     */
    private View row(int position) {
        return item(list, position);
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.message_title)).getText().toString();
    }

    @Test
    public void listLoadsMoreAndRefreshes() {
        // Ten messages on top of the two the account already has unread, so the badge reads 12 and
        // the first page, of ten, holds only these.
        for (int i = 1; i <= 10; i++) {
            server.message(PHONE, "通知" + i, "gydc://newBook");
        }
        openMine();
        assertEquals("12", badge().getText().toString());
        openMessages(10);
        // Newest first: 通知10 was added last, so it leads the list.
        assertEquals("通知10", title(0));

        SmartRefreshLayout refresh = messages.findViewById(R.id.refresh);
        refresh.autoLoadMore();
        // Advancing the main looper's clock lets the refresh layout's timed load-more animation
        // start the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // Position 10 is the first row of the second page, one of the account's two older
        // messages, so paging appended after the ten new ones.
        assertEquals("新书上架", title(10));

        server.message(PHONE, "新到的通知", "gydc://newBook");
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh goes back to the first page, so the count falls from 12 to 10 and the message
        // added just now is at the top.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && "新到的通知".equals(title(0)));
    }

    @Test
    public void openingUnreadMessageMarksItReadAndOpensItsLink() {
        openMine();
        assertEquals("2", badge().getText().toString());
        openMessages(2);
        // The dot on an unread row; with no messages added, row 0 is one of the account's two
        // unread ones.
        View dot = row(0).findViewById(R.id.message_count);
        assertEquals(View.VISIBLE, dot.getVisibility());

        row(0).performClick();
        // The message's link is followed at once, so the started intent is checked before the read
        // mark arrives.
        Intent link = shadowOf(messages).getNextStartedActivity();
        assertEquals(PreReadActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("b1", link.getStringExtra("bookId"));
        idleUntil(() -> row(0).findViewById(R.id.message_count).getVisibility() == View.GONE);
        // The badge drops from 2 to 1 only after the read call returns and Mine reloads its count.
        idleUntil(() -> "1".contentEquals(badge().getText()));
        // Checks the server's own unread count as well, so the drop is not only in the UI.
        assertEquals(1, ApiServiceFactory.createService(UserApi.class).findUserCount().blockingFirst().getData().getCount());
    }
}
