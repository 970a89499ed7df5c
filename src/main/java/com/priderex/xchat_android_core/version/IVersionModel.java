/*
 * Declares the version lookup contract: one call that takes a version string and emits
 * VersionInfo.
 */
package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.VersionInfo;

import io.reactivex.Observable;

import retrofit2.http.Query;

public interface IVersionModel extends IModel {
    Observable<VersionInfo> getVersion(@Query("version") String version);
}
