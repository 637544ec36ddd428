/*
 * Base observer for a stream of DownloadInfo that keeps the latest item in downloadInfo.
 * onSubscribe ignores the Disposable, and onError and onComplete are left to subclasses.
 */
package cn.fenrator.guiydc.listener;

import cn.fenrator.guiydc.model.res.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * DownLoadManager 的下载回调（在主线程）。onNext 记下最新的下载信息，子类先调 super.onNext，
 * 在 onComplete 里读 downloadInfo：为 null 表示这次没有下载任何东西。
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {

    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
