/*
 * Base for chat screens. Subclasses supply the layout, the toolbar setup and the MessageFragment,
 * and onCreate calls them in that order before parsing the intent and installing the fragment. It
 * also registers a NIM broadcast observer, which is unregistered in onDestroy. The observer holds
 * the activity weakly, unwraps the JSON "body" field and hands it to
 * onReceivedNimBroadcastMessage. That method queues server-wide gift notices while the screen is
 * resumed and shows them one dialog at a time. Activity results go to both the fragment and the
 * session customization; back presses go to the fragment first.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.AddUserInfoActivity;
import com.priderex.duanhun.ui.widget.gift2.AllServiceGiftDialog;
import com.priderex.duanhun.ui.widget.gift2.BaseGiftDialog;
import com.priderex.xchat_android_core.bean.BaseProtocol;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;
import com.priderex.xchat_android_library.utils.ActivityUtils;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {
    protected String account;

    /**
     * The session of the chat: the same id as account (the team id in a team chat).
     */
    protected String sessionId;

    protected MessageFragment messageFragment;

    /**
     * Created lazily and reused, so the same object is passed when registering and when
     * unregistering.
     */
    private BaseMessageActivity.BroadcastObserver broadcastObserver;

    private SessionCustomization customization;

    /**
     * true only between onResume and onPause; gift broadcasts arriving outside that window are
     * dropped.
     */
    private boolean resumed;

    /**
     * Stays null until the first gift broadcast arrives while resumed. Entries are pushed at the
     * head and shown from the head, so the newest waiting gift is shown next.
     */
    private volatile LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;


    /**
     * The gift dialog currently on screen, or the last one shown; onDestroy dismisses it if it is
     * still showing.
     */
    private Dialog giftDialog;

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract MessageFragment createMessageFragment(Intent intent);

    /**
     * Builds one padded image button per option in a horizontal layout, attached at the right of
     * the toolbar. Each click passes this activity, the view and the current account. A null or
     * empty list, or a null toolbar, adds nothing.
     */
    private void addRightCustomViewOnActionBar(final UI messageActivity, List<SessionCustomization.OptionsButton> customization) {
        if (customization == null || customization.size() == 0) {
            return;
        }

        ViewGroup toolBar = getToolBar();
        if (toolBar == null) {
            return;
        }

        LinearLayout layout = (LinearLayout) LayoutInflater.from(messageActivity).inflate(R.layout.nim_action_bar_custom_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (final SessionCustomization.OptionsButton optionsButton : customization) {
            ImageView imageView = new ImageView(messageActivity);
            imageView.setImageResource(optionsButton.iconId);
            imageView.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            imageView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionsButton.onClick(BaseMessageActivity.this, view, account);
                }
            });
            layout.addView(imageView, params);
        }
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolBar.addView(layout, layoutParams);
    }

    /**
     * A parse failure propagates through showGiftDialog to its caller, so no dialog is created for
     * that entry.
     */
    private BaseGiftDialog generateAllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {

        // throws for a non-numeric level
        Integer.parseInt(dataBean.getLevelNum());
        return new AllServiceGiftDialog(context, dataBean);
    }

    /**
     * onCreate calls this after initToolBar, so the toolbar set up by the subclass exists when
     * option buttons are added.
     */
    private void parseIntent() {
        account = getIntent().getStringExtra("account");
        // A session id is the same string as the account here, so both fields always match after
        // parsing.
        sessionId = account;
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            addRightCustomViewOnActionBar(BaseMessageActivity.this, customization.buttons);
        }
    }

    private void registerNimBroadcastMessage(boolean register) {
        if (broadcastObserver == null) {
            broadcastObserver = new BaseMessageActivity.BroadcastObserver(BaseMessageActivity.this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    /**
     * Shows the head of the queue. Its dismiss listener removes that shown entry, then shows the next
     * entry while the activity is valid, or else clears the rest.
     */
    private void showGiftDialog() {
        // An empty queue is a no-op. The shown entry stays in the queue until its dialog is
        // dismissed.
        if (giftQueue.size() == 0) {
            return;
        }
        final AllServiceGiftProtocol.DataBean shownBean = giftQueue.peekFirst();
        giftDialog = generateAllServiceGiftDialog(BaseMessageActivity.this, shownBean);

        giftDialog.setOnDismissListener(dialogInterface -> {
            // remove drops the first equal element. Newer gifts may have been pushed in front
            // meanwhile, so the shown one need not be the head.
            giftQueue.remove(shownBean);
            AllServiceGiftProtocol.DataBean bean = giftQueue.peekFirst();
            if (bean == null) {
                return;
            }
            // If the activity is finishing or destroyed, the remaining gifts are discarded instead
            // of being shown on a dying window.
            if (isValid()) {
                showGiftDialog();
            } else {
                giftQueue.clear();
            }
        });
        giftDialog.show();
    }

    @Override
    protected boolean isValid() {
        if (isFinishing()) {
            return false;
        }
        if (isDestroyed()) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; the default back action runs only when there is no
        // fragment or the fragment returns false.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before the toolbar is set up, and the toolbar
        // before parseIntent adds option buttons to it.
        setContentView(getContentViewId());
        initToolBar();
        parseIntent();
        messageFragment = (MessageFragment) switchContent(createMessageFragment(getIntent()));
        registerNimBroadcastMessage(true);
    }

    @Override
    protected void onDestroy() {
        // The listener is detached before dismissing, so dismissal does not advance the queue and
        // open another dialog on a destroyed activity.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }
        super.onDestroy();
        // Unregisters with the same observer instance that was registered in onCreate.
        registerNimBroadcastMessage(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onReceivedNimBroadcastMessage(String msg) {
        // Malformed JSON is swallowed and leaves the request null, so such messages are ignored.
        BaseProtocol seviceBroadcastRequest = null;
        try {
            seviceBroadcastRequest = JSON.parseObject(msg,
                    BaseProtocol.class);
        } catch (Exception e) {

        }
        if (seviceBroadcastRequest == null) {
            return;
        }
        // Only category 3 (server-wide gift, per the inline note) is handled; other categories
        // fall through silently.
        if (seviceBroadcastRequest.getFirst() == 3) {//全服礼物
            if (!resumed) {
                return;
            }
            if (giftQueue == null) {
                giftQueue = new LinkedList<>();
            }

            // While AddUserInfoActivity is the top activity the gift is dropped, although the
            // queue has already been created.
            if (ActivityUtils.isTopActivityByName(getApplicationContext(), AddUserInfoActivity.class.getName())) {
                return;
            }

            int second = seviceBroadcastRequest.getSecond();

            AllServiceGiftProtocol.DataBean dataBean;
            // The data field is turned back into a string and parsed again as a gift bean. Entries
            // without a gift URL are discarded before queueing.
            dataBean = JSON.parseObject(String.valueOf(seviceBroadcastRequest.getData()), AllServiceGiftProtocol.DataBean.class);
            if (dataBean != null) {
                if (dataBean.getGiftUrl() == null) {
                    return;
                }

                giftQueue.push(dataBean);

                // Only second == 32 triggers display; other values are queued and wait for a later
                // show. For example, if gift A is showing and B arrives, the queue becomes [B, A];
                // dismissing A removes A and shows B.
                if (second == 32) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        AllServiceGiftProtocol.DataBean bean = giftQueue.peekFirst();
                        if (bean != null) {
                            return;
                        }
                        if (isValid()) {
                            giftDialog.dismiss();
                        }
                    } else {
                        showGiftDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * A static class holding the activity through a WeakReference, so the SDK's observer
     * registration does not keep a destroyed activity reachable.
     */
    public static class BroadcastObserver implements Observer<BroadcastMessage> {

        private WeakReference<BaseMessageActivity> mReference;

        public BroadcastObserver(BaseMessageActivity baseMessageActivity) {
            mReference = new WeakReference<>(baseMessageActivity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage != null) {
                String msg = broadcastMessage.getContent();
                Log.i("BaseMessageActivity", "全局广播:" + msg);

                if (TextUtils.isEmpty(msg)) {
                    return;
                }

                // The reference is null once the activity has been collected, and later broadcasts
                // are then ignored.
                final BaseMessageActivity baseMessageActivity = mReference.get();
                if (baseMessageActivity == null) {
                    return;
                }
                if (!baseMessageActivity.isValid()) {
                    return;
                }

                JSONObject msgJson = null;
                try {
                    msgJson = JSON.parseObject(msg);
                } catch (Exception e) {

                }
                if (msgJson == null) {
                    return;
                }

                // Only a non-empty "body" string is forwarded, and the activity parses it again as
                // a BaseProtocol.
                if (msgJson.containsKey("body")) {
                    String body = msgJson.getString("body");
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    baseMessageActivity.onReceivedNimBroadcastMessage(body);
                }
            }
        }
    }
}
