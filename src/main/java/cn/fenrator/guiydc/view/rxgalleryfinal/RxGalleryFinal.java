/*
 * Collects picker options in a chained builder and then, in openGallery, subscribes the caller's
 * observer to the matching result event on RxBus before starting MediaPickActivity with those
 * options as extras. The activity later posts exactly one event type, chosen by the radio flag,
 * and the observer picks it up. A static field keeps the last opened subscription, so that opening
 * again cancels one that never got a result.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.fenrator.guiydc.view.rxgalleryfinal.bean.MediaBean;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBus;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.ui.MediaPickActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择入口。经系统选择器挑选，单选结果为 ImageRadioResultEvent，多选为 ImageMultipleResultEvent，
 * 交给 subscribe 的订阅者；单选图片并 crop 时裁剪结果经 RxGalleryListener 回调 cropAfter。
 */
public class RxGalleryFinal {

    /**
     * 上一次打开还没收到结果(被取消)的订阅，再次打开时作废
     */
    private static RxBusResultDisposable<? extends BaseResultEvent> pending;

    private final Context context;
    private boolean video;
    private boolean radio;
    private boolean crop;
    /**
     * Also sent to MediaPickActivity; the limit there counts previously selected items as well as
     * new ones.
     */
    private int maxSize = 9;
    private List<MediaBean> selected;
    private RxBusResultDisposable<? extends BaseResultEvent> disposable;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    /**
     * 只对单选图片生效：裁成居中的正方形
     */
    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * 已选的项，多选结果会保留它们
     */
    public RxGalleryFinal selected(List<MediaBean> selected) {
        this.selected = selected;
        return this;
    }

    /**
     * 系统选择器本就没有拍照入口
     */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> disposable) {
        this.disposable = disposable;
        return this;
    }

    /**
     * The subscription is made before the activity starts, so an event posted as soon as the pick
     * finishes is not missed. The previous pending observer is disposed even if it already got its
     * result. That is harmless, because it disposes itself on its first event anyway.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openGallery() {
        if (pending != null) {
            pending.dispose();
        }
        pending = disposable;
        if (disposable != null) {
            // Single choice listens for ImageRadioResultEvent and multiple choice for
            // ImageMultipleResultEvent, matching what MediaPickActivity posts for the same radio
            // flag.
            Class type = radio ? ImageRadioResultEvent.class : ImageMultipleResultEvent.class;
            RxBus.getDefault().add((RxBusResultDisposable) RxBus.getDefault().toObservable(type).subscribeWith(disposable));
        }
        // Only the paths of previously selected items travel to the activity, which rebuilds
        // MediaBeans from them.
        ArrayList<String> paths = new ArrayList<>();
        if (selected != null) {
            for (MediaBean bean : selected) {
                paths.add(bean.getOriginalPath());
            }
        }
        // The crop flag is sent as true only for single image picks, so crop has no effect with
        // video or multiple selection.
        Intent intent = new Intent(context, MediaPickActivity.class)
                .putExtra(MediaPickActivity.EXTRA_VIDEO, video)
                .putExtra(MediaPickActivity.EXTRA_RADIO, radio)
                .putExtra(MediaPickActivity.EXTRA_CROP, crop && radio && !video)
                .putExtra(MediaPickActivity.EXTRA_MAX_SIZE, maxSize)
                .putStringArrayListExtra(MediaPickActivity.EXTRA_SELECTED, paths);
        context.startActivity(intent);
    }
}
