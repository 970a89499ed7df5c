/*
 * Gets the id from a bound service. bindSupplier builds an intent for the configured package,
 * adding a component and an action when they are given, and blocks in IdServiceConnection until
 * the service connects. getOaid then sends one transaction carrying the caller's package name, the
 * SHA1 of its first signing certificate, an id type and a code. The latch, the fetched id and the
 * package-check results are static, so every instance shares them. Once a non-empty id is fetched,
 * it comes from the cache without the service.
 */
package app.oaid.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

public class BoundIdSupplier implements IdSupplier {
    private String packageName;
    private String componentClass;
    private String action;
    private String interfaceDescriptor;
    private String resolvedPackage;
    private String signatureHash;

    /**
     * Shared by every instance and handed to each new connection as its initial latch.
     */
    private static final CountDownLatch bindLatch = new CountDownLatch(1);
    /**
     * Static, so once any instance fetches a non-empty id, every instance returns it.
     */
    private static String cachedOaid;
    /**
     * packageAvailable records that a cached answer exists and packageChecked holds that answer;
     * isSupported reads them in that order.
     */
    private static boolean packageChecked;
    private static boolean packageAvailable;

    private IdServiceConnection connection;

    /**
     * componentClass and action may be empty; only packageName must be non-empty for binding to be
     * attempted.
     */
    public BoundIdSupplier(String packageName, String componentClass, String action, String interfaceDescriptor) {
        this.packageName = packageName;
        this.componentClass = componentClass;
        this.action = action;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public boolean bindSupplier(Context context) {
        if (context != null && !TextUtils.isEmpty(this.packageName)) {
            if (this.connection == null) {
                // The connection is created once and reused, so a rebind after a successful bind
                // returns at once through the connection's stored service.
                this.connection = new IdServiceConnection(interfaceDescriptor, bindLatch);
            }
            Intent intent = new Intent();
            // Without a component class the intent is only limited to the package; with one it
            // names the exact service.
            if (TextUtils.isEmpty(componentClass)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, componentClass));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            // Blocks until the service connects or the bind is refused, so this must not run on
            // the main thread, where connection callbacks arrive.
            return this.connection.bindAndWait(context, intent);
        }
        return false;
    }

    @Override
    public boolean isSupported(Context context) {
        if (packageAvailable) {
            return packageChecked;
        }
        if (context != null && !TextUtils.isEmpty(this.packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(this.packageName, 0);
                // From P onward the long version code is compared, and a version code of 0 counts
                // as unsupported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On P and above the result is not cached
                    if (info == null || info.getLongVersionCode() < 1L) {
                        return false;
                    }
                    return true;
                }
                // Below P the int version code must be at least 1, so versionCode 0 gives false;
                // the answer is cached below.
                packageChecked = info != null && info.versionCode >= 1;
            } catch (Throwable e) {
                // A lookup failure, such as the package not being installed, returns false without
                // caching, so the next call checks again.
                return false;
            }
        } else {
            packageChecked = false;
        }
        packageAvailable = true;
        return packageChecked;
    }

    public String getIdType() {
        return "OUID";
    }

    public int getTransactionCode() {
        return 1;
    }

    /**
     * The hash is computed once and kept in the field; if the lookup fails or there are no
     * signatures, the field stays empty and the next call retries.
     */
    public String getSignatureHash(Context context) {
        if (TextUtils.isEmpty(this.signatureHash)) {
            try {
                this.resolvedPackage = getResolvedPackageName(context);
                // Reads the calling app's own signatures, since the resolved package comes from
                // the context's package name.
                PackageInfo info = context.getPackageManager().getPackageInfo(this.resolvedPackage, PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    byte[] hashBytes = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
                    StringBuilder hexBuilder = new StringBuilder();
                    for (byte hashByte : hashBytes) {
                        // Setting bit 8 forces three hex digits, so the substring keeps two with a
                        // leading zero: byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 gives
                        // 0x1FF, then "ff".
                        hexBuilder.append(Integer.toHexString(hashByte & 0xFF | 0x100).substring(1, 3));
                    }
                    this.signatureHash = hexBuilder.toString();
                }
            } catch (Throwable e) {
            }
        }
        return this.signatureHash;
    }

    public String getResolvedPackageName(Context context) {
        if (TextUtils.isEmpty(this.resolvedPackage)) {
            this.resolvedPackage = context.getPackageName();
        }
        return this.resolvedPackage;
    }

    @Override
    public String getOaid(Context context) {
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        // With no connected service there is nothing to ask, so the cached value, empty until a
        // fetch succeeds, is returned.
        if (this.connection == null || this.connection.getService() == null) {
            return cachedOaid;
        }
        try {
            String oaid = this.connection.getService().invokeGetId(
                    getResolvedPackageName(context),
                    getSignatureHash(context),
                    getIdType(),
                    getTransactionCode());
            // The result is stored even when empty, but then the service stays bound so a later
            // call can retry; only a non-empty id unbinds it.
            cachedOaid = oaid;
            if (!TextUtils.isEmpty(cachedOaid)) {
                context.unbindService(this.connection);
            }
        } catch (Throwable e) {
        }
        return cachedOaid;
    }
}
