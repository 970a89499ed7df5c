/*
 * Picks an id source for the device manufacturer and fetches the id off the main thread, handing
 * the result to o00Ooo.OooO0OO. The fetch runs initSupplier, which records the application context
 * and asks the source whether it is supported. It binds the source only when it is.
 * getOaidInternal reads the id only when binding reported ready. Every failure yields null rather
 * than an exception.
 */
package app.oaid.supplier;

import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.o00Ooo;

public class OaidManager {
    private Context appContext;
    private IdSupplier supplier;
    private boolean supported;
    private boolean ready;
    private static OaidManager instance;

    public OaidManager() {
        // The manufacturer name is upper-cased before choosing; a null supplier is tolerated by
        // each later step, which then yields null.
        this.supplier = IdSupplierFactory.create(Build.MANUFACTURER.toUpperCase());
        this.supported = false;
        this.ready = false;
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    private void initSupplier(Context context) {
        if (this.supplier != null && context != null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton holds no shorter-lived context.
            this.appContext = context.getApplicationContext();
        }
        // If appContext is still null, checkSupported returns false and nothing is bound.
        this.supported = checkSupported();
        if (this.supported) {
            this.ready = this.supplier.bindSupplier(this.appContext);
        }
    }

    private String getOaidInternal() {
        try {
            return this.appContext != null && this.supplier != null && this.ready ? this.supplier.getOaid(this.appContext) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private boolean checkSupported() {
        try {
            return (this.appContext != null && this.supplier != null) && this.supplier.isSupported(this.appContext);
        } catch (Throwable e) {
            return false;
        }
    }

    private String fetchOaid(Context context) {
        initSupplier(context);
        return this.ready ? getOaidInternal() : null;
    }

    /**
     * Async Get OAID
     */
    public void loadOaidAsync(final Context context) {
        // A separate thread is needed because a bound supplier blocks until its service connects.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = fetchOaid(context);
                    // Called even when the fetch gives null.
                    o00Ooo.OooO0OO(context, o00Ooo.OooO00o_4, oaid);
                } catch (Exception ignored) {}
            }
        }).start();
    }
}
