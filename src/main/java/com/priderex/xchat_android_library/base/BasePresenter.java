/*
 * Holds the MVP view and turns lifecycle callbacks into a stream of PresenterEvent values. Each
 * on*Presenter method pushes one event into a BehaviorSubject. bindUntilEvent and bindToLifecycle
 * turn that subject into RxLifecycle transformers that end a stream at a chosen or mirrored event.
 * The view reference is set and cleared by the owning proxy.
 */
package com.priderex.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP presenter base. The PresenterProxy of its activity or fragment creates it, hands it the view
 * and forwards the view's lifecycle; each step is also emitted as a {@link PresenterEvent}, so a
 * request bound with bindUntilEvent / bindToLifecycle ends with the view.
 */
public class BasePresenter<V extends MvpView> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so bindToLifecycle can
     * read the current stage when a stream is bound.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * This is null before attachMvpView and after detachMvpView, so callers that run late, such as
     * network callbacks, must check it.
     */
    private V mMvpView;

    public void attachMvpView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public void detachMvpView() {
        this.mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void onCreatePresenter(@Nullable Bundle savedState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    public void onStartPresenter() {
        lifecycleSubject.onNext(PresenterEvent.START);
    }

    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    public void onStopPresenter() {
        lifecycleSubject.onNext(PresenterEvent.STOP);
    }

    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    /**
     * This hook does nothing by default. Whatever a subclass writes here is handed back to
     * onCreatePresenter when the screen is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public Observable<PresenterEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @CheckResult
    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        // The stream completes the first time the given event is emitted after binding. For
        // example, binding to STOP during RESUME ends the stream at the next STOP.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Ends the stream at the event that mirrors the current one (CREATE until DESTROY, START until
     * STOP, RESUME until PAUSE).
     */
    @CheckResult
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle reads the latest event, maps it through PRESENTER_LIFECYCLE and ends the
        // stream when the mapped event is emitted.
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }

    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent event) throws Exception {
                    // A stream bound while paused maps to STOP and not to RESUME, since the next
                    // mirrored step after PAUSE is STOP. Binding after DESTROY fails the stream
                    // with OutsideLifecycleException.
                    switch (event) {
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
                            throw new OutsideLifecycleException("Cannot bind to Presenter lifecycle after destroy.");
                        default:
                            throw new UnsupportedOperationException("Binding to " + event + " not yet implemented");
                    }
                }
            };
}
