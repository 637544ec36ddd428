/*
 * Checks that a looping Banner of three pages reports real page indices to its RectangleIndicator
 * as main-looper time passes, wrapping from the last page back to the first. It then checks that
 * changing the adapter's data in place gives the indicator the new page count and the first page.
 * Robolectric hosts the banner in an activity, and idling the main looper is what moves time
 * forward.
 */
package cn.fenrator.guiydc.view.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.adapter.BannerAdapter;
import cn.fenrator.guiydc.utils.config.IndicatorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Each page is a blank View that fills its parent, and nothing is bound to it, because the
     * test only reads indicator positions.
     */
    static class PageAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
        PageAdapter(List<String> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, String item, int position, int size) {
        }
    }

    @Test
    public void loopReportsRealPositionsAndWrapsAround() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> pages = new ArrayList<>(Arrays.asList("a", "b", "c"));
        PageAdapter adapter = new PageAdapter(pages);
        Banner<String, PageAdapter> banner = new Banner<>(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(300, 150));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setAdapter(adapter);
        banner.start();
        RectangleIndicator indicator = new RectangleIndicator(activity);
        banner.setIndicator(indicator);
        // Runs all pending main-looper work, so the indicator's config matches the three-page
        // adapter before the first assertions.
        shadowOf(Looper.getMainLooper()).idle();

        IndicatorConfig config = indicator.getIndicatorConfig();
        assertEquals(3, config.getIndicatorSize());
        assertEquals(0, config.getCurrentPosition());
        // Each 3 s of looper time is expected to turn exactly one page. Starting at 0, the indices
        // go 1, then 2, then 0 again instead of a fourth index, and then 1.
        for (int expected : new int[]{1, 2, 0, 1}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(expected, config.getCurrentPosition());
        }

        // 调用方原地换数据后通知：指示器拿到新的页数，回到第一页
        pages.clear();
        pages.addAll(Arrays.asList("x", "y"));
        // The adapter sees the new pages only because the list passed to its constructor is the
        // same object that was cleared and refilled above.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, config.getIndicatorSize());
        assertEquals(0, config.getCurrentPosition());
    }
}
