/*
 * A process-wide event bus over a serialized PublishSubject; toObservable filters by class, and
 * add/remove hold in-flight result subscriptions.
 */
package cn.fenrator.guiydc.view.rxgalleryfinal.rxbus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 的事件按类型交给 toObservable 的订阅者，在 post 的线程上同步送达
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post be called from any thread. Because a PublishSubject keeps no history,
     * an event posted with no matching subscriber is dropped.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    /**
     * 持有订阅，直到它收到结果
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * delete only stops holding the subscription; it does not dispose it.
     */
    void remove(Disposable disposable) {
        disposables.delete(disposable);
    }
}
