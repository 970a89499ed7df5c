/*
 * Routes push-platform requests from the app to a set of strategy objects and runs them. The
 * constructor builds one long-lived message, click, alias, sub-tags and tag strategy. All of them
 * share the application context, one StrategyUploader, an optional scheduled executor and the
 * push-enabled flag. Each public method writes its arguments into one of those shared strategies,
 * picks a numeric subtype, calls execute() and returns its boolean result. The notification
 * methods instead build a fresh NotifyStrategy on each call, so their settings never carry over
 * between calls.
 */
package com.meizu.cloud.pushsdk.platform.api;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.executor.ThreadPool;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.platform.strategy.AliasStrategy;
import com.meizu.cloud.pushsdk.platform.strategy.ClickStrategy;
import com.meizu.cloud.pushsdk.platform.strategy.MessageStrategy;
import com.meizu.cloud.pushsdk.platform.strategy.NotifyStrategy;
import com.meizu.cloud.pushsdk.platform.strategy.SubTagsStrategy;
import com.meizu.cloud.pushsdk.platform.strategy.TagStrategy;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

public class StrategyManager {
    /**
     * Fixed at construction and handed to every strategy built here, including the per-call
     * NotifyStrategy instances; setEnabled never changes it.
     */
    private boolean pushEnabled;
    private MessageStrategy messageStrategy;
    private AliasStrategy aliasStrategy;
    private StrategyUploader uploader;
    private Context context;
    private ClickStrategy clickStrategy;
    private TagStrategy tagStrategy;
    private SubTagsStrategy subTagsStrategy;
    private NotifyStrategy notifyStrategy;
    /**
     * Stays null when the manager is built with useExecutor false, and that null is then passed on
     * to every strategy.
     */
    private ScheduledExecutorService executor;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile StrategyManager instance;

    /**
     * Defaults pushEnabled to true.
     */
    public StrategyManager(Context context, boolean useExecutor) {
        this(context, useExecutor, true);
    }

    public StrategyManager(Context context, boolean useExecutor, boolean pushEnabled) {
        this.pushEnabled = true;
        // Keeps only the application context, so a caller's activity or service is not retained by
        // this long-lived object.
        this.context = context.getApplicationContext();
        this.uploader = new StrategyUploader(this.context);
        if (useExecutor) {
            // The cast requires the pool's executor to implement ScheduledExecutorService;
            // otherwise construction fails with a ClassCastException.
            this.executor = (ScheduledExecutorService) ThreadPool.Holder.getExecutor();
        }

        // Overwrites the true set above, so all strategies below receive the caller's value.
        this.pushEnabled = pushEnabled;
        this.messageStrategy = new MessageStrategy(this.context, this.uploader, this.executor, pushEnabled);
        this.clickStrategy = new ClickStrategy(this.context, this.uploader, this.executor, pushEnabled);
        this.aliasStrategy = new AliasStrategy(this.context, this.uploader, this.executor, pushEnabled);
        this.subTagsStrategy = new SubTagsStrategy(this.context, this.uploader, this.executor, pushEnabled);
        this.tagStrategy = new TagStrategy(this.context, this.uploader, this.executor, pushEnabled);
        // NotifyStrategy is built without an uploader.
        this.notifyStrategy = new NotifyStrategy(this.context, this.executor, pushEnabled);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The singleton always gets an executor and has push enabled.
     */
    public static StrategyManager getInstance(Context context) {
        if (instance == null) {
            synchronized(StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager(context, true);
                }
            }
        }

        return instance;
    }

    /**
     * Subtype 0, which SubTagsStrategy.requestSubTags sends as queryTags together with tagsParams.
     */
    public boolean sendSubTags(String appId, String appKey, String packageName, String pushID, String tagsParams) {
        this.subTagsStrategy.setAppId(appId);
        this.subTagsStrategy.setAppKey(appKey);
        this.subTagsStrategy.setPackageName(packageName);
        this.subTagsStrategy.setPushId(pushID);
        this.subTagsStrategy.setSubType(0);
        this.subTagsStrategy.setStrategyParams(tagsParams);
        return this.subTagsStrategy.execute();
    }

