/*
 * Plain holder for device identity values, where every string starts empty rather than null. Its
 * setters are package-private, so only code in this package can fill it; DeviceInfoProvider sets
 * all fields and then stores a checksum computed over them.
 */
package app.device.info;

public class DeviceInfo {
    private String deviceId = "";
    private String imei = "";
    private String serial = "";

    private String model = "";
    /**
     * Milliseconds from System.currentTimeMillis() at build time. It is part of the checksum
     * input, so two builds on the same device get different checksums.
     */
    private long timestamp = 0;

    /**
     * Checksum over the other fields.
     */
    private long checksum = 0;

    public String getSerial() {
        return serial;
    }

    long getTimestamp() {
        return timestamp;
    }

    void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void setImei(String imei) {
        this.imei = imei;
    }
}
