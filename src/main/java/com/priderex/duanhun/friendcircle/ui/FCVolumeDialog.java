/*
 * A bottom-sheet dialog with two seek bars, for background and recorded-voice volume, each
 * starting from a value stored in DemoCache. The static handlers write a new progress value back
 * to DemoCache and set the shared changed flag, so values are saved as the bars move and the save
 * icon only dismisses. onCreate also makes the window fill the screen with a transparent
 * background and no dimming.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.DemoCache;

public class FCVolumeDialog extends BottomSheetDialog {
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.sb_record_voice)
    SeekBar sbRecordVoice;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.sb_bg_voice)
    SeekBar sbBgVoice;

    public FCVolumeDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    /**
     * Static, so it is shared by every dialog instance and keeps its value after dismissal;
     * nothing in this class ever sets it back to false.
     */
    public static boolean changed = false;

    // Called by the seek bar listeners: stores the chosen volume and marks it as changed
    static void onBgVoiceProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saves whether or not fromUser is true, so a call to setProgress from code would also
        // store the value and set changed.
        DemoCache.saveVoiceBackgroundProgress(progress);
        changed = true;
    }

    static void onRecordVoiceProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DemoCache.saveVoiceProgress(progress);
        changed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fc_change_audio);
        ButterKnife.bind(this, this);
        setCanceledOnTouchOutside(true);

        // design_bottom_sheet is the container the support library's BottomSheetDialog puts the
        // content in; the null check skips the behavior tweaks if it is not found.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, which lets the behavior choose the peek
            // height itself.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }

        // 设置背景透明可见度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Together with the transparent background and zero dim below, the sheet covers the whole
        // screen without darkening what is behind it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0); // 取消背景的遮罩层

        sbBgVoice.setProgress(DemoCache.readVoiceBackgroundProgress());
        sbRecordVoice.setProgress(DemoCache.readVoiceProgress());
        // The listeners are attached only after both setProgress calls, so loading the stored
        // values does not trigger a save or mark the dialog as changed.
        sbBgVoice.setOnSeekBarChangeListener(BgVoiceSeekListener.INSTANCE);
        sbRecordVoice.setOnSeekBarChangeListener(RecordVoiceSeekListener.INSTANCE);
    }

    /**
     * Nothing else needs saving here because each bar's value was stored as it moved.
     */
    @OnClick({R.id.iv_save})
    public void onClick() {
        dismiss();
    }
}
