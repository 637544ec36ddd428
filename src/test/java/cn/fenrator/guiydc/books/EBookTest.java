/*
 * Drives the e-book hub end to end against the stub server, from the first icon of the home tab's
 * top list. The test checks the rotating recommendation, the new-books strip and its more link,
 * the paged all-books list with its category tabs, and the search entry. Each step waits for its
 * asynchronous load before asserting, so the later checks rely on the earlier waits having filled
 * the views.
 */
package cn.fenrator.guiydc.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.BaseSearchActivity;
import cn.fenrator.guiydc.activity.EBookActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.NewBookActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;

/** Jobs 23–26: the e-book hub, opened from the home tab's 电子书 icon (route eBookList). */
public class EBookTest extends BookScreens {

    @Test
    public void recommendedNewGridCategoriesAndSearch() {
        // Seeds the stub server with book sets under these two codes. The row counts asserted
        // below (10, then 13) depend on these sets.
        server.addBooks("101", 10);
        server.addBooks("104", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main).contains("电子书|免费"));
        tapRow(main.findViewById(R.id.fragment_home_top_list), 0);
        EBookActivity e = next(main, EBookActivity.class);
        TextView title = e.findViewById(R.id.ebook_recomm_title);
        RecyclerView list = e.findViewById(R.id.ebook_all_list);
        waitFor(() -> title.getText().length() > 0 && shown(e).contains("文学小说") && rows(list) == 10);
        // the first rows were bound as empty placeholders before the categories came
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.eall_book_desc).getVisibility());

        String first = title.getText().toString();
        // The refresh may return the same title again, so it is tapped up to five times. Each try
        // waits at most one second for a different title before the loop condition is checked
        // again.
        for (int i = 0; i < 5 && title.getText().toString().equals(first); i++) {
            tapFirst(e.findViewById(R.id.ebook_recomm_refresh));
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> !title.getText().toString().equals(first) || System.currentTimeMillis() > until);
        }
        assertNotEquals(first, title.getText().toString());
        tapFirst(e.findViewById(R.id.ebook_recomm_parent));
        assertEquals(PreReadActivity.class.getName(), started(e).getComponent().getClassName());

        assertEquals("黔山夜话|石泉|乌江纪行|林远|苗岭童谣|吴小禾|茶马古道|陈叙|山城旧事|周默|星河笔记|许言|",
                shown(e.findViewById(R.id.ebook_new_list)));
        tapFirst(e.findViewById(R.id.ebook_new_more));
        Intent more = started(e);
        assertEquals(NewBookActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("02", more.getStringExtra("typeCode"));

        // The first pull-up adds the next page (10 to 13 rows). The second finds no further page
        // and leaves the count unchanged.
        pullUp(e.findViewById(R.id.ebook_all_refresh));
        assertEquals(13, rows(list));
        pullUp(e.findViewById(R.id.ebook_all_refresh));
        assertEquals(13, rows(list));
        tapRow(e.findViewById(R.id.ebook_all_tab), 3);
        waitFor(() -> shown(e).contains("暂无数据"));

        tapFirst(e.findViewById(R.id.ebook_recomm_search));
        assertEquals(BaseSearchActivity.class.getName(), started(e).getComponent().getClassName());
    }
}
