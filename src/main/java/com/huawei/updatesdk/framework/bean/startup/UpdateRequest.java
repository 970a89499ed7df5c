/*
 * Holds a response (type 1) carrying versionName, versionCode, packageName2 and a list of
 * name/version-code entries. refreshCache compares packageName2 and versionName with the values
 * stored in DeviceSession. If either differs, it stores the new pair, sets the store port from
 * versionCode and calls downloadPackages. downloadPackages rewrites and saves ConnectionParam from
 * the list, then registerPackages reports each entry to the session.
 */
package com.huawei.updatesdk.framework.bean.startup;

import android.content.Context;
import android.text.TextUtils;

import app.context.NetworkContext;

import com.huawei.updatesdk.framework.bean.StoreResponseBean;
import com.huawei.updatesdk.sdk.service.annotation.SecurityField;
import com.huawei.updatesdk.sdk.service.annotation.SecurityLevel;
import com.huawei.updatesdk.sdk.service.download.ConnectionParam;
import com.huawei.updatesdk.sdk.service.storekit.bean.JsonBean;
import com.huawei.updatesdk.service.session.DeviceSession;
import com.huawei.updatesdk.service.session.StoreUrlConfig;

import java.util.List;

public class UpdateRequest extends StoreResponseBean {
	private String versionName;
	@SecurityField(level = SecurityLevel.PRIVACY)
	private List < PackageEntry > packageList;
	private int versionCode;
	private String packageName2;

	public String getPackageName2() {
		return packageName2;
	}

	public List < PackageEntry > getPackageList() {
		return packageList;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * Each entry's version code is passed first, and its package name second, to both addIp and
	 * onUrlChanged.
	 */
	public static class PackageEntry extends JsonBean {
		private String packageName;
		private int versionCode;

		public String getPackageName() {
			return packageName;
		}

		public int getVersionCode() {
			return versionCode;
		}
	}

	/**
	 * Iterates without a null check; within this class it is only called from downloadPackages
	 * after that method has checked the list.
	 */
	public void registerPackages() {
		for (PackageEntry entry: getPackageList()) {
			DeviceSession.getInstance().onUrlChanged(entry.getVersionCode(), entry.getPackageName());
		}
	}

	public void downloadPackages(Context context) {
		// A null list returns before clear(), so the previously saved ConnectionParam stays as it
		// was.
		if (getPackageList() == null) {
			return;
		}
		ConnectionParam connectionParam = ConnectionParam.getInstance();
		// Cleared first so the saved set holds only this list's entries. The save happens before
		// the session is notified.
		connectionParam.clear();
		for (PackageEntry entry: getPackageList()) {
			connectionParam.addIp(entry.getVersionCode(), entry.getPackageName());
		}
		connectionParam.save(context);
		registerPackages();
	}

	public void refreshCache() {
		// A null or empty value in either field stops the refresh.
		if (TextUtils.isEmpty(getPackageName2()) || TextUtils.isEmpty(getVersionName())) {
			return;
		}
		DeviceSession session = DeviceSession.getInstance();
		String oldSignParam = session.getSignParam();
		String oldHcrId = session.getHcrId();
		// A null stored value counts as a change. For example, stored "a"/"v1" against a response
		// of "a"/"v2" triggers the update, while "a"/"v1" against "a"/"v1" does nothing.
		if (oldSignParam == null || !oldSignParam.equals(getPackageName2()) || oldHcrId == null ||
			!oldHcrId.equals(getVersionName())) {
			// The new values are stored before downloading, so a repeat call with the same
			// response returns without downloading again.
			session.saveSignParam(getPackageName2());
			session.saveHcrId(getVersionName());
			StoreUrlConfig.setStorePort(getVersionCode());
			downloadPackages(NetworkContext.getInstance().getContext());
		}
	}

	public UpdateRequest() {
		setResponseType(1);
	}
}
