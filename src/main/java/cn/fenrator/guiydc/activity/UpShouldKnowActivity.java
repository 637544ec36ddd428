/*
 * Shows a static screen: it turns on the translucent status bar and inflates its layout, with no
 * further logic or data.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;

public class UpShouldKnowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_up_should_know);
    }
}
