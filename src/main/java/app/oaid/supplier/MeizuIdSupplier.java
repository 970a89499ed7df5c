/*
 * Reads the id from a content provider under a fixed authority with an empty path, through the
 * parent class.
 */
package app.oaid.supplier;

/**
 * 获取MEIZU设备oaid
 */
public class MeizuIdSupplier extends ProviderIdSupplier {
    private boolean started = false;
    private boolean done = false;

    public MeizuIdSupplier() {
        super("com.meizu.flyme.openidsdk", "");
    }
}
