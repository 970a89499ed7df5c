/*
 * Queries or changes the tags subscribed to a push id over HTTP and reports the result to an app.
 * Callers set the app id, key, push id, an optional params string and a subtype from 0 to 3, then
 * call execute. requestSubTags maps the subtype to one of four requester calls and turns the HTTP
 * outcome into a SubTagsStatus. sendStatus delivers that status to packageName or, when that is
 * empty, to this app. Missing identifiers produce a status with code 20001 that names the first
 * empty field.
 */
package com.meizu.cloud.pushsdk.platform.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.error.HttpException2;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.StrategyUploader;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.util.concurrent.ScheduledExecutorService;

public class SubTagsStrategy extends BaseStrategy {
  private String strategyParams;
  /**
   * Defaults to 3, so an instance whose subtype was never set queries tags by push id.
   */
  private int subType = 3;
  private String appPushId;

  /**
   * Leaves the app id, key and push id null; the parameter check fails until setters or the
   * manager supply them.
   */
  public SubTagsStrategy(Context context, StrategyUploader uploader, ScheduledExecutorService exec) {
    this(context, null, null, null, uploader, exec);
  }

  public SubTagsStrategy(
      Context context, StrategyUploader uploader, ScheduledExecutorService exec, boolean param) {
    this(context, uploader, exec);
    // Stores the push-enabled flag in the inherited enabled field.
    enabled = param;
  }

  public SubTagsStrategy(
      Context context,
      String appId,
      String appKey,
      StrategyUploader uploader,
      ScheduledExecutorService exec) {
    super(context, appId, appKey, uploader, exec);
  }

  public SubTagsStrategy(
      Context context,
      String appId,
      String appKey,
      String pushId,
      StrategyUploader uploader,
      ScheduledExecutorService exec) {
    this(context, appId, appKey, uploader, exec);
    appPushId = pushId;
  }

  @Override
  protected void sendStatus(BasicPushStatus data) {
    // The cast throws a ClassCastException for any other status type; the builders in this class
    // only produce SubTagsStatus or null.
    sendStatus((SubTagsStatus) data);
  }

  @Override
  protected boolean isParamsValid() {
    // All three identifiers must be non-empty; strategyParams is never checked, even for subtypes
    // that send it.
    return !TextUtils.isEmpty(appId)
        && !TextUtils.isEmpty(appKey)
        && !TextUtils.isEmpty(appPushId);
  }

  @Override
  protected BasicPushStatus buildStatus() {
    return buildValidationStatus();
  }

  @Override
  protected Intent buildIntent() {
    Intent intent = new Intent();
    intent.putExtra("app_id", appId);
    intent.putExtra("app_key", appKey);
    // Always this app's own package, from the context, even when packageName names another one.
    intent.putExtra("strategy_package_name", context.getPackageName());
    intent.putExtra("push_id", appPushId);
    intent.putExtra("strategy_type", getStrategyType());
    intent.putExtra("strategy_child_type", subType);
    // Sent for every subtype, including 2 and 3, whose requests do not pass it on.
    intent.putExtra("strategy_params", strategyParams);
    return intent;
  }

  @Override
  protected BasicPushStatus runStrategy() {
    return requestSubTags();
  }

  @Override
  protected BasicPushStatus buildNoopStatus() {
    return buildNullStatus();
  }

  @Override
  protected int getStrategyType() {
    return 4;
  }

  protected void sendStatus(SubTagsStatus data) {
    // Falls back to the context's own package when packageName is null or empty.
    PlatformMessageSender.sendMessage(
        context, !TextUtils.isEmpty(packageName) ? packageName : context.getPackageName(), data);
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setPushId(String pushId) {
    appPushId = pushId;
  }

  public void setStrategyParams(String params) {
    strategyParams = params;
  }

  protected SubTagsStatus buildValidationStatus() {
    SubTagsStatus status = new SubTagsStatus();
    // Code 20001 is used in every case. The message names the first empty value, checked in the
    // order appId, appKey, pushId; if all are set, no message is set.
    status.setCode("20001");
    if (TextUtils.isEmpty(appId)) {
      status.setMessage("appId not empty");
    } else if (TextUtils.isEmpty(appKey)) {
      status.setMessage("appKey not empty");
    } else if (TextUtils.isEmpty(appPushId)) {
      status.setMessage("pushId not empty");
    }
    return status;
  }

  protected SubTagsStatus buildNullStatus() {
    // Backs buildNoopStatus, so the no-op status is always null.
    return null;
  }

  protected SubTagsStatus requestSubTags() {
    SubTagsStatus status = new SubTagsStatus();
    HttpResponse<String> response = null;
    switch (subType) {
      case 0:
        // Subtypes 0 and 1 send strategyParams; subtypes 2 and 3 send only the identifiers.
        response = requester.queryTags(appId, appKey, appPushId, strategyParams);
        break;
      case 1:
        response = requester.queryTagsWithParams(appId, appKey, appPushId, strategyParams);
        break;
      case 2:
        response = requester.queryTagsByAppId(appId, appKey, appPushId);
        break;
      case 3:
        response = requester.queryTagsByPushId(appId, appKey, appPushId);
        break;
    }
    if (response.isSuccess()) {
      // On success the status is built by parsing the response result string with the
      // SubTagsStatus(String) constructor.
      status = new SubTagsStatus(response.getResult());
      DebugLogger.e("Strategy", "network subTagsStatus " + status);
    } else {
      HttpException2 httpException = response.getError();
      if (httpException.getResponse() != null) {
        DebugLogger.e(
            "Strategy",
            "status code="
                + httpException.getStatusCode()
                + " data="
                + httpException.getResponse());
      }
      // On failure the code is the HTTP status as a string (404 becomes "404") and the message is
      // the error body.
      status.setCode(String.valueOf(httpException.getStatusCode()));
      status.setMessage(httpException.getBody());
      DebugLogger.e("Strategy", "subTagsStatus " + status);
    }

    return status;
  }
}
