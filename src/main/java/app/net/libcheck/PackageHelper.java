package app.net.libcheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The app's package name and signing certificate, as the one-click login service identifies the app.
 */
public class PackageHelper {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** MD5 of the first signing certificate, in lower-case hex; "" when it cannot be read. */
    public static String getSignatureHex(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
