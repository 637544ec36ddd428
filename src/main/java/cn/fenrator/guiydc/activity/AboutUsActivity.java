/*
 * Shows the about screen. onCreate sets a translucent status bar, the layout and the back button,
 * then requests the about data through BaseActivity.post without a loading dialog. Because post
 * delivers on the main thread, showAboutUs fills the views directly when the answer arrives.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.UserApi;
import cn.fenrator.guiydc.model.res.AboutUsBean;
import cn.fenrator.guiydc.model.res.TargetItemListData;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;

import com.bumptech.glide.Glide;

/**
 * About the app: logo, name, version and description from the server, and rows that open their links.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_us_back).setOnClickListener(v -> finish());
        // post ties the request to this screen, and onDestroy disposes it, so showAboutUs never
        // runs after the screen is gone.
        post(ApiServiceFactory.createService(UserApi.class).getAboutUs(), this::showAboutUs);
    }

    private void showAboutUs(AboutUsBean bean) {
        // A status-200 answer with null data leaves the views as they are in the layout.
        if (bean == null) return;
        Glide.with(this).load(bean.getAppLogo()).into((ImageView) findViewById(R.id.about_us_logo));
        ((TextView) findViewById(R.id.about_us_name)).setText(bean.getAppName());
        ((TextView) findViewById(R.id.about_us_version)).setText("版本 " + bean.getAppLatestVersion());
        ((TextView) findViewById(R.id.about_us_desc)).setText(bean.getAppDescription());
        LinearLayout rows = findViewById(R.id.about_us_rows);
        // Old rows are removed first, so a second answer replaces the rows instead of adding to
        // them.
        rows.removeAllViews();
        if (bean.getTargetItemList() == null) return;
        for (TargetItemListData item : bean.getTargetItemList()) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_about_us, rows, false);
            row.setText(item.getName());
            // Each row opens its own item's URL through BaseActivity.startActivity, which hands it
            // to UrlUtils.
            row.setOnClickListener(v -> startActivity(item.getAndroidTargetUrl()));
            rows.addView(row);
        }
    }
}
