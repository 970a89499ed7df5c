/*
 * Holds one resource package description as a Serializable bean: a download URL, an integer
 * version and a configuration string, all set and read through plain accessors.
 */
package com.priderex.xchat_android_core.initial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NobleResourceComponent implements Serializable {

    private String zipUrl;//下载地址
    /**
     * Primitive int, so it reads 0 when no version was ever set.
     */
    private int version;

    /**
     * Gson reads and writes this field under the JSON key resConf rather than the field name, so
     * renaming the Java field leaves the wire key unchanged.
     */
    @SerializedName(value = "resConf")
    private String resourceConfig;

    public String getResourceConfig() {
        return this.resourceConfig;
    }

    public int getVersion() {
        return this.version;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String toString() {
        return "NobleResourceComponent{zipUrl='" + this.zipUrl + "', version=" + this.version + ", resourceConfig='" + this.resourceConfig + "'}";
    }
}
