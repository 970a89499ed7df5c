/*
 * Builds the signed, non-cacheable request for the "client.front2" method and fills it from device
 * utilities, the shared DeviceSession keys and EMUI information. The constructor is private, so
 * callers must go through create(), which sets every field and then computes the signature string.
 * That string reads the serial number, so it has to be computed after the serial number is set.
 * When the request's secure fields are filled, fillSecureFields adds the parent's fields and then
 * an encrypted form of the session key.
 */
package com.huawei.updatesdk.framework.bean.startup;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import app.context.NetworkContext;
import app.crypto.CryptoUtil;
import app.device.DeviceUtil;
import app.secure.util.EmuiSupportUtil;
import updatekit.internal.core.common.support.log.base.api.Logger;

import com.huawei.updatesdk.framework.bean.StoreRequestBean;
import com.huawei.updatesdk.sdk.service.annotation.SecurityField;
import com.huawei.updatesdk.sdk.service.annotation.SecurityLevel;
import com.huawei.updatesdk.service.session.DeviceSession;

public final class StartupRequest extends StoreRequestBean {
	@SecurityField(level = SecurityLevel.PRIVACY)
	private String macAddress;

	@SecurityField(level = SecurityLevel.PRIVACY)
	private String imei;

	private String serialNumber;
	private String sessionId;
	private String deviceModel;
	private String buildVersion;
	private String romVersion;
	private String brand;
	private String deviceId;
	private String networkType;
	private String flag;
	private String packageName;
	private String advertisingId;
	private String sessionKey;
	private int orientation;
	/**
	 * The initializers here match what the private constructor sets again, and create() then
	 * overwrites each of these values.
	 */
	private int connectType = 0;
	private int sourceType;
	private int storeApiLevel = 3;
	private int displayType;
	private int cpuArch = 1;
	private int buildType = 0;

	/**
	 * Reads the ABI property with an empty-string default, so contains() never sees null. For
	 * example "arm64-v8a" gives 2, while "armeabi-v7a" or "x86_64" give 1.
	 */
	private static int getSystemProperties() {
		String systeAbi;
		int ret = 1;
		systeAbi = SystemProperties.get("ro.product.cpu.abi", "");
		// 64-bit ARM devices report 2, all others 1
		if (systeAbi.contains("arm64")) {
			ret = 2;
		}
		Logger.info("StartupRequest", "systeAbi:" + ret);
		return ret;
	}

	/**
	 * Builds the request in one pass and returns it with its signature set, since create() is the
	 * only way to get an instance.
	 */
	public static StartupRequest create() {
		StartupRequest startupRequest = new StartupRequest();
		Context context = NetworkContext.getInstance().getContext();

		startupRequest.setNeedSign(true);
		startupRequest.setRequestId(null);
		// An empty URL is turned into null, and a non-empty one from the parent is left as it is.
		if (TextUtils.isEmpty(startupRequest.getServiceUrl())) {
			startupRequest.setServiceUrl(null);
		}
		startupRequest.setCacheable(false);
		startupRequest.setMethod("client.front2");
		startupRequest.setDeviceId(DeviceUtil.getOsRelease());
		startupRequest.setLocale(DeviceUtil.getLocale());
		startupRequest.setSourceType(1);
		startupRequest.setSerialNumber(DeviceUtil.getShortVersionName(context));
		startupRequest.setBuildVersion(DeviceUtil.getBuildDisplay());
		startupRequest.setDeviceModel(Build.MODEL);
		startupRequest.setBrand(DeviceUtil.getDensityDpi());
		startupRequest.setRomVersion(DeviceUtil.getScreenSize());
		startupRequest.setDisplayType(DeviceUtil.getVersionCode(context));
		// Gets 1 when isGmsSystemApp() is true and 0 otherwise.
		startupRequest.setOrientation(DeviceUtil.isGmsSystemApp() ? 1 : 0);
		startupRequest.setFlag("true");
		startupRequest.setNetworkType(DeviceUtil.getScreenSize());
		startupRequest.setStoreApi("storeApi3");
		startupRequest.setPackageName(NetworkContext.getInstance().getContext().getPackageName());
		startupRequest.setSessionId(DeviceSession.getInstance().getSignSecretKey());
		startupRequest.setImei(DeviceSession.getInstance().getSignEncryptKey2());
		startupRequest.setSessionKey(DeviceSession.getInstance().getSecretKey());
		startupRequest.setMacAddress(DeviceSession.getInstance().getEncryptKey2());
		startupRequest.setAdvertisingId(EmuiSupportUtil.getInstance().getEmuiVersionName());
		startupRequest.setBuildType(EmuiSupportUtil.getInstance().getEmuiVersion());
		startupRequest.setStoreApiLevel(3);
		// connectType is 0 only when the current user id is 0; any other id, for example 10, gives
		// 1.
		int ret = 1;
		if (DeviceUtil.getCurrentUserId() == 0) {
			ret = 0;
		}
		startupRequest.setConnectType(ret);
		startupRequest.setCpuArch(getSystemProperties());

		// Signature source: method name, serial number and timestamp
		String sign = "client.front2" + startupRequest.getSerialNumber() + startupRequest.getTimestamp();

		startupRequest.setSign(sign);
		return startupRequest;
	}

	@Override
	protected void fillSecureFields() {
		super.fillSecureFields();
		try {
			// The session key is only sent in encrypted form
			if (getSessionKey() != null) {
				setEncryptedKey(CryptoUtil.aesEncryptHex(DeviceUtil.getDeviceId(), getSessionKey(), getIv()));
			}

		} catch (Exception exp) {
			Logger.error("StartupRequest", "setValue error");
		}
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Private, so instances come only from create().
	 */
	private StartupRequest() {
		sessionKey = null;
		sessionId = null;
		buildType = 0;
		cpuArch = 1;
		advertisingId = null;
	}

	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCpuArch(int cpuArch) {
		this.cpuArch = cpuArch;
	}

	public void setBuildType(int buildType) {
		this.buildType = buildType;
	}

	public void setStoreApiLevel(int storeApiLevel) {
		this.storeApiLevel = storeApiLevel;
	}

	public void setRomVersion(String romVersion) {
		this.romVersion = romVersion;
	}

	/**
	 * Read by fillSecureFields; a null session key skips the encryption step.
	 */
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
}
