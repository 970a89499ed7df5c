/*
 * Stores version details as a plain holder: a platform string, a version string, an integer status
 * and two description texts. Each field has a getter and a setter, and all of them are printed by
 * toString. How status numbers map to states isn't defined in this class.
 */
package com.priderex.xchat_android_core.bean;

public class VersionInfo {

    private String os;
    private String version;
    /**
     * Defaults to 0 when never set, because it is a primitive int rather than a nullable wrapper.
     */
    private int status;
    private String versionDesc;
    private String updateVersionDesc;

    public String getOs() {
        return os;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null os prints as os='null'. That
        // output looks the same as a field holding the literal text null.
        return "VersionInfo{" +
                "os='" + os + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", versionDesc='" + versionDesc + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
