/*
 * Shows the download list as two swipeable tabs, finished downloads and downloads in progress,
 * each backed by its own fragment. onCreate asks for external storage read and write permissions
 * and calls AppUtils.getDeviceIdNew once they are granted. It then wires the back button and
 * connects the tabs to the pager.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.DownListAdapter;
import cn.fenrator.guiydc.fragment.downList.DownCompleteFragment;
import cn.fenrator.guiydc.fragment.downList.DownIngFragment;
import cn.fenrator.guiydc.utils.common.AppUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DownListActivity extends BaseActivity {
    /**
     * Order must match tabs: index 0 is DownCompleteFragment for the first title, and index 1 is
     * DownIngFragment for the second.
     */
    List<Fragment> fragments = new ArrayList<>();
    /* 标题栏 */
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DownListAdapter tabAdapter;
    String[] tabs = {"已下载", "下载中"};
    private AppCompatImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //沉浸式布局设置为 ture
        setTranslucentStatus(true);
        setContentView(R.layout.activity_downlist);
        toolbar = findViewById(R.id.toolbar);
        // The lambda receives the granted permissions; the views below are set up without waiting
        // for it.
        request((requestCode, grantPermissions) -> AppUtils.getDeviceIdNew(DownListActivity.this),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        initView();
        initData();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabs);
        backImg = findViewById(R.id.h5_page_back);
        viewPager = findViewById(R.id.viewpager);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        fragments.add(new DownCompleteFragment());
        fragments.add(new DownIngFragment());
        tabAdapter = new DownListAdapter(getSupportFragmentManager(),fragments,tabs) ;

        // Calling setupWithViewPager before setAdapter still fills the tabs, because TabLayout
        // follows the pager's adapter changes. The titles come from the adapter, which was given
        // tabs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);

    }


}
