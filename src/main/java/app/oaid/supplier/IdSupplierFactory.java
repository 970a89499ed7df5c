/*
 * Chooses an IdSupplier from a manufacturer string. Several makers share ReflectIdSupplier, and
 * one group shares a BoundIdSupplier built from a package, a service class, an intent action and
 * an interface name; any other value, or null, gives null.
 */
package app.oaid.supplier;

/**
 * Picks the OAID source of the device's maker (upper-case Build.MANUFACTURER); null for makers without one.
 */
public class IdSupplierFactory {

    public static IdSupplier create(String manufacturer) {
        if (manufacturer == null) {
            return null;
        }
        // A String switch compares with equals, so a mixed-case value such as "Vivo" falls to
        // default and yields null.
        switch (manufacturer) {
            case "VIVO":
                return new VivoIdSupplier();
            case "MEIZU":
                return new MeizuIdSupplier();
            case "XIAOMI":
            case "REDMI":
            case "BLACKSHARK":
                return new ReflectIdSupplier();
            case "OPPO":
            case "ONEPLUS":
            case "REALME":
                return new BoundIdSupplier("com.heytap.openid", "com.heytap.openid.IdentifyService",
                        "action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid.IOpenID");
            default:
                return null;
        }
    }
}
