/*
 * Screen for adding one user, identified by the "account" intent extra, to the black list or
 * removing them from it. On each resume it reads the repository's cached black list to set the
 * button and title, and shows cached user info. A button tap checks membership in that same list
 * to open either the add or the remove confirm dialog. Confirming calls the presenter, which
 * reports back through showRefreshing for adds and showLoading for removes. In both, the boolean
 * means success, not progress.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.utils.StringFilter;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 加入 OR 移除 黑名单界面
 */
@RequiresPresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<ProgressView, AddBlackListPresenter> implements ProgressView, View.OnClickListener {
    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout contentLayout;
    private ImageView avatarView;
    private TextView nameText;

    /**
     * === 加入 移除  数据
     */
    private String account;
    private TextView addBlackListButton;


    /**
     * Confirming sends the add request through the presenter; cancelling does nothing.
     */
    private void showAddBlackListDialog() {
        getDialogManager().showConfirmCancelDialog(
                "加入黑名单,你将不再收到对方的信息"
                , true, new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                // This one fixed account id is refused with a toast, and no request is sent.
                if ("90000058".equals(account)) {
                    ToastUtils.showToast("不能拉黑小秘书哦!");
                    return;
                }
                getMvpPresenter().addToBlackList(account);
            }
        });
    }

    private void showRemoveBlackListDialog() {
        getDialogManager().showConfirmCancelDialog("移除黑名单,你将正常收到对方的信息"
                , true, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onConfirm() {
                        getMvpPresenter().removeFromBlackList(account);
                    }
                });
    }

    private void loadUserInfo() {
        // Only the cached user info is read; if it is absent, the avatar and name keep the
        // layout's defaults. parseLong throws for non-numeric text, and onCreate replaces an empty
        // account with "0".
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.parseLong(account));
        if (userInfo == null) {
            return;
        }
        ImageLoader.loadAvatarOrCover(this, userInfo.getAvatar(), avatarView, true);
        // The nick is passed through StringFilter before display.
        nameText.setText(StringFilter.replaceFilterChars(userInfo.getNick()));
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The argument is removal success. true means the user was removed, so the button offers
        // adding again. false keeps the screen in the blacklisted state.
        updateBlackListButtons(!isLoading);
        toast(isLoading ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }

    @Override
    public void showRefreshing(boolean isRefreshing) {
        // The argument is add success. true moves the screen to the blacklisted state; false
        // leaves it offering to add.
        updateBlackListButtons(isRefreshing);
        toast(isRefreshing ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    /**
     * When isBlack is true, both the button and the title offer removal; when false, both offer
     * adding.
     */
    void updateBlackListButtons(boolean isBlack) {
        addBlackListButton.setText(isBlack ? "移除黑名单" : "加入黑名单");
        titleText.setText(!isBlack ? "加入黑名单" : "移除黑名单");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account)) {
                AppNavigator.showUserProfile(AddBlackListActivity.this, Long.valueOf(account));
            }
        } else if (v.getId() == R.id.tv_add_black_list) {
            // Membership comes from the repository's list. A null list counts as not blacklisted,
            // so the add dialog opens.
            List<String> blackList = BlackListRepository.getInstance().getBlackList2();
            if (blackList == null || !blackList.contains(account)) {
                showAddBlackListDialog();
            } else {
                showRemoveBlackListDialog();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        // A missing or empty extra falls back to "0", so later Long parsing never sees an empty
        // string.
        account = getIntent().getStringExtra("account");
        if (TextUtils.isEmpty(this.account)) {
            this.account = "0";
        }
        contentLayout = findViewById(R.id.rl_content);
        nameText = findViewById(R.id.tv_name);
        titleText = findViewById(R.id.tv_title);
        addBlackListButton = findViewById(R.id.tv_add_black_list);
        backButton = findViewById(R.id.iv_back);
        avatarView = findViewById(R.id.iv_avatar);
        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the labels pick up black-list changes made elsewhere. A
        // null list leaves the current labels untouched.
        List<String> blackList = BlackListRepository.getInstance().getBlackList2();
        if (blackList != null) {
            updateBlackListButtons(blackList.contains(account));
        }
        loadUserInfo();
    }
}
