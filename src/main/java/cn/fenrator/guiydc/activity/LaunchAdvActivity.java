/*
 * Shows the first configured launch ad as a full-screen image with a one-second countdown, then
 * opens MainActivity and closes itself. With no ad, no image URL, an exception during setup or a
 * failed image load, it goes straight to MainActivity. The countdown starts, and the image becomes
 * clickable, only when Glide reports the image ready. The timer's expiry, the skip button and a
 * StartOtherPageEvent all end in startMainActivity. The skip and event paths first remove
 * timerRunnable from the shared Handler.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.api.MainApi;
import cn.fenrator.guiydc.event.StartOtherPageEvent;
import cn.fenrator.guiydc.model.res.AdvBean;
import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.manager.ConfigDataManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchAdvActivity extends BaseActivity implements RequestListener<Drawable>, View.OnClickListener {

    private ImageView mLaunchAdvImage;
    //倒计时
    private TextView mLaunchAdvSkipButton;
    //图片显示时长
    private int duration = 0;
    private String advId = "";
    private String linkUrl = "";
    /**
     * Whether the skip button is shown and its clicks honoured. It stays true unless the ad's own
     * setting replaces it.
     */
    private boolean isSkip;
    private static final int delayTime = 1000;
    /**
     * The Handler is created during field initialisation on the main thread, so timerRunnable runs
     * on the UI thread and can update the label.
     */
    private Handler handler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires once per second. With a duration of 3 the label reads 3, then 2, then 1, and
            // the third tick finds 1 >= 1 and opens MainActivity, about three seconds in all. A
            // duration of 0 or less leaves on the first tick.
            if (1 >= duration) {
                handler.removeCallbacks(timerRunnable);
                startMainActivity();
            } else {
                duration--;
                setDuration(duration);
                handler.postDelayed(timerRunnable, delayTime);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideBottomNav();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch_adv);

        // Stays registered for the whole life of the screen so onStartOtherPage can end it;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        mLaunchAdvSkipButton = findViewById(R.id.launch_adv_skip);
        mLaunchAdvImage = findViewById(R.id.launch_adv_img);

        isSkip = true;

        initLaunchAdv();

        hideStatusNav();

        // Zero animation resources turn off the transition for this screen switch.
        overridePendingTransition(0,0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed by Back during the countdown opens nothing afterwards.
        handler.removeCallbacks(timerRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initLaunchAdv() {

        List<AdvBean> launchAdvData = ConfigDataManager.getInstance().getLaunchAdvData();
        if (null != launchAdvData && launchAdvData.size() > 0) {
            // Only the first entry is used.
            AdvBean item = launchAdvData.get(0);
            duration = item.getDurationTime();
            linkUrl = item.getLinkUrl();
            advId = item.getId();
            isSkip = item.isSkip();
            try {
                // With no disk cache, the image is fetched again on every launch, and the launch
                // drawable shows while it loads.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.firstlansh)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                if (!TextUtils.isEmpty(item.getTargetUrl())) {
                    Glide.with(this)
                            .load(item.getTargetUrl())
                            .apply(options)
                            .listener(this)
                            .into(mLaunchAdvImage);

                } else {
                    startMainActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                startMainActivity();
            }
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        // Every exit path ends here. finish removes this screen, so Back from MainActivity does
        // not return to the ad.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartOtherPage(StartOtherPageEvent event) {
        // The countdown is stopped first so it cannot open MainActivity a second time. MainActivity
        // opens under the ad's link, so Back from there returns to the app.
        handler.removeCallbacks(timerRunnable);
        startMainActivity();
    }

    private void startCountdown() {
        // The image is clickable only from this point, once it has loaded.
        mLaunchAdvImage.setOnClickListener(this);
        setDuration(duration);
        mLaunchAdvSkipButton.setOnClickListener(this);
        // The first tick comes one second after the starting count appears.
        handler.postDelayed(timerRunnable, delayTime);
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
        // The label shows the seconds left. With isSkip false the button is hidden, and onClick
        // ignores its clicks as well.
        mLaunchAdvSkipButton.setText(String.format(" %d 跳过 ", duration));
        if (!isSkip) {
            mLaunchAdvSkipButton.setVisibility(View.GONE);
        } else {
            mLaunchAdvSkipButton.setVisibility(View.VISIBLE);
        }
        mLaunchAdvSkipButton.setOnClickListener(this);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        startMainActivity();
        // Returning false lets Glide carry on with its normal handling of the target after this
        // listener.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The countdown starts only once the ad is on screen, so a slow load does not use up the
        // display time.
        startCountdown();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.launch_adv_skip) {
            if (isSkip) {
                handler.removeCallbacks(timerRunnable);
                startMainActivity();
            }
        } else if (v.getId() == R.id.launch_adv_img) {
            if (!TextUtils.isEmpty(advId)) {
                Map<String, String> map = new HashMap<>();
                map.put("id", advId);
                // The click report is sent without waiting, and its result is ignored, so a failed
                // report changes nothing on screen.
                post(ApiServiceFactory.createService(MainApi.class).clickAd(Gsons.toBody(map)), result -> {
                });
            }
            // The countdown keeps running here. It stops only on skip, expiry, a
            // StartOtherPageEvent or the screen's end.
            if (!TextUtils.isEmpty(linkUrl)) {
                Constants.IS_FROM_ADV = 1;
                startActivity(linkUrl);
            }
        }
    }
}
