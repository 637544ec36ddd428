/*
 * Opens About us from Mine's row and checks the app name, which loads asynchronously, and the
 * version label. It also checks that the official site link opens the in-app web view at the test
 * server's share page.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.AboutUsActivity;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;

/** About us, from Mine's 关于我们 row. */
public class AboutUsTest extends MineTestSupport {

    @Test
    public void aboutUsShowsTheAppAndOpensItsLinks() {
        openMine();
        row("关于我们").performClick();
        AboutUsActivity about = next(main, AboutUsActivity.class);
        TextView name = about.findViewById(R.id.about_us_name);
        // The name is filled in after a load, so the test waits for it instead of reading it at
        // once.
        idleUntil(() -> "阅读书城".contentEquals(name.getText()));
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());

        find(about.getWindow().getDecorView(), "官方网站").performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link is built from the test server's port, so it points at the local server.
        assertEquals("http://127.0.0.1:" + server.port() + "/files/share.html", web.getStringExtra("targetUrl"));
    }
}
