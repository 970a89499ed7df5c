/*
 * Runs an open loop for box type 3: ticks come at once and every 2 seconds, each calling
 * openBox(1, autoOpen, 3), and every reply overwrites the wallet's gold and is posted on RxBus as
 * type 3. running is raised on start and lowered by stopService, onDestroy or a failed request,
 * while autoOpen is read on each tick. A failure broadcasts ACTION_AUTO_OPEN_BOX_FAILED and stops
 * the loop until the next start.
 */
package com.priderex.duanhun.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_library.rx.bus.RxBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class OpenSuperGiftService extends Service {

    private Disposable openDisposable;

    public static boolean running;
    public static boolean autoOpen;

    public OpenSuperGiftService() {
    }

    /**
     * Lowers running right away rather than after onDestroy.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, OpenSuperGiftService.class);
        context.stopService(intent);
        running = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (openDisposable != null) openDisposable.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Disposing an earlier loop here keeps a single loop per service.
        if (openDisposable != null && !openDisposable.isDisposed())
            openDisposable.dispose();
        // Only one request is in flight; ticks that come while it is pending are dropped, not
        // queued.
        openDisposable = Flowable
                .interval(0, 2, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .flatMap(o -> BoxModel.get().openBox(1, autoOpen, 3).toFlowable(), false, 1)
                .doOnError(this::onOpenBoxError)
                .subscribe(openBoxResult -> {
                    PayModel.get().getCurrentWalletInfo().setGoldNum(openBoxResult.getGoldNum());
                    openBoxResult.setType(3);
                    RxBus.getInstance().post(openBoxResult);
                }, throwable -> running = false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onOpenBoxError(Throwable throwable) throws Exception {
        sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
    }
}
