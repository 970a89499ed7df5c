/*
 * Looks up resource ids by name in the app's own package. It caches, in static fields, the
 * Resources and package name from the first Context it sees. The typed helpers pass the resource
 * type, while getResourceId passes an empty type.
 */
package app.secure.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {
    private static String packageName;
    private static Resources resources;

    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "");
    }

    /**
     * Later calls reuse the first context's Resources and package, even if a different context is
     * passed.
     */
    private static int getIdentifier(Context context, String name, String defType) {
        if (resources == null) {
            resources = context.getResources();
        }
        return resources.getIdentifier(name, defType, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }
}
