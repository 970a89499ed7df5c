package com.priderex.duanhun.ui.login;

import OooO0o0.OooO0Oo.OooO00o.OooO.OooO0OO;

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

    public static OooO0OO createLoginPageConfig(Context context) {

        Drawable loginbg = context.getResources().getDrawable(R.drawable.new_register_step1_btn);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.icon_login_main_logo);
        Drawable mLayerDrawable = context.getResources().getDrawable(R.drawable.layer_onekey_login_bg);
        Drawable mAgreementDrawable = context.getResources().getDrawable(R.drawable.new_login_agreement_btn);

        final TextView tvArrow = new TextView(context);
        tvArrow.setTextSize(15);
        tvArrow.setSingleLine();
        tvArrow.setGravity(Gravity.CENTER_VERTICAL);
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
        layoutParamsSlogan.setMargins(0,
                DensityUtils.dip2px(context, 150),
                0,
                0);
        layoutParamsSlogan.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        slogan.setLayoutParams(layoutParamsSlogan);

        TextView otherLogin = new TextView(context);
        otherLogin.setText("其他手机号登录");

        otherLogin.setTextColor(Color.parseColor("#FFFFFF"));
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.setMargins(0,
                DensityUtils.dip2px(context, 450),
                0,
                0);
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherLogin.setLayoutParams(otherLoginParams);

        return new OooO0OO.OooO0O0_2()
                .o000o0Oo("")// 标题
                .o000Ooo0(mLayerDrawable)// 背景图片
                .oooo00o(logoDrawable)// logo图片
                .o000o0o0(280)
                .o000o0oO(20)
                .o000oo0o(330)// 号码框y坐标
                .o000o000(380)// 登录按钮y坐标
                .o000Oooo(loginbg) //登录按钮
                .o000o00("本机号码一键登录")
                .o000o00o(16)
                .o000o00O(-1)
                .o000o0o(Color.parseColor("#ffffff"))
                .o000o0oO(30)
                .o000ooO0(14)
                .o000oo(Color.parseColor("#878498"))
                .o000o0O(15)// 协议文案所再一行x坐标
                .o000o0O0(15)// 协议文案所再一行y坐标
                .o000o0OO(true)// 默认选中协议框
                .o000OooO(context.getResources().getDrawable(R.drawable.new_ico_login_agreement))// 选中图片
                .o000ooO(context.getResources().getDrawable(R.drawable.new_ico_login_agreement_uncheck))// 未选中图片
                .o000Oo0O(otherLogin, true, false, (context1, view) -> {
                    PhoneLoginActivity.Companion.start(context);
                })// 其他登录方式
                .o000Oo0O(slogan, true, false, (context1, view) -> {
                })
                .o000oo00(false)
                .o000oOoo(45)// 协议框x坐标
                .o000oo0O(12)// 协议文案字体大小
                .o000Oo(Color.parseColor("#878498"), Color.parseColor("#F8D583"))// 协议文字颜色
                .o000OoOO("用户协议", UriProvider.getUserAgreement())// 用户自定义条款第一个
                .o000OoOo("隐私政策", UriProvider.getPrivacyPolicy())// 用户自定义条款第二个
                .o000oo0("登录/注册即代表同意", "和", "", "", "")
                .o000o0oo(false)
                .o000Oo0o();
    }
}
