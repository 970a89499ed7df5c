/*
 * Runs the login screen, which offers phone login by verification code or by password, and
 * third-party login through WeChat and QQ. Mode switches flip isCodeLogin and rearrange the same
 * widgets, and every text change re-runs refreshViewState to enable or disable the login button. A
 * tapped login is validated in onClick, then doLogin calls AuthModel. Errors go through
 * handleLoginError, where a multi-account error opens a chooser whose pick calls doLogin again
 * with that account id. A successful login finishes the activity, as does a LoginEvent received on
 * EventBus between onCreate and onDestroy.
 */
package com.priderex.duanhun.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.databinding.ActivityLogin2Binding;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.exception.BanAccountException;
import com.priderex.xchat_android_core.auth.exception.MultiAccountException;
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeId(R.layout.activity_login2)
public class LoginActivity extends BaseBindingActivity<ActivityLogin2Binding> implements View.OnClickListener, TextWatcher {
  /**
   * 是否是验证码登陆
   */
  private boolean isCodeLogin = true;

  /**
   * The result string is not used; success only closes the progress dialog and the screen.
   */
  private void onPhoneLoginSuccess(String s) throws Exception {
    getDialogManager().dismissDialog();
    /**手机登陆成功，关闭登录界面**/
    finish();
  }

  private void onPasswordLoginError(Throwable throwable) throws Exception {
    getDialogManager().dismissDialog();
    handleLoginError(throwable);
  }

  private void onPasswordLoginSuccess(String s) throws Exception {
    getDialogManager().dismissDialog();
    finish();
  }

  /**
   * accountId is empty on the first attempt and holds the chosen id when called back from the
   * multi-account chooser. The same mode and field contents are reused in both cases.
   */
  @SuppressLint("CheckResult")
  private void doLogin(String accountId) {
    Map<String, String> map = new HashMap<>();

    if (isCodeLogin) {
      String code = mBinding.codeEditText.getText().toString();
      // Only an empty code is rejected here; the phone was already checked in onClick.
      if (code.isEmpty()) {
        toast("验证码不能为空");
        return;
      }

      // bindUntilEvent drops the subscription when the activity is destroyed. onTerminateDetach
      // releases the callbacks once the call ends, so a late result does not hold the activity.
      AuthModel.get().loginPhone(mBinding.phoneEditText.getText().toString(), code, accountId)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .onTerminateDetach()
        .subscribe(s -> onPhoneLoginSuccess(s), throwable -> handleCodeLoginError(throwable));
      // Cancelable, with a dismiss listener that does nothing, so dismissing the dialog leaves the
      // login request running.
      showLoadingDialog("正在登录...", true, dialog -> {

      });
    } else {

      AuthModel.get().login(mBinding.phoneEditText.getText().toString(), mBinding.passwordEditText.getText().toString(), accountId)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .onTerminateDetach()
        .subscribe(s -> onPasswordLoginSuccess(s), throwable -> onPasswordLoginError(throwable));
      showLoadingDialog("正在登录...", true, dialog -> {

      });
    }

    // Logged as mobile for both code and password login, and only after a request was actually
    // sent.
    map.put("loginType", "mobile");
    StatisticManager.Instance().onEvent(LoginActivity.this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map);
  }

  private void clearInputs() {
    mBinding.phoneEditText.setText("");
    mBinding.passwordEditText.setText("");
  }

