/*
 * Drives the launch screen: onCreate drops duplicate launches, fires startup requests and loads
 * any cached splash image. It then either shows the privacy policy dialog or, if the policy was
 * accepted earlier, initializes the SDKs and starts a two-second timer. The timer, the skip
 * button, the permission callbacks and a tap on the splash image all lead to MainActivity. canJump
 * lets only the first of them navigate and finish.
 */
package com.priderex.duanhun.other.activity;

import quicklogin.auth.core.ShanYanManager;
import quicklogin.channel.reader.core.ChannelReader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.policy.PolicyDialog;
import com.priderex.duanhun.upgrade.UpgradeModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.SplashComponent;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.microquation.linkedme.android.LinkedME;
import com.mob.MobSDK;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import kotlin.Unit;

/**
 * 应用的启动界面.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private TextView skipView;
    /**
     * The first navigation clears this flag, so later calls from the timer, buttons or permission
     * callbacks do nothing.
     */
    private boolean canJump = true;
    private SplashCountDownTimer countDownTimer;
    private ImageView adView;
    private SplashComponent splashData;
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * This field is read from preferences in onCreate; accepting in the dialog writes the
     * preference but does not change the field.
     */
    private boolean allowedPolicy;

    @SuppressLint("CheckResult")
    private void init() {
        InitialModel.get().init(true).subscribe();
    }

    private void initData() {
        requestData();
    }

    private void jumpToMain() {
        // Several callers can reach this. The flag is flipped before MainActivity starts, so a
        // second call cannot start it again.
        if (canJump) {
            canJump = false;
            Log.d(TAG, "jumpToActivity");
            MainActivity.start(SplashActivity.this);
            finish();
        }
    }

    /**
     * Runs only after consent. It tells MobSDK and LinkedME that privacy was granted and
     * initializes Umeng with the APK channel, or "official" when none is found. It then starts the
     * ShanYan quick-login task.
     */
    private void initSdks() {
        MobSDK.submitPolicyGrantResult(true, null);
        LinkedME.getInstance().setPrivacyStatus(true);
        String channelID = ChannelReader.getChannel(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", EmptyUtils.isEmpty(channelID) ? "official" : channelID, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // 闪验初始化 start
        ShanYanManager.getInstance().startTask(getApplicationContext(), "YOUR_SHANYAN_APP_ID", (code, result) ->
                Log.i("VVV", "初始化： code==" + code + "   result==" + result));
        // 闪验初始化 end
    }

    /**
     * The timer runs 2000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters,
     * and it calls jumpToMain.
     */
    private void startCountDown() {
        com.tencent.mars.xlog.Log.i(TAG, "permission success");
        // 广告显示时间为2秒钟
        countDownTimer = new SplashCountDownTimer(2000, 1000);
        countDownTimer.start();
    }

    private Unit handlePolicyResult(PolicyDialog policyDialog, Integer choice) {
        // A choice of 1 finishes the activity. A choice of 0 records consent, starts the timer,
        // dismisses the dialog and initializes the SDKs. Any other value does nothing, and
        // unboxing a null choice would throw.
        if (choice == 1) {
            finish();
        } else if (choice == 0) {
            // 闪验初始化放到允许隐私政策后
            SharedPreferenceUtils.put("isAllowedPolicy", true);
            startCountDown();
            policyDialog.dismiss();
            initSdks();
        }
        return null;
    }

    private void startSplash() {
        loadSplashAndStart();
    }

    private void showPolicyDialog() {
        // Privacy consent is withdrawn from LinkedME until the user answers.
        LinkedME.getInstance().setPrivacyStatus(false);
        // After recreation the fragment manager may already hold the dialog under this tag. It is
        // then reused and given a new callback bound to this activity instance, and show is
        // skipped so no second copy is added.
        Fragment shown = getSupportFragmentManager().findFragmentByTag("PolicyDialog");
        boolean restored = shown instanceof PolicyDialog;
        PolicyDialog policyDialog = restored ? (PolicyDialog) shown : new PolicyDialog();
        policyDialog.setCallback(new PolicyDialogListener(this, policyDialog));
        if (!restored) {
            policyDialog.show(getSupportFragmentManager(), "PolicyDialog");
        }
    }

    /**
     * 读取配置数据并初始化
     */
    private void loadSplashAndStart() {
        splashData = InitialModel.get().getLocalSplashVo();
        if (splashData != null && !TextUtils.isEmpty(splashData.getPict())) {
            GlideApp.with(this).load(splashData.getPict()).into(adView);
        }

        // Without prior consent the flow stops here; handlePolicyResult starts the SDKs and the
        // timer once the user agrees.
        if (!allowedPolicy) {
            showPolicyDialog();
            return;
        }

        initSdks();
        startCountDown();
    }

    /**
     * 获取自定义的开屏数据
     */
    private void requestData() {
        // Three startup requests run in the background, and none of their results is handled in
        // this class.
        HomeModel.get().getMainTabData().subscribe();
        init();
        UpgradeModel.INSTANCE.checkUpgrade();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // No break follows, so after jumping this case falls into the skip case. The timer
                // is cancelled, and the second jumpToMain returns early because canJump is already
                // false.
                SharedPreferenceUtils.put("isAllowedPolicy", true);
                jumpToMain();
            case R.id.tv_jump:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                jumpToMain();
                break;
            case R.id.iv_activity:
                if (splashData == null) {
                    return;
                }
                String url = splashData.getLink();
                int type = splashData.getType();
                // A tap only navigates when a link exists and the type is non-zero; MainActivity
                // receives both as url and type extras.
                if (TextUtils.isEmpty(url) || type == 0) {
                    return;
                }
                if (canJump) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("type", type);
                    canJump = false;
                    MainActivity.start(SplashActivity.this, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A launch on top of an existing task finishes at once instead of running the flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // A restored instance swaps in an empty Intent, so the flag check below does not act on
        // the original launch intent.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        Intent intent = getIntent();
        // An activity brought back to the front, rather than newly launched, also finishes without
        // running the splash.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initData();
        skipView = (TextView) findView(R.id.tv_jump);
        adView = (ImageView) findViewById(R.id.iv_activity);
        allowedPolicy = (boolean) SharedPreferenceUtils.get("isAllowedPolicy", false);
        adView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        startSplash();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message on the base handler and cancels the timer, so onFinish
        // cannot call jumpToMain after destruction.
        getHandler().removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPermissionsAllGranted() {
        super.onPermissionsAllGranted();
        com.tencent.mars.xlog.Log.i(TAG, "onPermissionsAllGranted");
        jumpToMain();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        com.tencent.mars.xlog.Log.e(TAG, "onPermissionsDenied");
        jumpToMain();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        com.tencent.mars.xlog.Log.i(TAG, "onPermissionsGranted");
        jumpToMain();
    }

    /**
     * This is the public entry used by PolicyDialogListener, and it returns null in place of
     * Kotlin Unit.
     */
    public Unit onPolicyResult(PolicyDialog policyDialog, Integer choice) {
        handlePolicyResult(policyDialog, choice);
        return null;
    }

    class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            jumpToMain();
        }
    }
}
