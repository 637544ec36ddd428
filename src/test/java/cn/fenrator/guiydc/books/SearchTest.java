/*
 * Tests the search screen against the stub server. It covers the hot labels on open, keyword
 * search in the e-book and paper tabs with the keyword highlighted, the history of opened results
 * for a logged-in user, the empty-keyword and no-hit messages, paging with a failed page retried,
 * and an adapter clearing a recycled row. open() keeps the activity controller in a field, so a
 * test can replay the return from another screen.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.BaseSearchActivity;
import cn.fenrator.guiydc.activity.ShopDetailActivity;
import cn.fenrator.guiydc.adapter.SearchContentAdapter;
import cn.fenrator.guiydc.model.res.CommonSearchBean;
import stubserver.StubServer;

/** Jobs 11–15: the search page (reached from home, 书城 and the e-book hub). */
public class SearchTest extends BookScreens {

    /**
     * Set by open() and used to drive the lifecycle of the search screen opened last.
     */
    private ActivityController<BaseSearchActivity> controller;

    private BaseSearchActivity open() {
        controller = Robolectric.buildActivity(BaseSearchActivity.class).setup();
        BaseSearchActivity s = controller.get();
        // The hot labels appearing marks the screen as loaded, and tests search only after that.
        waitFor(() -> shown(s).contains("黔山夜话|黔山夜话（纸质版）|"));
        return s;
    }

    private static void search(BaseSearchActivity s, String key) {
        ((EditText) s.findViewById(R.id.activity_base_search_input)).setText(key);
        // Tapping this button runs the search with the text just set.
        tapFirst(s.findViewById(R.id.activity_base_search_cancle));
    }

    @Test
    public void hotLabelsKeywordInBothTabsAndMyHistory() {
        login();
        BaseSearchActivity s = open();
        // A logged-in user with no history yet sees no history section.
        assertFalse(s.findViewById(R.id.activity_base_search_history).isShown());

        search(s, "黔山");
        RecyclerView results = s.findViewById(R.id.activity_base_search_content);
        waitFor(() -> rows(results) == 1);
        assertShows("黔山夜话|石泉：山里人家的十个夜晚|", results);
        assertFalse(s.findViewById(R.id.activity_base_search_hot_lable).isShown());
        // The matched part of the title carries a ForegroundColorSpan, whose start and end must
        // cover exactly the keyword.
        Spanned title = (Spanned) ((TextView) row(results, 0).findViewById(R.id.search_content_item_title)).getText();
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("黔山", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());

        tapRow(s.findViewById(R.id.activity_base_search_tab), 1);
        waitFor(() -> shown(results).startsWith("黔山夜话（纸质版）|"));
        tapRow(results, 0);
        assertEquals(ShopDetailActivity.class.getName(), started(s).getComponent().getClassName());
        // After the return, the paper results are still shown, and tab 0 shows the e-book results
        // again.
        controller.pause().stop().restart().start().resume(); // Back from the result
        assertShows("黔山夜话（纸质版）|", results);
        tapRow(s.findViewById(R.id.activity_base_search_tab), 0);
        assertShows("黔山夜话|石泉：", results);
        tapFirst(s.findViewById(R.id.activity_base_search_del));
        assertEquals("", ((EditText) s.findViewById(R.id.activity_base_search_input)).getText().toString());
        tapFirst(s.findViewById(R.id.ibLeft));
        assertTrue(s.isFinishing());

        // The new screen lists only the opened paper result under history, not the typed keyword.
        BaseSearchActivity again = open();
        waitFor(() -> shown(again.findViewById(R.id.activity_base_search_history_lable)).equals("黔山夜话（纸质版）|"));
    }

    @Test
    public void emptyKeywordNoHitsAndPagingInBothTabs() {
        server.addBooks("104", 12);
        BaseSearchActivity s = open();
        // An empty keyword only shows this toast.
        search(s, "");
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());

        search(s, "没有这本书");
        waitFor(() -> s.findViewById(R.id.activity_base_search_empty).isShown());
        assertEquals("未查询到相关内容", ((TextView) s.findViewById(R.id.activity_base_search_empty)).getText().toString());

        search(s, "新书");
        RecyclerView results = s.findViewById(R.id.activity_base_search_content);
        SmartRefreshLayout more = s.findViewById(R.id.activity_base_search_refresh);
        waitFor(() -> rows(results) == 10);
        assertFalse(s.findViewById(R.id.activity_base_search_empty).isShown());
        // Stopping the server makes the next page fail, so the rows stay at 10. After a restart
        // with the same 12 books, the retried pull-up loads the remaining 2, and a third pull-up
        // finds no more.
        int port = server.port();
        server.stop();
        pullUp(more);
        assertEquals(10, rows(results));
        server = StubServer.start(port);
        server.addBooks("104", 12);
        pullUp(more);
        assertEquals(12, rows(results));
        pullUp(more);
        assertEquals(12, rows(results));

        // The paper tab pages on its own: it starts again at 10 rows and loads its last 2.
        tapRow(s.findViewById(R.id.activity_base_search_tab), 1);
        waitFor(() -> rows(results) == 10);
        assertShows("新书1（纸质版）|", row(results, 0));
        pullUp(more);
        assertEquals(12, rows(results));
    }

    @Test
    public void aRecycledResultRowShowsNoEarlierImageOrSubtitle() {
        Activity a = Robolectric.setupActivity(Activity.class);
        SearchContentAdapter adapter = new SearchContentAdapter(a, items(CommonSearchBean[].class,
                "[{title:'黔山夜话',subTitle:'石泉著',imgUrl:'" + a.getString(R.string.base_url) + "files/book1.png'},{title:'乌江纪行'}]"));
        adapter.setKeyWord("黔山");
        RecyclerView.ViewHolder row = bound(adapter, 0);
        ImageView img = row.itemView.findViewById(R.id.search_content_item_img);
        waitFor(() -> img.getDrawable() != null);
        // Rebinds to an item with no image and no subtitle, then drains the main looper. The
        // drawable must be cleared while the background placeholder stays, and the subtitle text
        // must be emptied.
        adapter.bindViewHolder(row, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(img.getDrawable());
        assertNotNull(img.getBackground());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.search_content_item_text)).getText().toString());
    }
}
