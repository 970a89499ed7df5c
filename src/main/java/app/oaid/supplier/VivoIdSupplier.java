/*
 * Reads the id from a content provider at a fixed authority and the IdentifierId/OAID path.
 */
package app.oaid.supplier;

/**
 * 获取VIVO设备oaid
 */
public class VivoIdSupplier extends ProviderIdSupplier {
    public VivoIdSupplier() {
        super("com.vivo.vms.IdProvider", "IdentifierId/OAID");
    }

}
