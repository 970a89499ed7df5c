package app.secure.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {
    private static String packageName;
    private static Resources resources;

    public static int getResourceId(Context context, String str) {
        return getIdentifier(context, str, "");
    }

    private static int getIdentifier(Context context, String str, String s) {
        if (resources == null) {
            resources = context.getResources();
        }
        return resources.getIdentifier(str, s, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getStringId(Context context, String str) {
        return getIdentifier(context, str, "string");
    }

    public static int getDrawableId(Context context, String str) {
        return getIdentifier(context, str, "drawable");
    }

    public static int getLayoutId(Context context, String str) {
        return getIdentifier(context, str, "layout");
    }

    public static int getColorId(Context context, String str) {
        return getIdentifier(context, str, "color");
    }
}