    /**
     * Calls the shared uploader directly, without going through any strategy.
     */
    public HttpResponse<String> uploadFile(String appId, String appKey, String packageName, File file) {
        return this.uploader.upload(appId, appKey, packageName, file);
    }

    /**
     * Reaches only the five shared strategies; the NotifyStrategy objects made by the clearing and
     * status methods still get the constructor's pushEnabled.
     */
    public void setEnabled(boolean enabled) {
        this.messageStrategy.setEnabled(enabled);
        this.clickStrategy.setEnabled(enabled);
        this.aliasStrategy.setEnabled(enabled);
        this.tagStrategy.setEnabled(enabled);
        this.subTagsStrategy.setEnabled(enabled);
    }

    /**
     * Subtype 0: NotifyStrategy cancels the package's notifications and, when the small-icon check
     * fails, all notifications reachable through the context as well.
     */
    public boolean clearNotifications(String packageName) {
        NotifyStrategy notifyStrategy = new NotifyStrategy(this.context, this.executor,
                pushEnabled);
        notifyStrategy.setSubType(0);
        notifyStrategy.setPackageName(packageName);
        return notifyStrategy.execute();
    }

    /**
     * The taskId argument is stored as the message strategy's package name.
     */
    public boolean reportClick(String appId, String appKey, String taskId) {
        this.messageStrategy.setAppId(appId);
        this.messageStrategy.setAppKey(appKey);
        this.messageStrategy.setPackageName(taskId);
        return this.messageStrategy.execute();
    }

    /**
     * Subtype 2: the JSON travels as strategy_params and is handed to
     * NotificationHelper.cancelByParams.
     */
    public boolean sendNotifyStatus(String packageName, String notificationJson) {
        NotifyStrategy notifyStrategy = new NotifyStrategy(this.context, this.executor,
                pushEnabled);
        notifyStrategy.setSubType(2);
        notifyStrategy.setStrategyParams(notificationJson);
        notifyStrategy.setPackageName(packageName);
        return notifyStrategy.execute();
    }

    /**
     * setForced is not called here, so the alias strategy is not reset from a forced value set by
     * sendTagsWithType or sendTagsForced.
     */
    public boolean sendAliasAction(String appId, String appKey, String packageName, String aliasAction) {
        this.aliasStrategy.setAppId(appId);
        this.aliasStrategy.setAppKey(appKey);
        this.aliasStrategy.setPackageName(packageName);
        this.aliasStrategy.setStrategyParams(aliasAction);
        this.aliasStrategy.setSubType(2);
        return this.aliasStrategy.execute();
    }

    /**
     * Same shared alias strategy as sendAliasAction, but with a caller-chosen subtype and forced
     * flag.
     */
    public boolean sendTagsWithType(String appId, String appKey, String packageName, String tagsParams, int subType, boolean forced) {
        this.aliasStrategy.setAppId(appId);
        this.aliasStrategy.setAppKey(appKey);
        this.aliasStrategy.setPackageName(packageName);
        this.aliasStrategy.setStrategyParams(tagsParams);
        this.aliasStrategy.setSubType(subType);
        this.aliasStrategy.setForced(forced);
        return this.aliasStrategy.execute();
    }

    /**
     * Same as sendTagsWithType with the subtype fixed at 3.
     */
    public boolean sendTagsForced(String appId, String appKey, String packageName, String tagsParams, boolean forced) {
        this.aliasStrategy.setAppId(appId);
        this.aliasStrategy.setAppKey(appKey);
        this.aliasStrategy.setPackageName(packageName);
        this.aliasStrategy.setStrategyParams(tagsParams);
        this.aliasStrategy.setSubType(3);
        this.aliasStrategy.setForced(forced);
        return this.aliasStrategy.execute();
    }

