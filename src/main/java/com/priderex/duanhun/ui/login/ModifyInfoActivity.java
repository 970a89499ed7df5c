/*
 * Runs one editor screen for either the user description or the nickname, chosen by comparing the
 * "title" extra with two string resources. onCreate finds the views first, then init reads the
 * extras and sets length limits, the counter's position and the title bar, and only then initData
 * fills in the field, since it needs the title that init sets. afterTextChanged keeps a
 * "count/max" counter current. The title bar's save action returns the text through the result
 * intent; in update mode a description is also sent to the server before the screen closes, and a
 * failure changes the result to cancelled.
 */
package com.priderex.duanhun.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.CheckUser;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class ModifyInfoActivity extends BaseActivity implements TextWatcher {

    private ModifyInfoActivity activity;
    private ConstraintLayout rootLayout;
    private TextView titleView;
    private EditText descEditText;
    private EditText nickEditText;
    private TextView numberView;
    /**
     * The counter's denominator; init replaces it with 60 or 15 for the two known titles.
     */
    private int maxLength = 16;

    private String title;
    /**
     * Read from the "update" extra; only the description path uses it.
     */
    private boolean updateMode = false; // 是否自己更新信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        activity = this;
        bindViews();
        initListeners();
        init();
        initData();
    }

    private void initData() {
        // Expects the cache to hold a user for the current uid, because getNick is called on it
        // with no null check.
        long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
        CheckUser checkUser = UserModel.get().getCacheCheckUser();
        String resgion = userInfo.getNick();
        String dest = userInfo.getUserDesc();
        // Values waiting for review override the cached ones, each only when it is non-empty.
        if (checkUser != null && checkUser.getCheck() && checkUser.getCheckUser() != null) { // 存在未审核的昵称/简介，优先显示
            if (!TextUtils.isEmpty(checkUser.getCheckUser().getAfterNick())) {
                resgion = checkUser.getCheckUser().getAfterNick();
            }
            if (!TextUtils.isEmpty(checkUser.getCheckUser().getAfterSignature())) {
                dest = checkUser.getCheckUser().getAfterSignature();
            }
        }
        // The description title fills the description field; any other non-empty title fills the
        // nickname field.
        if (!StringUtil.isEmpty(title)) {
            if (title.equals(getString(R.string.text_user_info_desc))) {
                if (!TextUtils.isEmpty(dest)) {
                    descEditText.setText(dest);
                    descEditText.setSelection(descEditText.length());
                }
            } else {
                nickEditText.setText(resgion);
                nickEditText.setSelection(nickEditText.length());
            }
        }
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        updateMode = getIntent().getBooleanExtra("update", false); // 是否自己更新信息
        // The "title" extra must be present, because equals is called on it directly.
        if (title.equals(getString(R.string.text_user_info_desc))) {
            // The LengthFilter caps both typed and pasted text at 60 characters, matching
            // maxLength.
            descEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            descEditText.addTextChangedListener(this);
            maxLength = 60;
        } else if (title.equals(getString(R.string.text_user_info_nick))) {
            // Nickname mode shows the nickname field, hides the description field and caps input
            // at 15.
            nickEditText.setVisibility(View.VISIBLE);
            nickEditText.addTextChangedListener(this);
            descEditText.setVisibility(View.GONE);
            nickEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            maxLength = 15;
            //更改numberView的位置
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(R.id.tv_number, ConstraintSet.END, R.id.et_content_nick, ConstraintSet.END);
            constraintSet.connect(R.id.tv_number, ConstraintSet.BOTTOM, R.id.et_content_nick, ConstraintSet.BOTTOM);
            constraintSet.applyTo(rootLayout);
        }
        initTitleBar(title);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        descEditText = findViewById(R.id.et_content);
        nickEditText = findViewById(R.id.et_content_nick);
        rootLayout = findViewById(R.id.layout_coordinator);
        numberView = findViewById(R.id.tv_number);
    }

    private void initListeners() {
    }

    @Override
    public boolean isValid() {
        // Checks only the description length, which the 60-character filter already caps.
        return descEditText.length() <= 60;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length > 0) {
            String text = length + "/" + maxLength;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Colours only the count digits: one character for lengths 1 to 9 and two from 10 up,
            // so "12/60" colours "12"; both caps stay under 100.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), 0, length > 9 ? 2 : 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            numberView.setText(builder);
        } else {
            // An empty field shows "0/max" with no colour.
            String text = "0/" + maxLength;
            numberView.setText(text);
        }
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        // Styles the bar and adds a "save" text action each time this method runs.
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(R.color.app_toolbar);
        titleBar.setActionTextColor(Color.parseColor("#F8D583"));
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                // Both fields are read whatever the mode; only the one matching the title is used.
                String content = descEditText.getText().toString();
                String contentNick = nickEditText.getText().toString();

                if (title.equals(getString(R.string.text_user_info_desc))) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), descEditText);
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    // RESULT_OK carrying "content" is set before any server update, so the caller
                    // gets it whether or not an update is sent.
                    setResult(Activity.RESULT_OK, intent);
                    if (updateMode) {
                        updateUserDesc(content);
                    } else {
                        finish();
                    }
                } else if (title.equals(getString(R.string.text_user_info_nick))) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), nickEditText);
                    // A nickname that is only whitespace is refused with a Snackbar; an accepted
                    // one is returned untrimmed and is not sent to the server here.
                    if (!contentNick.trim().isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("contentNick", contentNick);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Snackbar.make(rootLayout, "所填内容为空！", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Changes the cached login user object in place and sends it; if the cached user is missing or
     * the description is unchanged, the screen just closes with the RESULT_OK already set.
     */
    @SuppressLint("CheckResult")
    private void updateUserDesc(String desc) {
        /** 用户信息数据修改 **/
        UserInfo userInfoUpdate = UserModel.get().getCacheLoginUserInfo();
        if (userInfoUpdate != null && !EmptyUtils.equalsSafe(userInfoUpdate.getUserDesc(), desc)) {
            String oldDesc = userInfoUpdate.getUserDesc();
            userInfoUpdate.setUserDesc(desc);

            getDialogManager().showProgressDialog(this);
            UserModel.get().requestUpdateUserInfo(userInfoUpdate).compose(bindToLifecycle())
                    .subscribe(userInfo -> onUpdateSuccess(userInfo), throwable -> {
                        // Puts back the old description so the cached user matches the server
                        // after a failed update.
                        userInfoUpdate.setUserDesc(oldDesc);
                        onUpdateError(throwable);
                    });
        } else {
            finish();
        }
    }

    /**
     * The screen closes on failure too, with a cancelled result replacing the RESULT_OK set earlier.
     */
    private void onUpdateError(Throwable throwable) throws Exception {
        toast("修改失败!");
        setResult(Activity.RESULT_CANCELED);
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * Asks UserModel to refresh the review record for this uid, then closes the dialog and the
     * screen, keeping the RESULT_OK set before the update.
     */
    private void onUpdateSuccess(UserInfo userInfo) throws Exception {
        UserModel.get().refreshCheckUser(userInfo.getUid());

        getDialogManager().dismissDialog();
        // 修改成功
        finish();
    }
}
