/*
 * Builds the request body for the store method "client.diffUpgrade2", which reports a list of
 * installed packages together with the device's memory size. createRequest sets the API name,
 * method, version and size, then wraps each PackageInfo in a PackageItem and collects the items in
 * one PackageList. Each PackageItem records the name, version, target SDK, an app-type code from
 * getAppType, and a hash of the first signing certificate. createRequestForPackage builds a single
 * placeholder PackageInfo from a package name and then goes through createRequest.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.huawei.updatesdk.framework.bean.StoreRequestBean;
import com.huawei.updatesdk.sdk.service.storekit.bean.BaseBean;
import com.huawei.updatesdk.support.system.HwFlags;
import com.huawei.updatesdk.support.util.FormatUtil;

import app.context.NetworkContext;
import sdk.core.common.base.support.log.writer.impl.Logger2;
import sdk.core.common.base.support.util.Base64Util;
import app.crypto.CryptoUtil;
import app.device.DeviceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DiffUpgradeRequest extends StoreRequestBean {
    /**
     * Holds the total-memory figure as a decimal string after division by 1024.
     */
    private String sizeKb;
    private PackageList packageList;
    private int flag = 0;
    private int upgradeMode = 0;
    private int minSdk = 1;
    private int maxSdk = 1;

    /**
     * Returns true when the flags match the optional mask from HwFlags, or when the field that
     * HwFlags finds by reflection has bit 0x2000000 set. A failed reflective read is logged and
     * counts as false.
     */
    private static boolean isSystemApp(ApplicationInfo applicationInfo) {
        int flags = applicationInfo.flags;
        Integer num = HwFlags.getSystemFlagMask();
        if (num != null && (flags & num.intValue()) != 0) {
            return true;
        }
        Field field = HwFlags.getHwFlagsField();
        if (field != null) {
            try {
                // vendor bit in the hwFlags field
                int hwFlags = field.getInt(applicationInfo);
                if ((hwFlags & 0x2000000) != 0) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                Logger2.e("UpgradeRequest", "can not get hwflags" + e.toString());
            } catch (IllegalArgumentException e2) {
                Logger2.e("UpgradeRequest", "can not get hwflags" + e2.toString());
            }
        }
        return false;
    }

    // 0: not a system app, 1: system app with a vendor flag, 2: other system app
    private static int getAppType(PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so non-system apps return 0 before any reflection
        // is tried.
        if ((applicationInfo.flags & 1) == 0) {
            return 0;
        }
        return isSystemApp(applicationInfo) ? 1 : 2;
    }

    public static DiffUpgradeRequest createRequest(List<PackageInfo> packageInfo, boolean isIncludesystem) {
        DiffUpgradeRequest request = new DiffUpgradeRequest();
        request.setStoreApi("storeApi2");
        request.setMethod("client.diffUpgrade2");
        // Uses integer division of the value returned by getTotalMem: 4194304 becomes "4096", and
        // any remainder is dropped.
        request.setSizeKb(String.valueOf(DeviceUtil.getTotalMem(NetworkContext.getInstance().getContext()) / 1024L));
        request.setVersion("1.2");
        request.setUpgradeMode(0);
        PackageList packageListInfo = new PackageList();
        request.setPackageList(packageListInfo);
        // The list is attached before it is filled. Items added in the loop still reach the
        // request because the same list reference is stored. Empty input gives an empty list.
        List<PackageItem> packageItemList = new ArrayList<>();
        packageListInfo.setPackageItems(packageItemList);
        for (PackageInfo pkgInfo : packageInfo) {
            packageItemList.add(new PackageItem(pkgInfo, isIncludesystem));
        }
        return request;
    }

    public static DiffUpgradeRequest createRequestForPackage(String packageName) {
        List<PackageInfo> packageInfoList = new ArrayList<>();
        // The placeholder has version "1.0", code 1 and target SDK 19. Its flags are 0, so its
        // appType is 0. It has no signatures, so its signature stays null.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "1.0";
        packageInfo.versionCode = 1;
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.targetSdkVersion = 19;
        packageInfo.applicationInfo = applicationInfo;
        packageInfoList.add(packageInfo);
        return createRequest(packageInfoList, false);
    }

    public void setUpgradeMode(int upgradeMode2) {
        this.upgradeMode = upgradeMode2;
    }

    public void setPackageList(PackageList packageList2) {
        this.packageList = packageList2;
    }

    public void setSizeKb(String sizeKb2) {
        this.sizeKb = sizeKb2;
    }

    public static class PackageItem extends BaseBean {
        private String packageName;
        private int versionCode;
        private String versionName;
        private int targetSdkVersion;
        private int appType;
        private String signature;

        public PackageItem(PackageInfo packageInfo, boolean isIncludesystem) {
            this.packageName = packageInfo.packageName;
            this.versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            // A missing versionName is sent as the four-letter text "null", not as an absent
            // value.
            this.versionName = versionName == null ? "null" : versionName;
            // Needs packageInfo.applicationInfo to be non-null, because both this line and
            // getAppType read from it.
            this.targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            this.appType = getAppType(packageInfo);
            Signature[] signatures = packageInfo.signatures;
            // Only the first certificate is used. Its hex character form is turned into bytes,
            // Base64-encoded, and then hashed with SHA-256 into lowercase text. When there are no
            // signatures, the field is left null.
            if (signatures != null) {
                String signature = signatures[0].toCharsString();
                byte[] signatureBytes = FormatUtil.hexToBytes(signature);
                String base64 = Base64Util.encodeBase64(signatureBytes);
                this.signature = CryptoUtil.sha256Lowercase(base64);
            }
        }
    }

    public static class PackageList extends BaseBean {
        private List<PackageItem> packageItems;

        public void setPackageItems(List<PackageItem> packageItems2) {
            this.packageItems = packageItems2;
        }
    }
}
