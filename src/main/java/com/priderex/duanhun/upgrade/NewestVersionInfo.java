/*
 * Data record for the newest app version, filled by Gson from JSON: version name, download link,
 * file MD5, target OS, description and an integer status to compare with the STATUS_ constants.
 * The status field is read from the JSON key updateStatus, and getStatus and getUpdateStatus both
 * return that same value.
 */
package com.priderex.duanhun.upgrade;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p> 版本更新信息，描述最新版本以及下载链接
 *
 */
@Keep
public class NewestVersionInfo {

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_MARKET_CHECKING = 2;
    public static final int STATUS_FORCE_UPDATE = 3;//强制更新版本
    public static final int STATUS_RECOMMEND_UPDATE = 4;//推荐更新版本
    public static final int STATUS_DELETED = 5;

    private String updateVersion;
    private String updateDownloadLink;
    private String updateFileMd5;
    /**
     * Gson reads this field from the key updateStatus rather than status, so the Java field name
     * can differ from the JSON key.
     */
    @SerializedName("updateStatus")
    private int status;
    private String updateOs;
    private String updateVersionDesc;

    public int getStatus() {
        return status;
    }

    public String getUpdateDownloadLink() {
        return updateDownloadLink;
    }

    public String getUpdateFileMd5() {
        return updateFileMd5;
    }

    public String getUpdateOs() {
        return updateOs;
    }

    public int getUpdateStatus() {
        return status;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    @Override
    public String toString() {
        return "NewestVersionInfo{" +
                "updateVersion='" + updateVersion + '\'' +
                ", updateDownloadLink='" + updateDownloadLink + '\'' +
                ", updateFileMd5='" + updateFileMd5 + '\'' +
                ", updateStatus=" + status +
                ", updateOs='" + updateOs + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
