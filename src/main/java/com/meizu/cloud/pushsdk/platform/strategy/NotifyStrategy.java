/*
 * Clears the app's notifications and describes each clearing as intents of strategy type 64. The
 * subtype picks the action: 0 clears everything for the package, 1 clears the ids in notifyIds and
 * 2 clears by a parameter string. runStrategy does the cancelling locally through
 * NotificationHelper. It, buildStatus and buildNoopStatus all return null, and sendStatus does
 * nothing, so no status is ever reported. Subtype 1 has no single intent; buildIntents makes one
 * intent per id instead.
 */
package com.meizu.cloud.pushsdk.platform.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.api.StrategyUploader;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotifyStrategy extends BaseStrategy {
  private int[] notifyIds;
  private int subType;
  private String strategyParams;

  public NotifyStrategy(
      Context context,
      String appId,
      String appKey,
      StrategyUploader uploader,
      ScheduledExecutorService exec) {
    super(context, appId, appKey, uploader, exec);
    // Records whether a drawable small icon is supported; runStrategy checks the same condition
    // again.
    smallIconSupported = MinSdkChecker.isSupportSetDrawableSmallIcon();
  }

  /**
   * The form StrategyManager uses: no app id, key or uploader, only the enabled flag.
   */
  public NotifyStrategy(Context context, ScheduledExecutorService exec, boolean param) {
    this(context, null, null, null, exec);
    enabled = param;
  }

  @Override
  protected void sendStatus(BasicPushStatus data) {}

  /**
   * Subtype 0 needs nothing, subtype 1 needs a non-empty id array and subtype 2 needs non-empty
   * params; any other subtype fails. For example, subtype 1 with an empty array passes the outer
   * test, then subType != 2 sets the flag to false.
   */
  @Override
  protected boolean isParamsValid() {
    boolean flag = true;
    if (subType != 0) {
      if (notifyIds == null || notifyIds.length <= 0 || subType != 1) {
        if (subType != 2 || TextUtils.isEmpty(strategyParams)) {
          flag = false;
        }
      }
    }
    return flag;
  }

  @Override
  protected BasicPushStatus buildStatus() {
    return null;
  }

  @Override
  protected Intent buildIntent() {
    Intent intent = new Intent();
    // Puts this app's own package, taken from the context, into the intent, not the packageName
    // field that is used for cancelling.
    intent.putExtra("strategy_package_name", context.getPackageName());
    intent.putExtra("strategy_type", getStrategyType());
    intent.putExtra("strategy_child_type", subType);
    if (subType == 2) {
      intent.putExtra("strategy_params", strategyParams);
    } else if (subType == 1) {
      // Subtype 1 returns no single intent; the per-id intents come from buildIntents.
      intent = null;
    }
    return intent;
  }

  @Override
  protected BasicPushStatus runStrategy() {
    switch (subType) {
      case 0:
        // When the small-icon check fails, every notification reachable through the context is
        // cancelled before the package's notifications.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
          DebugLogger.e("Strategy", "android 6.0 blow so cancel all by context");
          NotificationHelper.cancelAllByContext(context);
          NotificationHelper.cancelAllByPackage(context, packageName);
        } else {
          NotificationHelper.cancelAllByPackage(context, packageName);
        }
        break;
      case 1:
        // A null array does nothing here; isParamsValid already rejects it for subtype 1.
        if (notifyIds != null) {
          int[] ids = notifyIds;
          int length = ids.length;
          for (int i = 0; i < length; i = i + 1) {
            int id = ids[i];
            DebugLogger.e("Strategy", "clear notifyId " + id);
            NotificationHelper.cancelById(context, packageName, id);
          }
        }
        break;
      case 2:
        NotificationHelper.cancelByParams(context, packageName, strategyParams);
        break;
    }
    return null;
  }

  @Override
  protected Intent[] buildIntents() {
    Intent[] intents = null;
    // Returns null when no ids were set. For ids {3, 7} it returns two intents whose
    // strategy_params are "3" and "7".
    if (notifyIds != null) {
      intents = new Intent[notifyIds.length];
      for (int i = 0; i < notifyIds.length; i++) {
        DebugLogger.i("Strategy", "send notifyId " + notifyIds[i] + " to PushManagerService");
        Intent intent = new Intent();
        intent.putExtra("strategy_package_name", context.getPackageName());
        intent.putExtra("strategy_type", getStrategyType());
        intent.putExtra("strategy_child_type", subType);
        intent.putExtra("strategy_params", "" + notifyIds[i]);
        intents[i] = intent;
      }
    }
    return intents;
  }

  @Override
  protected BasicPushStatus buildNoopStatus() {
    return null;
  }

  @Override
  protected int getStrategyType() {
    // The constant type code put into every intent as strategy_type.
    return 64;
  }

  public void setStrategyParams(String params) {
    strategyParams = params;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }

  public void setNotifyIds(int... ids) {
    notifyIds = ids;
  }
}
