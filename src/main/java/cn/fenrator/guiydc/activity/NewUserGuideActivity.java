/*
 * Shows four guide images full screen. It inflates the guide layout and adds it to a separate
 * window through `WindowManager`, with status and navigation bars hidden. If no inflater is
 * available, it uses the activity's own content view instead. `hideBottomUIMenu` must run before
 * `initView`, which looks up the views in whichever root it created. Reaching the last image
 * reveals an entry button that opens `MainActivity`. `finish` resets two `DataMap` keys, and
 * `onDestroy` removes the added window.
 */
package cn.fenrator.guiydc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.listener.GuideViewCallBack;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.view.GuideCustomViews;

import java.util.ArrayList;
import java.util.List;

public class NewUserGuideActivity extends BaseActivity implements GuideViewCallBack, View.OnClickListener {

    private GuideCustomViews guideViews;
    private Button guideEntry;
    private View mMainView;

    /**
     * Guide images in display order, handed to `GuideCustomViews` as a list.
     */
    private int[] imgResArr = new int[]{
            R.mipmap.guide_01,
            R.mipmap.guide_02,
            R.mipmap.guide_03,
            R.mipmap.guide_04,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //数据映射
        DataMap.put("prePageName", "Guide");

        // Creates `mMainView`, so it must come before `initView`.
        hideBottomUIMenu();
        initView();
        // Zero for both animations turns off the opening transition.
        overridePendingTransition(0, 0);
    }

    private void initView() {

        // When the layout lives in the added window, no content view was set, so the views must be
        // looked up in `mMainView`.
        if (mMainView != null) {
            guideEntry = mMainView.findViewById(R.id.activity_guide_entry);
        } else {
            guideEntry = findViewById(R.id.activity_guide_entry);
        }
        List<Integer> imgResList = new ArrayList<>();

        if (mMainView != null) {
            guideViews = mMainView.findViewById(R.id.activity_guide_view);
        } else {
            guideViews = findViewById(R.id.activity_guide_view);
        }

        for (int imgRes : imgResArr) {
            imgResList.add(imgRes);
        }
        // Registers this activity for the sliding callbacks, including the one for the last image.
        guideViews.setData(imgResList, new int[]{0, 0}, this);
    }

    @Override
    public void finish() {
        // Leaving by any route resets these two `DataMap` entries.
        DataMap.put("userGuideImgs", "");
        DataMap.put("isFromWelcome", "0");
        super.finish();
    }

    @Override
    public void callSlidingLast() {
        // The entry button gets its listener only here, so it does nothing until the last image
        // has been reached.
        guideEntry.setVisibility(View.VISIBLE);
        guideEntry.setOnClickListener(this);
    }

    @Override
    public void callSlidingPosition(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideViews != null)
            guideViews.clear();
        // The guide's own window goes with the activity.
        if (mMainView != null)
            getWindowManager().removeViewImmediate(mMainView);
    }

    @Override
    public void onClick(View v) {
        // The entry button is the only view with this listener, so any click leads to
        // `MainActivity`.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClickLastListener() {

    }

    protected void hideBottomUIMenu() {
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mLayoutInflater != null) {
            // Inflated with no parent, because it becomes the root of its own window rather than
            // the activity's.
            mMainView = mLayoutInflater.inflate(R.layout.activity_guide, null);
        } else {
            setContentView(R.layout.activity_guide);
        }

        // Starts from the activity window's attributes, then overrides position, flags and system
        // UI for the new window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        // Plain assignment drops any flags carried over from the activity window, leaving only
        // `FLAG_FULLSCREEN`.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, lets the guide draw into the short-edge display cutout.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //设置隐藏虚拟按键
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE //保持稳定视图，不调整布局
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到导航栏区域
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //布局延伸到状态栏区域
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏，隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (mWindowManager != null) {
            mWindowManager.addView(mMainView, params);
        }

    }
}
