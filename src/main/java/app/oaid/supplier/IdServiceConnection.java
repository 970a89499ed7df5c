/*
 * Binds a service and turns the asynchronous connection into a blocking call. bindAndWait requests
 * the bind and waits on a latch that onServiceConnected releases after saving the binder. It then
 * wraps that binder in an OaidServiceProxy for getService to return. A disconnect clears both the
 * binder and the proxy, so the next bindAndWait binds again.
 */
package app.oaid.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class IdServiceConnection implements ServiceConnection {

    private String interfaceDescriptor;
    private CountDownLatch connectedLatch;
    private IBinder binder;
    private OaidServiceProxy service;

    IdServiceConnection(String interfaceDescriptor, CountDownLatch connectedLatch) {
        this.interfaceDescriptor = interfaceDescriptor;
        this.connectedLatch = connectedLatch;
    }

    public OaidServiceProxy getService() {
        return this.service;
    }

    public boolean bindAndWait(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        // A stored proxy means an earlier bind completed, so no new bind is made.
        if (this.service != null) {
            return true;
        }
        try {
            // A latch already released by an earlier connection would not block, so a fresh one is
            // made before binding again.
            if (this.connectedLatch.getCount() == 0) {
                this.connectedLatch = new CountDownLatch(1);
            }
            boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return false;
            }
            // Waits with no timeout for onServiceConnected, which runs on the main thread, so
            // calling this there would never return.
            this.connectedLatch.await();
            this.service = OaidServiceProxy.asInterface(this.binder, this.interfaceDescriptor);
            return bound;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.binder = binder;
            this.connectedLatch.countDown();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
        this.binder = null;
    }
}
