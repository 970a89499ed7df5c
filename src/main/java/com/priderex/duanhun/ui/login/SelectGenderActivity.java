/*
 * Lets a newly signed-in user choose a gender before going on to fill in the rest of the profile.
 * onCreate binds the views, registers on EventBus and pre-selects a radio button from the
 * third-party login data. Tapping a radio sets the gender code, and Next passes that code to
 * AddUserInfoActivity. The screen closes when a UserInfo event arrives, the back key only sends
 * the task to the background, and the title bar's left button logs out.
 */
package com.priderex.duanhun.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGenderActivity extends BaseActivity {
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    /**
     * Gender code: 0 means nothing chosen yet, 1 is man and 2 is woman. Next will not continue
     * while it is 0.
     */
    private int gender;//性别

    /**
     * Must run after ButterKnife.bind because it checks the radio buttons. With no third-party
     * info, gender stays 0 and neither button is checked. A blank gender defaults to man, "m"
     * gives man, and any other non-empty value gives woman.
     */
    private void restoreGender() {
        ThirdUserInfo u = AuthModel.get().getThirdUserInfo();
        if (u != null) {
            if (!StringUtil.isEmpty(u.getUserGender())) {
                if (u.getUserGender().equals("m")) {
                    gender = 1;
                    rbMan.setChecked(true);
                } else {
                    gender = 2;
                    rbWoman.setChecked(true);
                }
            } else {
                gender = 1;
                rbMan.setChecked(true);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        ButterKnife.bind(this);
        initTitleBar("选择性别");
        // Paired with the unregister in onDestroy, so the UserInfo subscription ends with the
        // activity.
        EventBus.getDefault().register(this);
        restoreGender();
    }

    /**
     * Delivered on the main thread. Any UserInfo posted to the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo info) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish the activity, so this step cannot be skipped with the back key. The
        // whole task goes to the background instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftClickListener() {
        // Leaving through the title bar also ends the login session before the screen closes.
        AuthModel.get().logout();
        finish();
    }

    @OnClick({R.id.rb_man, R.id.rb_woman, R.id.stv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
            case R.id.stv_next:
                if (gender == 0) {
                    ToastUtils.show("请选择您的性别哦~");
                    return;
                }
                StatUtil.onEvent("choose_sex_click", "选择性别_选择性别下一步按钮");
                AddUserInfoActivity.start(this, gender);
                break;
        }
    }
}
