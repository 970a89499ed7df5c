/*
 * Forwards upload progress to a ProgressListener on the main thread. Messages with code 1 carry a
 * ProgressMessage whose byte counts go to onProgress; other codes take the default Handler path.
 */
package com.meizu.cloud.pushsdk.request.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.cloud.pushsdk.request.callback.ProgressListener;
import com.meizu.cloud.pushsdk.networking.model.ProgressMessage;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the listener alive; once it is collected,
         * progress messages are dropped.
         */
        private final WeakReference<ProgressListener> listenerRef;

        public ProgressHandler(ProgressListener listener) {
            super(Looper.getMainLooper());
            listenerRef = new WeakReference<ProgressListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            ProgressListener listener = listenerRef.get();

            switch (msg.what) {
                // message code 1: progress update
                case 1:
                    if (listener != null) {
                        ProgressMessage pm = (ProgressMessage) msg.obj;
                        listener.onProgress(pm.currentBytes, pm.totalBytes);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