  private void checkKickOut() {
    // Only runs when the starter passed KICK_OUT true, as startWithKickOut does.
    if (getIntent().getBooleanExtra("KICK_OUT", false)) {
      int type = NIMClient.getService(AuthService.class).getKickedClientType();
      String client;
      // Client types 4, 16 and 32 get their own labels; every other value, including 0, falls back
      // to the mobile label.
      switch (type) {
        case 4:
          client = "电脑端";
          break;
        case 16:
          client = "网页端";
          break;
        case 32:
          client = "服务端";
          break;
        default:
          client = "移动端";
          break;
      }
      getDialogManager().showOkDialog("你的帐号在" + client + "登录，被踢出下线，请确定帐号信息安全", "下线通知", true, true,
          false, false, new CommonDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }
          });
    }
  }

  /**
   * 切换到密码登录模式
   */
  private void switchToPasswordLogin() {
    isCodeLogin = false;
    // The account field also accepts an ID in this mode, which is why the 11-digit rule in onClick
    // applies only to code login.
    mBinding.phoneEditText.setHint("请输入手机号/ID");
    mBinding.loginTypeTextView.setText("验证码登录");
    // The same text view serves as "forgot password" here and as "register" in code mode; onClick
    // branches on isCodeLogin to decide which screen to open.
    mBinding.forgetPwdTextView.setText("忘记密码");
    mBinding.forgetPwdTextView.setTextColor(Color.parseColor("#FF878498"));
    mBinding.passwordLayout.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the hidden row's space, so the layout does not shift when
    // modes swap.
    mBinding.codeLayout.setVisibility(View.INVISIBLE);
    // Re-evaluated because the login button's enabling rule differs between the two modes.
    refreshViewState();
  }

  /**
   * 切换到验证码登录模式
   */
  private void switchToCodeLogin() {
    isCodeLogin = true;
    mBinding.phoneEditText.setHint("请输入手机号");
    mBinding.loginTypeTextView.setText("密码登录");
    mBinding.forgetPwdTextView.setText("注册");
    mBinding.forgetPwdTextView.setTextColor(Color.parseColor("#FFF8D583"));
    mBinding.passwordLayout.setVisibility(View.INVISIBLE);
    mBinding.codeLayout.setVisibility(View.VISIBLE);
    refreshViewState();
  }

  private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener listener) {
    // The single cancelable flag is passed for both boolean parameters.
    getDialogManager().showCancelableProgressDialog(this, message, cancelable, cancelable, listener);
  }

  public static void start(Context context) {
    startWithKickOut(context, false);
  }

  public static void startWithKickOut(Context context, boolean kickOut) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("KICK_OUT", kickOut);
    context.startActivity(intent);
  }

  /**
   * Checks in a fixed order: multi-account chooser, ban notice, no network, then the raw error
   * message. A network check therefore never hides the first two cases.
   */
  private void handleLoginError(Throwable throwable) {
    if (throwable instanceof MultiAccountException) {//多id选择弹窗
      List<LoginResultNew.AccountItem> list = ((MultiAccountException) throwable).getList();
      AccountSelectDialog multiAccountSelectDialog = new AccountSelectDialog();
      multiAccountSelectDialog.setAccounts(list);
      multiAccountSelectDialog.setOnAccountSelected(new Function1<SelectAccount, Unit>() {
        @Override
        public Unit invoke(SelectAccount selectedAccount) {
          // Concatenation turns the numeric id into a string. Returning null satisfies Kotlin's
          // Unit return for this Java callback.
          doLogin("" + selectedAccount.getId());
          return null;
        }
      });
      multiAccountSelectDialog.show(getSupportFragmentManager(), "MultiAccountSelectDialog");
    } else if (throwable instanceof BanAccountException) {//账号被禁封弹窗
      BanAccountException banAccountException = (BanAccountException) throwable;
      String message = "您的账号因" + banAccountException.getMessage() + "被封禁\n解封时间：";
      // start marks where the date begins, so only the date part gets the app colour.
      int start = message.length();
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
      // getDate is treated as epoch milliseconds by Date, then shown as year, month and day in the
      // default locale.
      String time = format.format(new Date(banAccountException.getDate()));
      message = message + time;
      SpannableString content = new SpannableString(message);
      content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), start, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      getDialogManager().showOkCancelDialog("您被封号了", content, "确定", "取消", null);
    } else if (!NetworkUtil.isNetAvailable(this)) {
      toast("当前网络不可用，请检查网络");
    } else {
      toast(throwable.getMessage());
    }
  }

  private void sendVerificationCode(View view) {
    String phone = mBinding.phoneEditText.getText().toString();
    // Only the length is checked, so any 11 characters pass; an 11-digit number is sent with type
    // 2 as it stands.
    if (phone.length() == 11) {
      // The 60-second countdown with 1-second ticks starts before the request, so it runs even if
      // sending fails.
      ResendCodeTimer sendCodeTimer = new ResendCodeTimer(mBinding.sendCodeButton, 60000L, 1000L);
      sendCodeTimer.start();

      CodeModel.get().sendCode(phone, 2)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SingleObserver<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(String s) {
            toast(s);
          }

          @Override
          public void onError(Throwable e) {
            toast(e.getMessage(), 1);
          }
        });

    } else {
      toast("手机号码不正确");
    }
  }

  private void handleCodeLoginError(Throwable throwable) throws Exception {
    getDialogManager().dismissDialog();
    handleLoginError(throwable);
  }

  /**
   * Code mode enables login when the trimmed phone and code are non-empty. Password mode needs a
   * trimmed password longer than 5, so "abc12" keeps the button disabled and "abc123" enables it.
   * The mask is shown exactly while the button is disabled.
   */
  public void refreshViewState() {
    String phone = mBinding.phoneEditText.getText().toString().trim();
    String password = mBinding.passwordEditText.getText().toString().trim();
    String code = mBinding.codeEditText.getText().toString().trim();
    //密码需要验证密码输入合法性
    if (((!TextUtils.isEmpty(phone)) && isCodeLogin && (!code.isEmpty()))
        || ((!TextUtils.isEmpty(phone)) && (!isCodeLogin) && password.length() > 5)) {
      mBinding.loginButton.setEnabled(true);
      mBinding.loginDisabledMask.setVisibility(View.GONE);
    } else {
      mBinding.loginButton.setEnabled(false);
      mBinding.loginDisabledMask.setVisibility(View.VISIBLE);
    }
    //如果账号是空，就不显示清空按钮
    if (phone.isEmpty()) {
      mBinding.clearPhoneButton.setVisibility(View.GONE);
    } else {
      mBinding.clearPhoneButton.setVisibility(View.VISIBLE);
    }
    //如果密码是空，就不显示眼睛和清空按钮
    if (password.isEmpty()) {
      mBinding.eyesImageView.setVisibility(View.GONE);
      mBinding.clearPasswordButton.setVisibility(View.GONE);
    } else {
      mBinding.eyesImageView.setVisibility(View.VISIBLE);
      mBinding.clearPasswordButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected boolean needSteepStateBar() {
    return true;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * One watcher serves the phone, password and code fields, so any edit, including programmatic
   * clears, refreshes the whole view state.
   */
  @Override
  public void afterTextChanged(Editable s) {
    refreshViewState();
  }

  @Override
  protected void init() {
    // Routes the layout's click bindings to onClick below, while the send-code button gets its own
    // listener.
    mBinding.setClick(this);
    mBinding.passwordEditText.addTextChangedListener(this);//显示X清除按钮
    mBinding.phoneEditText.addTextChangedListener(this);//显示X清除按钮
    mBinding.codeEditText.addTextChangedListener(this);
    mBinding.sendCodeButton.setOnClickListener(view -> sendVerificationCode(view));
  }

  @Override
  public void onClick(View v) {
    // Created on every click but filled only by the WeChat and QQ branches.
    Map<String, String> map = new HashMap<>();
    switch (v.getId()) {
      case R.id.tv_login_type://切换登陆模式
        if (isCodeLogin) {
          switchToPasswordLogin();
        } else {
          switchToCodeLogin();
        }
        break;
      case R.id.stv_login:
        StatUtil.onEvent("login_phone_click", "登录注册页_手机登录");
        KeyboardUtils.hideKeyboard(this);
        // The agreement box must be ticked before any input check, so an unticked box is reported
        // even with empty fields.
        if (!mBinding.agreementCheckBox.isChecked()) {
          toast("请勾选《用户协议》《隐私政策》才能使用", Toast.LENGTH_SHORT);
          return;
        }
        if (mBinding.phoneEditText.getText().toString().length() == 0) {
          if (isCodeLogin) {
            toast("手机号码不能为空");
          } else {
            toast("登陆账号不能为空");
          }
          return;
        }

        // The 11-character rule applies only in code mode; password mode accepts an ID of any
        // length.
        if (mBinding.phoneEditText.getText().toString().length() != 11 && isCodeLogin) {
          toast("手机号码长度不正确");
          return;
        }

        // Unlike refreshViewState, this length check is on the untrimmed text, and it also caps
        // the password at 16 characters.
        if (!isCodeLogin && (mBinding.passwordEditText.getText().toString().length() < 6 ||
            mBinding.passwordEditText.getText().toString().length() > 16)) {
          toast("密码格式不正确");
          return;
        }


        // An empty account id means no account has been picked yet; the multi-account path
        // supplies one later.
        doLogin("");

        break;
      case R.id.iv_wechat_login://微信登录
        if (!mBinding.agreementCheckBox.isChecked()) {
          toast("请勾选《用户协议》《隐私政策》才能使用");
          return;
        }
        StatUtil.onEvent("login_wx_click", "登录注册页_微信登录");
        //登录注册页-微信登录
        getDialogManager().showProgressDialog(this, "请稍后");
        // This dialog is not cancelable, unlike the phone-login one; both outcomes dismiss it
        // before acting.
        AuthModel.get().wxLogin()
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
              getDialogManager().dismissDialog();
              finish();
            }

            @Override
            public void onError(Throwable e) {
              getDialogManager().dismissDialog();
              handleLoginError(e);

            }
          });
        // Logged right after subscribing, whatever the outcome of the login.
        map.put("loginType", "wechat");
        StatisticManager.Instance().onEvent(LoginActivity.this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map);
        break;
      case R.id.iv_qq_login:
        if (!mBinding.agreementCheckBox.isChecked()) {
          toast("请勾选《用户协议》《隐私政策》才能使用");
          return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        AuthModel.get().qqLogin()
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
              getDialogManager().dismissDialog();
              finish();
            }

            @Override
            public void onError(Throwable e) {
              getDialogManager().dismissDialog();
              handleLoginError(e);

            }
          });
        map.put("loginType", "qq");
        StatisticManager.Instance().onEvent(LoginActivity.this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", map);
        StatUtil.onEvent("login_qq_click", "登录注册页_QQ登录");
        break;
      case R.id.tv_forgetPwd:
        if (isCodeLogin) {
          StatUtil.onEvent("login_phone_register_click", "登录注册页_手机立即注册按钮");
          UserNavigator.openRegister(this);//验证码登录页面的注册
        } else {
          UserNavigator.openForgetPassword(this);//密码登录页面的忘记密码
        }
        break;
      case R.id.iv_eyes://密码眼睛
        // Any input type other than exactly text plus password is treated as visible, so the next
        // tap hides the text.
        if (mBinding.passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
          mBinding.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          mBinding.eyesImageView.setImageResource(R.drawable.ic_eyes_open);
        } else {
          mBinding.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          mBinding.eyesImageView.setImageResource(R.drawable.ic_eyes_close);
        }
        // Moves the cursor back to the end after the input type changes.
        mBinding.passwordEditText.setSelection(mBinding.passwordEditText.getText().length());
        break;
      case R.id.iv_clear_phone://清除账号
        // Clearing the field fires afterTextChanged, which hides the clear button and disables
        // login.
        mBinding.phoneEditText.setText("");
        break;
      case R.id.iv_clear_password://清除密码
        mBinding.passwordEditText.setText("");
        break;
      case R.id.tv_agreement3://用户协议
        CommonWebViewActivity.start(this, UriProvider.getUserAgreement());
        break;
      case R.id.tv_agreement4://隐私政策
        CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy());
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so LoginEvent only reaches a living screen.
    EventBus.getDefault().register(this);
    checkKickOut();
    // Forces code mode on every creation, then empties the phone and password fields.
    switchToCodeLogin();
    clearInputs();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back sends the whole task to the background instead of finishing, so the user cannot
      // return to a screen behind the login without logging in.
      moveTaskToBack(true);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Delivered on the main thread, so the dialog and finish calls are made from the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent loginEvent) {
    // Fetches the main tab data with empty success and error handlers, so the result and any
    // failure are ignored here.
    HomeModel.get().getMainTabData().subscribe(data -> {
    }, throwable -> {
    });
    getDialogManager().dismissDialog();
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Applied on every start, keeping light status-bar text and a black navigation bar after
    // returning from other screens.
    ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.black).init();

  }
}
