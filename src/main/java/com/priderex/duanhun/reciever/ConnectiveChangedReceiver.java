/*
 * Process-wide singleton that turns system connectivity broadcasts into typed callbacks on a list
 * of ConnectivityListener objects. init stores the context, records the starting network type and
 * builds the filter. register attaches the receiver when the list gains its first entry, and
 * unregister detaches it when the list empties. Broadcasts are debounced into one delayed check,
 * which picks a single callback for every listener and then stores the new type.
 */
package com.priderex.duanhun.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化状态监听广播
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static ConnectiveChangedReceiver instance = new ConnectiveChangedReceiver();

    final long delayMillis = 2000;
    private Context context;
    private IntentFilter intentFilter;
    private Handler handler;
    private List<ConnectivityListener> listeners;
    /**
     * Last network type seen; each fresh reading is compared with it, and it is overwritten
     * whenever they differ, even with no listeners.
     */
    int currentNetworkType;
    /**
     * True from the first broadcast until the delayed check starts; while it is true, onReceive
     * does nothing.
     */
    boolean scheduled;

    public static ConnectiveChangedReceiver getInstance() {
        return instance;
    }

    private ConnectiveChangedReceiver() {

    }

    public void init(Context context) {
        this.context = context;
        this.currentNetworkType = NetworkUtils.getNetworkType(context);

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Adds a listener; the receiver listens for connectivity broadcasts (once init has run) while it
     * has at least one.
     */
    public void register(ConnectivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null and already-present listeners are ignored, so a listener is never notified twice
        // for one change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The receiver is registered only on the empty-to-one transition, and only if init has
        // already set the context.
        if (listeners.size() == 1 && context != null) {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(ConnectivityListener listener) {
        // remove returns false for a listener not in the list, so unknown listeners never trigger
        // unregisterReceiver.
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty() && context != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!scheduled) {
            scheduled = true;
            // Created lazily on the thread running onReceive, so the delayed check runs on that
            // thread's looper.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduled = false;
                    //网络类型：1为wifi，2或3为移动数据
                    int networkType = NetworkUtils.getNetworkType(context);
                    if (networkType != currentNetworkType) {
                        if (!CollectionUtils.isEmpty(listeners)) {
                            // Example: current 1 and new 2 calls wifiChange2MobileData; current 1
                            // and new 0 calls change2NoConnection.
                            if (currentNetworkType == 1) {
                                //当前wifi
                                if (networkType != 3 && networkType != 2) {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).change2NoConnection();
                                    }
                                } else {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).wifiChange2MobileData();
                                    }
                                }
                            } else if (currentNetworkType != 3 && currentNetworkType != 2) {
                                // From a type that is neither wifi nor mobile, only new values 1,
                                // 2 or 3 notify anyone; any other new value notifies no listener
                                // but is still stored.
                                if (networkType == 1) {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).connectiveWifi();
                                    }
                                } else if (networkType == 3 || networkType == 2) {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).connectiveMobileData();
                                    }
                                }
                            } else {
                                // From mobile data (2 or 3), new value 1 calls
                                // mobileDataChange2Wifi and every other new value calls
                                // change2NoConnection.
                                if (networkType == 1) {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).mobileDataChange2Wifi();
                                    }
                                } else {
                                    for (int i = 0, size = listeners.size(); i < size; i++) {
                                        listeners.get(i).change2NoConnection();
                                    }
                                }
                            }
                        }
                        currentNetworkType = networkType;
                    }
                }
            }, delayMillis);
        }
    }

    public interface ConnectivityListener {
        /**
         * 连接移动数据
         */
        void connectiveMobileData();

        /**
         * 连接到wifi
         */
        void connectiveWifi();

        /**
         * wifi转移动数据
         */
        void wifiChange2MobileData();

        /**
         * 移动数据转wifi
         */
        void mobileDataChange2Wifi();

        void change2NoConnection();
    }
}
