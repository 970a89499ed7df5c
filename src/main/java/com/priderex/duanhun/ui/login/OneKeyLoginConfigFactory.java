/*
 * Builds the UI configuration for the one-key login page. It loads the background, logo and
 * checkbox drawables, creates a slogan and an alternative-login text view placed with
 * RelativeLayout rules, and passes all of them to the SDK builder along with the button, number
 * field and privacy-text settings. Tapping the alternative-login text opens PhoneLoginActivity.
 * The two terms links use the URLs that UriProvider returns.
 */
package com.priderex.duanhun.ui.login;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.utils.DensityUtils;

public class OneKeyLoginConfigFactory {

    /**
     * Each call loads new drawables and creates new views from the given context, so views from
     * one config are not shared with another.
     */
    public static ShanYanUIConfig createLoginPageConfig(Context context) {

        Drawable loginbg = context.getResources().getDrawable(R.drawable.new_register_step1_btn);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.icon_login_main_logo);
        Drawable mLayerDrawable = context.getResources().getDrawable(R.drawable.layer_onekey_login_bg);
        Drawable mAgreementDrawable = context.getResources().getDrawable(R.drawable.new_login_agreement_btn);

        final TextView tvArrow = new TextView(context);
        tvArrow.setTextSize(15);
        tvArrow.setSingleLine();
        tvArrow.setGravity(Gravity.CENTER_VERTICAL);
        // dip2px converts dp to pixels for this context's screen density, so the 15dp, 24dp and
        // 10dp padding scales with the display.
        tvArrow.setPadding(DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 24),
                DensityUtils.dip2px(context, 10),
                0);
        tvArrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_white, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParamsArrow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsArrow.setMargins(0,
                0,
                0,
                0);
        layoutParamsArrow.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tvArrow.setLayoutParams(layoutParamsArrow);

        final TextView slogan = new TextView(context);
        slogan.setTextSize(19);
        slogan.setTextColor(Color.WHITE);
        slogan.setText("让 你 遇 见 嗨 聊 的 TA");
        slogan.setSingleLine();
        slogan.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams layoutParamsSlogan = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_TOP, this 150dp top margin is measured from the container's top edge.
        // MATCH_PARENT width plus CENTER_HORIZONTAL gravity centres the slogan text.
        layoutParamsSlogan.setMargins(0,
                DensityUtils.dip2px(context, 150),
                0,
                0);
        layoutParamsSlogan.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        slogan.setLayoutParams(layoutParamsSlogan);

        TextView otherLogin = new TextView(context);
        otherLogin.setText("其他手机号登录");

        otherLogin.setTextColor(Color.parseColor("#FFFFFF"));
        // The size is in scaled pixels, so it follows the user's font-size setting.
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.setMargins(0,
                DensityUtils.dip2px(context, 450),
                0,
                0);
        // Both rules are needed. ALIGN_PARENT_TOP makes the 450dp margin count from the top edge,
        // and CENTER_HORIZONTAL centres the wrap-content view across the width.
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherLogin.setLayoutParams(otherLoginParams);

        // A login button text colour of -1 is the ARGB int 0xFFFFFFFF, which is opaque white. In
        // the privacy text, the first string comes before the two named terms and "和" joins them.
        return new ShanYanUIConfig.Builder()
                .setNavText("")// 标题
                .setAuthBGImgPath(mLayerDrawable)// 背景图片
                .setLogoImgPath(logoDrawable)// logo图片
                .setNumFieldWidth(280)
                .setNumberSize(20)
                .setNumFieldOffsetY(330)// 号码框y坐标
                .setLogBtnOffsetY(380)// 登录按钮y坐标
                .setLogBtnImgPath(loginbg) //登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnTextColor(-1)
                .setNumberColor(Color.parseColor("#ffffff"))
                .setNumberSize(30)
                .setSloganTextSize(14)
                .setSloganTextColor(Color.parseColor("#878498"))
                .setPrivacyOffsetX(15)// 协议文案所再一行x坐标
                .setPrivacyOffsetBottomY(15)// 协议文案所再一行y坐标
                .setPrivacyState(true)// 默认选中协议框
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.new_ico_login_agreement))// 选中图片
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.new_ico_login_agreement_uncheck))// 未选中图片
                .addCustomView(otherLogin, true, false, (viewContext, view) -> {
                    // Uses the context passed to the factory, not the callback's own context, to
                    // start the phone-number login screen.
                    PhoneLoginActivity.Companion.start(context);
                })// 其他登录方式
                .addCustomView(slogan, true, false, (viewContext, view) -> {
                })
                .setPrivacyOffsetGravityLeft(false)
                .setCheckBoxOffsetX(45)// 协议框x坐标
                .setPrivacyTextSize(12)// 协议文案字体大小
                .setAppPrivacyColor(Color.parseColor("#878498"), Color.parseColor("#F8D583"))// 协议文字颜色
                .setAppPrivacyOne("用户协议", UriProvider.getUserAgreement())// 用户自定义条款第一个
                .setAppPrivacyTwo("隐私政策", UriProvider.getPrivacyPolicy())// 用户自定义条款第二个
                .setPrivacyText("登录/注册即代表同意", "和", "", "", "")
                .setNumberBold(false)
                .build();
    }
}
