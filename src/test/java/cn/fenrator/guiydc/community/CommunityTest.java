/*
 * Tests the community tab of the main screen and the community detail screen against the stub
 * server. It covers two tabs of posts, paging that stops at an empty page, a page retried after a
 * failed load, the empty view, and the read count kept by the server. The row helper lays the list
 * out at a fixed 1080x1920 so holders exist. morePosts reaches into the stub server's private
 * state by reflection to multiply its posts.
 */
package cn.fenrator.guiydc.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.activity.CommunityDetailActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.web.WebPageTest;
import stubserver.StubServer;

public class CommunityTest extends AppTestSupport {

    private MainActivity main;

    /**
     * Clicks the community tab and drains the main looper so the fragment's views exist before the
     * list is looked up. It also sets main, which the tests use for later lookups.
     */
    private RecyclerView openCommunityTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_tv_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.fragment_comm_book_list);
    }

    private static View row(RecyclerView list, int position) {
        // The list has no view holders until it is measured and laid out.
        // findViewHolderForAdapterPosition gives null for a position without a holder, so a row
        // beyond the laid-out area would throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browseBothTabsLoadMoreAndOpenAPost() {
        RecyclerView list = openCommunityTab();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("读《黔山夜话》有感", text(row(list, 0), R.id.comm_talk_item_title));
        assertEquals("56次阅读", text(row(list, 0), R.id.comm_talk_item_count));

        // scrolled to the end: page 2 is empty, the list stays and the footer stops
        loadMore(main.findViewById(R.id.fragment_community_header_refresh));
        assertEquals(2, list.getAdapter().getItemCount());

        main.findViewById(R.id.fragment_comm_look_tab).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View post = row(list, 0);
        assertEquals("本周书友会预告", text(post, R.id.comm_talk_item_title));
        assertEquals(View.GONE, post.findViewById(R.id.comm_talk_item_count).getVisibility());

        // The post opens a web page at article/13, the id of this post.
        post.performClick();
        CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
        assertEquals(WebPageTest.base() + "article/13", shadowOf(WebPageTest.page(web)).getLastLoadedUrl());
    }

    /** The server's hot posts, eight times over: 16, two pages. */
    @SuppressWarnings("unchecked")
    private void morePosts() throws ReflectiveOperationException {
        // Reads StubServer's private field st, then the posts list inside it. The doubling runs
        // under the state object's own lock.
        Field st = StubServer.class.getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(server);
        Field posts = state.getClass().getDeclaredField("posts");
        posts.setAccessible(true);
        synchronized (state) {
            List<Object> list = (List<Object>) posts.get(state);
            // Each pass appends a copy of the list: 2, 4, 8, then 16 posts.
            for (int i = 0; i < 3; i++) {
                list.addAll(new ArrayList<>(list));
            }
        }
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        morePosts();
        RecyclerView list = openCommunityTab();
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = main.findViewById(R.id.fragment_community_header_refresh);
        int port = server.port();
        server.stop();
        // The load-more fails while the server is down and leaves 10 posts. The next load-more
        // must ask for that page again.
        loadMore(refresh);
        // The restarted server has only its default posts, so morePosts runs again before the
        // retry, and the retried page brings the total to 16.
        server = StubServer.start(port);
        morePosts();
        loadMore(refresh);
        assertEquals(16, list.getAdapter().getItemCount());
    }

    @Test
    public void noPostsShowTheEmptyView() {
        server.clearPosts();
        RecyclerView list = openCommunityTab();
        TextView empty = main.findViewById(R.id.fragment_reader_empty);
        // With no posts the list is hidden and the empty text is shown in its place.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无内容", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void detailScreenReadsItsPost() {
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class).setup().get();
        ArrayList<View> title = new ArrayList<>();
        // The title is searched by its text across the whole window, and exactly one view must
        // carry it.
        detail.getWindow().getDecorView().findViewsWithText(title, "社区详情", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // the server counts the read of post 13
        idleUntil(() -> readerCountOfPost13() == 1);
    }

    /**
     * Asks the server directly for the first page of type 02 posts and returns the reader count of
     * its first record.
     */
    private static int readerCountOfPost13() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "02");
        map.put("index", "0");
        map.put("size", "10");
        return ApiServiceFactory.createService(MainApi.class).getCommunityPageInfo(Gsons.toBody(map))
                .blockingFirst().getData().getRecords().get(0).getReaderCount();
    }
}
