/*
 * Runs the invite-reward screen. onCreate binds the layout, sets up the title bar and loads the
 * withdrawal records into a marquee, and each onResume reloads the red-packet info and the share
 * code. Every click goes through onClick, which opens a web page for the current uid, opens the
 * share dialog, copies the share code, or starts withdrawal. Withdrawal sets awaitingBindResult,
 * checks whether a phone is bound, and then goes on to withdrawal or password setup, or else to
 * phone binding. Sharing builds an H5 payload and toasts the result.
 */
package com.priderex.duanhun.ui.find;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.databinding.RedbagBinding;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.wallet.RedPacketWithdrawActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.LoadingHelper;
import com.priderex.duanhun.ui.widget.MoreDialog;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.redPacket.RedPacketModel;
import com.priderex.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class InviteAwardActivity extends BaseActivity implements MoreDialog.DialogCallback {

    private RedbagBinding binding;

    /**
     * Set true by the withdraw click. goWithdraw and goBindPhone both return at once while it is
     * false, and goWithdraw clears it, so each click leads to at most one withdrawal navigation.
     */
    private boolean awaitingBindResult;

    /**
     * Success branch of the bind-phone check in onClick; the result string is ignored.
     */
    private void onPhoneBound(String result) throws Exception {
        goWithdraw();
    }

    private void setShareCode(String code) throws Exception {
        binding.tvShareCode.setText(code);
    }

    /**
     * Toasts the error message when sharing failed, otherwise the share result string.
     */
    private void showShareResult(String s, Throwable e) throws Exception {
        toast(e != null ? e.getMessage() : s);
    }

    private void openWebPage(String s) {
        // A null or empty url does nothing, so callers may pass a url they never set.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        // The page address travels under the extra key "url".
        intent.putExtra("url", s);
        startActivity(intent);
    }

    private void showShareDialog() {
        MoreDialog moreDialog = new MoreDialog(this);
        moreDialog.setType(4);
        // The activity itself receives the dialog's share, report, copy and cancel callbacks.
        moreDialog.setCallback(this);
        // The dialog shows only while this window has focus; otherwise the click has no visible
        // effect.
        if (hasWindowFocus()) {
            moreDialog.show();
        }
    }

    /**
     * Fallback marquee content, used when loading the draw list fails or yields a null or empty
     * list; it replaces any records already shown.
     */
    private void showDefaultRecords() {
        List<String> records = new ArrayList<>();
        records.add("article一分钟前提现了200");
        records.add("awr一分钟前提现了200");
        records.add("此乳胸险一分钟前提现了100");
        records.add("xiaoshihou一分钟前提现了100");
        records.add("该行人生观一分钟前提现了200");
        records.add("挖人啊一分钟前提现了200");
        records.add("xiaoSeSe一分钟前提现了400");
        records.add("一生懵逼一分钟前提现了600");
        records.add("test一分钟前提现了100");
        records.add("ai人一分钟前提现了200");
        records.add("大叔一分钟前提现了400");
        records.add("小凳子一分钟前提现了800");
        records.add("小逍遥一分钟前提现了300");
        records.add("清新一分钟前提现了100");
        records.add("天然物一分钟前提现了200");
        records.add("小明哥哥一分钟前提现了100");
        records.add("天天一分钟前提现了300");
        records.add("暗无天日一分钟前提现了400");
        binding.recordMarquee.setRecords(records);
    }

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, InviteAwardActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // Loaded once per creation; the result or error goes to onRedDrawListLoaded.
        RedPacketModel.get().getRedDrawList()
                .compose(bindToLifecycle())
                .subscribe((list, e) -> onRedDrawListLoaded(list, e));
    }

    private void initView() {
        binding.setClick(this);
        initTitleBar("我的邀请奖励");
    }

    /**
     * Any error shows the fixed records; otherwise the list is passed unchanged to
     * showRedDrawList, which handles null and empty itself.
     */
    private void onRedDrawListLoaded(List list, Throwable e) throws Exception {
        if (e != null) {
            showDefaultRecords();
        } else {
            showRedDrawList(list);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * Called from doOnError when the bind-phone check fails, which sends the user to phone
     * binding.
     */
    private void onBindCheckFailed(Throwable e) throws Exception {
        goBindPhone();
    }

    private void onBackClick(View view) {
        onLeftClickListener();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * Report, copy and cancel from the share dialog are all handed to LoadingHelper with this
     * activity.
     */
    @Override
    public void onReportClick() {
        LoadingHelper.handleReportClick(this);
    }

    @Override
    public void onCopyClick() {
        LoadingHelper.handleCopyClick(this);
    }

    @Override
    public void onCancelClick() {
        LoadingHelper.handleCancelClick(this);
    }

    /**
     * 红包领取记录
     */
    public void showRedDrawList(List<RedDrawListInfo> list) {
        // Each entry becomes nick + "刚刚提现了" + packet number; nick A with packetNum 200 gives
        // "A刚刚提现了200".
        if (list != null && list.size() > 0) {

            List<String> records = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                String content = list.get(i).getNick() + "刚刚提现了" + list.get(i).getPacketNum();
                records.add(content);
            }

            binding.recordMarquee.setRecords(records);

        } else {
            showDefaultRecords();
        }
    }

    /**
     * 提现
     */
    public void goWithdraw() {

        if (!awaitingBindResult) {
            return;
        }
        // Clearing the flag before navigating means a second success for the same click returns
        // early.
        awaitingBindResult = false;

        // Reads the cached login user. Withdrawal opens directly only when a payment password is
        // bound; otherwise ModifyPwdActivity is started with mode 3.
        boolean isSetPayPw = UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd();

        if (isSetPayPw) {
            Intent intent = new Intent(this, RedPacketWithdrawActivity.class);
            this.startActivity(intent);
        } else {
            ModifyPwdActivity.start(this, 3);
        }
    }

    /**
     * 绑定手机号
     */
    public void goBindPhone() {

        // Unlike goWithdraw, this path leaves the flag set.
        if (!awaitingBindResult) {
            return;
        }

        Intent intent = new Intent(this, BinderPhoneActivity.class);
        startActivity(intent);

    }


    @Override
    public void onShareClick(Platform platform) {

        //分享邀请好友页面
        WebJsBeanInfo.DataBean dataBean = new WebJsBeanInfo.DataBean();
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        String url = "http://web.example/";
        // Falls back to the fixed default host unless the cached init info exists and has a
        // non-empty web host name.
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getWebHostName())) {
            url = initInfo.getWebHostName();
        }
        // The host is joined directly with the download path, and the current uid is appended as
        // shareUid; host h and uid 5 give h/qm/activity/msInvite/download.html?shareUid=5.
        dataBean.setShowUrl(url + "/qm/activity/msInvite/download.html?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()));
        dataBean.setTitle("糖果乐园，闻着你的香味而来");
        dataBean.setDesc("来糖果乐园，激情夜聊，陪你撩到尽兴，每一次心动都是因为你！");
        dataBean.setImgUrl("https://www.app.example/home/images/logo.png");

        // The share result or its error is toasted, and the subscription is tied to the activity
        // lifecycle.
        ShareModel.get().shareH5(dataBean, platform)
                .compose(bindToLifecycle())
                .subscribe((s, e) -> showShareResult(s, e));

    }


    @Override
    public void initTitleBar(String title) {
        // mTitleBar is inherited; if the layout has no title_bar view, no title setup happens.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setCommonBackgroundColor(R.color.transparent);
            mTitleBar.setDivider(null);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            // The back arrow goes through onBackClick to the inherited onLeftClickListener.
            mTitleBar.setLeftClickListener(this::onBackClick);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the default case clears operated, so unknown ids never open a page.
        boolean operated = true;
        String url = null;

        switch (view.getId()) {
            case R.id.img_withdraw: //提现
                awaitingBindResult = true;
                // Bound until DESTROY. On success, onPhoneBound goes on to withdrawal. On error,
                // doOnError opens phone binding, and the empty error consumer keeps the error from
                // being reported as unhandled.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(e -> onBindCheckFailed(e))
                        .subscribe(s -> onPhoneBound(s), e -> { });
                break;
            case R.id.rly_red_rule: //邀请好友奖励规则
                // Each web entry joins the shared web base url, a page path and the current uid as
                // the uid parameter.
                url = UriProvider.JAVA_WEB_URL + "/qm/modules/rules/inviteRule.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_people: //最近受邀请人数
                url = UriProvider.JAVA_WEB_URL + "/qm/activity/msInvite/invitationDetail.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.stv_share: //立即分享
                showShareDialog();
                break;
            case R.id.rly_share_bonus: //分享分成领取
                url = UriProvider.JAVA_WEB_URL + "/qm/activity/msInvite/percentage.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_rank: //邀请好友排行榜
                url = UriProvider.JAVA_WEB_URL + "/qm/activity/msInvite/invitation.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_method:
                url = UriProvider.JAVA_WEB_URL + "/qm/modules/rules/secret.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_copy://复制
                // If the clipboard service is null, nothing is copied and no toast appears.
                ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("text", binding.tvShareCode.getText());
                if (systemService != null) {
                    systemService.setPrimaryClip(data);
                    ToastUtils.showToast("复制成功!");
                }
                break;
            default:
                operated = false;
                break;
        }

        // Only the web-entry cases set url; withdraw, share and copy leave it null, so no page
        // opens for them.
        if (operated) {
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and initData, since both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.wallet_fragment_redbag);
        initView();
        initData();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        // Runs on every return to the screen, so the red-packet info and share code are refreshed
        // each time; empty error consumers leave the previous values in place on failure.
        super.onResume();
        //红包信息
        RedPacketModel.get().getRedPacketInfo()
                .compose(bindToLifecycle())
                .subscribe(binding::setRedPacketInfo, e -> { });
        //获取分享码
        UserModel.get().getShareCode()
                .compose(bindToLifecycle())
                .subscribe(s -> setShareCode(s), e -> { });
    }

}
