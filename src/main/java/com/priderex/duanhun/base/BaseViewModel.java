/*
 * Gives view models their own RxLifecycle source: the host calls the protected event methods, each
 * pushing a PresenterEvent into a BehaviorSubject, and streams bound through bindToLifecycle or
 * bindUntilEvent complete when their matching event arrives. It also wraps DesCipher encryption
 * with a fallback result.
 */
package com.priderex.duanhun.base;

import android.support.annotation.NonNull;

import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseViewModel implements LifecycleProvider<PresenterEvent> {

    /**
     * A BehaviorSubject hands the latest event to each new subscriber, which is how
     * bindToLifecycle learns the current stage when a stream is bound.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public Observable<PresenterEvent> lifecycle() {
        // hide() exposes the events without letting callers push their own.
        return lifecycleSubject.hide();
    }

    /**
     * Maps the latest event to the one that ends a binding. Example: a stream bound after RESUME
     * completes on PAUSE, one bound after CREATE lasts until DESTROY, and binding after DESTROY
     * fails with OutsideLifecycleException.
     */
    private final io.reactivex.functions.Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new io.reactivex.functions.Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent lastEvent) throws Exception {
                    switch (lastEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;
                        case START:
                            return PresenterEvent.STOP;
                        case RESUME:
                            return PresenterEvent.PAUSE;
                        case PAUSE:
                            return PresenterEvent.STOP;
                        case STOP:
                            return PresenterEvent.DESTROY;
                        case DESTROY:
                            throw new OutsideLifecycleException("Cannot bind to Presenter lifecycle when outside of it.");
                        default:
                            // Any other PresenterEvent value has no pairing and makes the binding
                            // fail.
                            throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
                    }
                }
            };

    /**
     * Protected, so subclasses and classes in this package, such as the data-binding activity and
     * fragment bases, send the events; a bound stream ends only when its paired event is sent
     * here.
     */
    protected void onCreat() {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    protected void onStart() {
        lifecycleSubject.onNext(PresenterEvent.START);
    }

    protected void onResume() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    protected void onPause() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    protected void onStop() {
        lifecycleSubject.onNext(PresenterEvent.STOP);
    }

    protected void onDestroy() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    public String DESAndBase64(String srcContent) {
        String key = "";
        try {
            // On any exception the stack trace is printed and the empty initial value is returned
            // instead of the cipher's output.
            key = DesCipher.encrypt(srcContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }


}
