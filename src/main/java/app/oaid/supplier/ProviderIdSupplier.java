package app.oaid.supplier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ProviderIdSupplier implements IdSupplier {
    /**
     * checked is per instance but providerAvailable is static, so a new instance checks again and
     * overwrites the shared answer.
     */
    protected boolean checked = false;
    protected static boolean providerAvailable;

    /**
     * Static, so a non-empty value fetched by any instance or subclass is returned by all of them.
     */
    private static String cachedValue;
    private String authority;
    private String path;
    private String[] selectionArgs;

    public ProviderIdSupplier(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    @Override
    public boolean bindSupplier(Context context) {
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        if (this.checked) {
            return providerAvailable;
        }
        if (context == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo providerInfo = pm != null ? pm.resolveContentProvider(this.authority, 0) : null;
            providerAvailable = providerInfo != null;
        } catch (Throwable e) {
            providerAvailable = false;
        }
        this.checked = true;
        return providerAvailable;
    }

    @Override
    public String getOaid(Context context) {
        // Only a non-empty cached value short-circuits; null or empty runs the query again.
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }

        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://" + this.authority + "/" + this.path);
            cursor = context.getContentResolver().query(uri, null, null, this.selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cachedValue = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
            // Any exception from the query or the read leaves the cache null, so the next call
            // queries again.
            cachedValue = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return cachedValue;
    }
}
