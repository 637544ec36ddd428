/*
 * Builds two fixed information pages and checks that each shows its heading text.
 */
package cn.fenrator.guiydc.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

    private static int shown(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches a case-insensitive substring anywhere in the tree, so a count
        // of exactly 1 also rules out the text appearing twice.
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void submitMethodAndUploadNoticeShowTheirPages() {
        assertEquals(1, shown(Robolectric.buildActivity(SubmiMethodActivity.class).setup().get(), "提交方式"));
        assertEquals(1, shown(Robolectric.buildActivity(UpShouldKnowActivity.class).setup().get(), "上传须知"));
    }
}
