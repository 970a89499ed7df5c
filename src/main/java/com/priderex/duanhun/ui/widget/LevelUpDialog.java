/*
 * Shows a full-screen level-up popup as an activity. init reads the intent extras "isExper",
 * "levelName" and "levelNum", then picks the label text and vertical margins for one of the two
 * level variants. It also schedules an automatic finish five seconds later, while the close icon
 * finishes at once.
 */
package com.priderex.duanhun.ui.widget;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.DialogLevelUpBinding;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@TypeId(R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<DialogLevelUpBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        // When the extra is missing it defaults to true, so the user-level variant is the
        // fallback.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);
        mBinding.setIsExper(isExper);
        // The ViewGroup.LayoutParams copy constructor keeps only width and height, so the
        // centering rule is added again further down.
        RelativeLayout.LayoutParams levelNumParams = new RelativeLayout.LayoutParams(mBinding.tvLevelNum.getLayoutParams());
        RelativeLayout.LayoutParams levelNameParams = new RelativeLayout.LayoutParams(mBinding.levelNameLayout.getLayoutParams());
        if (isExper) {
            mBinding.tvTitle.setText("恭喜你升级啦！");
            mBinding.tvLevelLabel.setText("最新用户等级 ");
            mBinding.tvLevelName.setText(getIntent().getStringExtra("levelName"));
            // The two variants differ only in the label and in top margins given in dp: 116 and
            // 230 here, 50 and 189 in the other branch.
            levelNumParams.setMargins(0, ScreenUtil.dip2px(116.0F), 0, 0);
            levelNameParams.setMargins(0, ScreenUtil.dip2px(230.0F), 0, 0);
        } else {
            mBinding.tvTitle.setText("恭喜你升级啦！");
            mBinding.tvLevelLabel.setText("最新魅力等级 ");
            mBinding.tvLevelName.setText(getIntent().getStringExtra("levelName"));
            levelNumParams.setMargins(0, ScreenUtil.dip2px(50.0F), 0, 0);
            levelNameParams.setMargins(0, ScreenUtil.dip2px(189.0F), 0, 0);
        }
        levelNumParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        levelNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBinding.levelNameLayout.setLayoutParams(levelNameParams);
        mBinding.tvLevelNum.setLayoutParams(levelNumParams);
        // A missing levelNum extra yields null, which TextView shows as empty text.
        String levelNum = getIntent().getStringExtra("levelNum");
        mBinding.tvLevelNum.setText(levelNum);
        // 自动关闭弹框
        Observable.interval(5000L, 1000L, TimeUnit.MILLISECONDS)
                .take(1L)
                .compose(bindToLifecycle())
                .subscribe(this::onCountdownFinished);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Runs once. interval waits 5000 ms before its first tick, take(1) completes after that tick,
     * and bindToLifecycle ties the subscription to the activity's lifecycle.
     */
    private void onCountdownFinished(Long aLong) throws Exception {
        finish();
    }

}
