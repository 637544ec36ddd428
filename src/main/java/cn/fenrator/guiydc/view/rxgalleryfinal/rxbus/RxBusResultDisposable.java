/*
 * Handles a single pick result: on the first event it disposes itself, drops itself from RxBus and
 * calls onEvent, logging rather than rethrowing failures.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus;

import cn.fenrator.guiydc.view.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.fenrator.guiydc.view.rxgalleryfinal.utils.Logger;

import io.reactivex.observers.DisposableObserver;

/**
 * 一次选择的结果：收到第一个事件后即取消订阅，再交给 onEvent
 */
public abstract class RxBusResultDisposable<T extends BaseResultEvent> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        // Disposing before onEvent makes sure this observer gets no second event, even if onEvent
        // posts to the bus again.
        dispose();
        RxBus.getDefault().remove(this);
        try {
            onEvent(t);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