    /**
     * Subtype 1: a null or empty ids array makes NotifyStrategy.isParamsValid return false.
     * Otherwise each id is cancelled separately; for example, clearNotifyIds("pkg", 3, 7) cancels
     * ids 3 and 7.
     */
    public boolean clearNotifyIds(String packageName, int... ids) {
        NotifyStrategy notifyStrategy = new NotifyStrategy(this.context, this.executor,
                pushEnabled);
        notifyStrategy.setNotifyIds(ids);
        notifyStrategy.setPackageName(packageName);
        notifyStrategy.setSubType(1);
        return notifyStrategy.execute();
    }

    /**
     * Uses the click strategy, with only the app id, key and package set.
     */
    public boolean reportAliasAction(String appId, String appKey, String packageName) {
        this.clickStrategy.setAppId(appId);
        this.clickStrategy.setAppKey(appKey);
        this.clickStrategy.setPackageName(packageName);
        return this.clickStrategy.execute();
    }

    /**
     * Subtype 1, which requestSubTags sends as queryTagsWithParams.
     */
    public boolean sendTagsAction(String appId, String appKey, String packageName, String pushID, String tagsParams) {
        this.subTagsStrategy.setAppId(appId);
        this.subTagsStrategy.setAppKey(appKey);
        this.subTagsStrategy.setPackageName(packageName);
        this.subTagsStrategy.setPushId(pushID);
        this.subTagsStrategy.setSubType(1);
        this.subTagsStrategy.setStrategyParams(tagsParams);
        return this.subTagsStrategy.execute();
    }

    /**
     * Subtype 2 (queryTagsByAppId). strategyParams is not set, so the intent still carries
     * whatever the previous sub-tags call stored.
     */
    public boolean unsubscribeTags(String appId, String appKey, String packageName, String pushID) {
        this.subTagsStrategy.setAppId(appId);
        this.subTagsStrategy.setAppKey(appKey);
        this.subTagsStrategy.setPackageName(packageName);
        this.subTagsStrategy.setPushId(pushID);
        this.subTagsStrategy.setSubType(2);
        return this.subTagsStrategy.execute();
    }

    /**
     * Subtype 3 (queryTagsByPushId); this also leaves strategyParams as the previous call set it.
     */
    public boolean clearTags(String appId, String appKey, String packageName, String pushID) {
        this.subTagsStrategy.setAppId(appId);
        this.subTagsStrategy.setAppKey(appKey);
        this.subTagsStrategy.setPackageName(packageName);
        this.subTagsStrategy.setPushId(pushID);
        this.subTagsStrategy.setSubType(3);
        return this.subTagsStrategy.execute();
    }

    /**
     * Tag strategy with subtype 0; the tagsOperation argument goes to setTags.
     */
    public boolean sendTagsOperation(String appId, String appKey, String packageName, String tagsOperation, String tagsParams) {
        this.tagStrategy.setAppId(appId);
        this.tagStrategy.setAppKey(appKey);
        this.tagStrategy.setPackageName(packageName);
        this.tagStrategy.setTags(tagsOperation);
        this.tagStrategy.setSubType(0);
        this.tagStrategy.setStrategyParams(tagsParams);
        return this.tagStrategy.execute();
    }

    /**
     * The String subType argument is passed to setTags, while the numeric subtype is fixed at 1.
     */
    public boolean sendTagsWithSubType(String appId, String appKey, String packageName, String subType, String tagsParams) {
        this.tagStrategy.setAppId(appId);
        this.tagStrategy.setAppKey(appKey);
        this.tagStrategy.setPackageName(packageName);
        this.tagStrategy.setTags(subType);
        this.tagStrategy.setSubType(1);
        this.tagStrategy.setStrategyParams(tagsParams);
        return this.tagStrategy.execute();
    }

    /**
     * Subtype 2; setStrategyParams is not called, so the tag strategy's params are not reset here.
     */
    public boolean sendTagsByKey(String appId, String appKey, String packageName, String subType) {
        this.tagStrategy.setAppId(appId);
        this.tagStrategy.setAppKey(appKey);
        this.tagStrategy.setPackageName(packageName);
        this.tagStrategy.setTags(subType);
        this.tagStrategy.setSubType(2);
        return this.tagStrategy.execute();
    }
}
