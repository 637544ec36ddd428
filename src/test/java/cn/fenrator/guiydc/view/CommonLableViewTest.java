/*
 * Checks that CommonLableView adds one child per title given to setSonContent, and that clicking a
 * child reports its position, its title and the tag from setLableTag to the item listener.
 */
package cn.fenrator.guiydc.view;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonLableViewTest {

    @Test
    public void tappedLabelReportsPositionTitleAndTag() {
        CommonLableView view = new CommonLableView(RuntimeEnvironment.getApplication());
        view.setLableTag("history");
        String[] clicked = new String[1];
        // A one-element array lets the lambda write the result back.
        view.setOnItemClickListener((v, position, title, tag) -> clicked[0] = position + "/" + title + "/" + tag);
        view.setSonContent(new ArrayList<>(Arrays.asList("三体", "活着", "围城")));

        // Child 1 holds the second title, so the expected report is position 1 with that title.
        view.getChildAt(1).performClick();

        assertEquals("1/活着/history", clicked[0]);
    }
}
