/*
 * Gets the id by reflection from a class loaded by name, calling its getOAID(Context) on a new
 * instance.
 */
package app.oaid.supplier;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectIdSupplier implements IdSupplier {
    private Class providerClass = null;
    private String oaid;

    @Override
    public boolean bindSupplier(Context context) {
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            // The loaded class is kept for getOaid, so isSupported must succeed first; otherwise
            // getOaid fails and returns null.
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public String getOaid(Context context) {
        // Only a non-empty result is reused; null or empty triggers a new reflective call.
        if (TextUtils.isEmpty(oaid)) {
            try {
                // Needs an accessible no-argument constructor, and a new instance is made on each
                // attempt.
                Object instance = providerClass.newInstance();
                Method method = providerClass.getMethod("getOAID", Context.class);
                Object result = method.invoke(instance, context);
                oaid = result == null ? null : String.valueOf(result);
            } catch (Throwable e) {
                oaid = null;
            }
        }
        return oaid;
    }
}
