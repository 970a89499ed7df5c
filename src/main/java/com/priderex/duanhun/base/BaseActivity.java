package com.priderex.duanhun.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.common.widget.StatusLayout;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.fragment.BaseStatusFragment;
import com.priderex.duanhun.fragment.LoadingFragment;
import com.priderex.duanhun.fragment.NetworkErrorFragment;
import com.priderex.duanhun.fragment.NoDataFragment;
import com.priderex.duanhun.fragment.ReloadFragment;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.duanhun.ui.login.LoginMainActivity;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens. It offers the dialog manager (getDialogManager), the title bar set
 * up from R.id.title_bar (initTitleBar, mTitleBar), toasts, the status views shown in
 * R.id.status_layout (loading, no data, network error, reload), the keyboard helpers, the status
 * bar style (needSteepStateBar, blackStatusBar, setBgColor) and the runtime permission checks of
 * PermissionActivity. Requests added to mCompositeDisposable end with the screen.
 */
public class BaseActivity extends PermissionActivity implements View.OnClickListener,
        ConnectiveChangedReceiver.ConnectivityListener, IDataStatus {

    private static final String STATUS_TAG = "STATUS_TAG";

    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    protected TitleBar mTitleBar;
    protected CompositeDisposable mCompositeDisposable;

    private CommonDialog dialogManager;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mCompositeDisposable = new CompositeDisposable();
        if (setBgColor() != 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        if (needSteepStateBar()) {
            setSteepStatusBar();
        }
        setStatusBar(blackStatusBar());
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialogManager != null) {
            dialogManager.dismissSafely();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public CommonDialog getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new CommonDialog(this);
            dialogManager.setCanceledOnTouchOutside(false);
        }
        return dialogManager;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    // ------------------------------------------------------------------ title bar

    /**
     * Sets up the layout's title bar (R.id.title_bar) with this title: colours from
     * getCommonBackgroundColor, and the back button calling onLeftClickListener.
     */
    public void initTitleBar(String title) {
        setupTitleBar();
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    /**
     * Sets up the layout's title bar without changing its title.
     */
    public void initTitleBar() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        View view = findViewById(R.id.title_bar);
        if (!(view instanceof TitleBar)) {
            return;
        }
        mTitleBar = (TitleBar) view;
        mTitleBar.setImmersive(false);
        int backgroundColor = getCommonBackgroundColor();
        if (backgroundColor != 0) {
            mTitleBar.setCommonBackgroundColor(backgroundColor);
        }
        // White title and back on the bar's dark ground; dark ones where the screen keeps its layout's ground.
        mTitleBar.setTitleColor(getResources().getColor(backgroundColor != 0 ? R.color.white : R.color.project_main_text_color));
        mTitleBar.setLeftImageResource(backgroundColor != 0 ? R.drawable.arrow_left_white : R.drawable.icon_arrow_left_black);
        mTitleBar.setLeftClickListener(v -> onLeftClickListener());
    }

    /**
     * Background colour resource of the title bar; 0 keeps the layout's own.
     */
    public int getCommonBackgroundColor() {
        return R.color.app_toolbar;
    }

    /**
     * The title bar's back button: closes the screen.
     */
    protected void onLeftClickListener() {
        finish();
    }

    // ------------------------------------------------------------------ status bar and window

    /**
     * True to lay the screen under a transparent status bar.
     */
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * True for dark status bar icons (light screens).
     */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * Window background colour resource; 0 keeps the theme's.
     */
    protected int setBgColor() {
        return 0;
    }

    private void setSteepStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Status bar icons dark (true) or light (false).
     */
    @SuppressLint("InlinedApi")
    public void setStatusBar(boolean darkIcons) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Whether the screen can still show things (not finishing or destroyed).
     */
    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    // ------------------------------------------------------------------ toasts and keyboard

    public void toast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void toast(int messageRes) {
        ToastUtils.showToast(this, messageRes);
    }

    public void toast(String message, int duration) {
        ToastUtils.showToast(this, message, duration);
    }

    public void toast(String message, int duration, int gravity) {
        ToastUtils.showToastWithGravity(this, message, duration, gravity);
    }

    public void hideIME() {
        KeyboardUtils.hideSoftInput(this);
    }

    public void showIME(EditText editText) {
        KeyboardUtils.showSoftInput(this, editText);
    }

    /**
     * The text encrypted as the server expects passwords (DES, Base64); "" when it fails.
     */
    public String DESAndBase64(String source) {
        try {
            return DesCipher.encrypt(source);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void showLoginDialog() {
        LoginMainActivity.Companion.start(this);
    }

    // ------------------------------------------------------------------ status views

    public View.OnClickListener getLoadListener() {
        return v -> onReloadDate();
    }

    /**
     * Called when the user taps a no-data / error / reload view.
     */
    public void onReloadDate() {
    }

    private void showStatus(BaseStatusFragment fragment) {
        if (!isValid()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view == null || view.getId() <= 0) {
            return;
        }
        fragment.setClickListener(getLoadListener());
        getSupportFragmentManager().beginTransaction()
                .replace(view.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    public void showLoading() {
        showStatus(LoadingFragment.newInstance());
    }

    public void showNoData() {
        showNoData("");
    }

    public void showNoData(CharSequence tip) {
        showStatus(NoDataFragment.newInstance(R.drawable.icon_nodata, tip));
    }

    public void showNoData(int drawable, CharSequence tip, int colorResId) {
        showStatus(NoDataFragment.newInstanceWithColor(drawable, tip, colorResId));
    }

    public void showNetworkErr() {
        showStatus(new NetworkErrorFragment());
    }

    public void showReload() {
        showStatus(ReloadFragment.newInstance(0, 0, 0));
    }

    // The rest of IDataStatus: a screen has one status area (R.id.status_layout), so the target view and
    // the size estimates only matter to fragments; the paging footer (R.id.loading_more) sits in a StatusLayout.

    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    public void showLoading(View target) {
        showLoading();
    }

    public void showLoading(int estimateWidth, int estimateHeight) {
        showLoading();
    }

    public void showLoading(View target, int estimateWidth, int estimateHeight) {
        showLoading();
    }

    public void showNoData(int estimateWidth, CharSequence tip) {
        showNoData(tip);
    }

    public void showNoData(View target, int estimateWidth, CharSequence tip, int colorRes) {
        showNoData(R.drawable.icon_nodata, tip, colorRes);
    }

    public void showNoLogin() {
    }

    public void showPageError(int tip) {
        View view = findViewById(R.id.loading_more);
        if (view != null) {
            ((StatusLayout) view.getParent()).showRetry(tip, getLoadMoreListener());
        }
    }

    public void showPageError(View target, int tip) {
        showPageError(tip);
    }

    public void showPageLoading() {
        View view = findViewById(R.id.loading_more);
        if (view != null) {
            ((StatusLayout) view.getParent()).showLoading();
        }
    }

    public void showReload(int estimateWidth, int reloadTip) {
        showReload(estimateWidth, reloadTip, 0);
    }

    public void showReload(int estimateWidth, int reloadTip, int colorRes) {
        showStatus(ReloadFragment.newInstance(estimateWidth, reloadTip, colorRes));
    }

    public void showReload(View target, int estimateWidth, int reloadTip, int colorRes) {
        showReload(estimateWidth, reloadTip, colorRes);
    }

    public void hideStatus() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    // ------------------------------------------------------------------ connectivity

    @Override
    public void connectiveMobileData() {
    }

    @Override
    public void connectiveWifi() {
    }

    @Override
    public void change2NoConnection() {
    }

    @Override
    public void wifiChange2MobileData() {
    }

    @Override
    public void mobileDataChange2Wifi() {
    }
}
