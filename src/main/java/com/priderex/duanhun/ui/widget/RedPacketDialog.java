/*
 * Full-screen red-packet popup run as an activity. start packs a RedPacketInfoV2 into the intent,
 * and onCreate reads it back, fills in the name and amount, and binds one click handler. Tapping
 * open spins the button and then swaps the open layout for the check layout. The look button opens
 * the look page and closes the popup, and the close icon only closes it. onDestroy stops a spin
 * that is still running.
 */
package com.priderex.duanhun.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.UserNavigator;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;

/**
 * 红包弹框
 */
public class RedPacketDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "redPacketInfo" extra. initViews dereferences it, so the activity must be
     * started with that extra, as start does.
     */
    private RedPacketInfoV2 packetInfo;

    private RelativeLayout openLayout, checkLayout;

    private ImageView openImage, closeImage;

    private TextView moneyText;

    private SuperTextView lookButton;

    private TextView sourceText;

    /**
     * Kept in a field so onDestroy can cancel a spin that is still running.
     */
    private ObjectAnimator rotationAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_dialog);
        packetInfo = (RedPacketInfoV2) getIntent().getSerializableExtra("redPacketInfo");
        initViews();
        setListeners();
    }

    private void initViews() {
        openLayout = findViewById(R.id.open_red_packet);
        checkLayout = findViewById(R.id.check_red_packet);

        openImage = findViewById(R.id.img_open);
        closeImage = findViewById(R.id.img_close);
        moneyText = findViewById(R.id.tv_red_money);
        lookButton = findViewById(R.id.tv_look);
        sourceText = findViewById(R.id.source);
        sourceText.setText("收到" + packetInfo.getPacketName() + "红包");

        // The amount is shown as the plain string form of getPacketNum, with no formatting.
        moneyText.setText(String.valueOf(packetInfo.getPacketNum()));
    }

    private void setListeners() {
        closeImage.setOnClickListener(this);
        openImage.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    /**
     * 打开红包弹框
     *
     * @param context context
     * @param info    红包信息
     */
    public static void start(Context context, RedPacketInfoV2 info) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        // NEW_TASK lets callers pass a context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketInfo", info);
        context.startActivity(intent);
    }

    /**
     * 开红包时绕X轴翻转的动画，结束后显示查看界面
     * @param animView 被点击的开红包按钮
     */
    private void openPacketAnimation(View animView) {
        // Clearing the listener first stops further taps from starting a second spin.
        animView.setOnClickListener(null);
        // The keyframes from 0 to 1800 degrees give five full turns about the X axis in 1000 ms,
        // speeding up under the accelerate interpolator.
        rotationAnimator = ObjectAnimator.ofFloat(animView, "rotationX", 0f, 360f, 720f, 1080f, 1440f, 1800f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the open layout's space in the parent.
                openLayout.setVisibility(View.INVISIBLE);
                checkLayout.setVisibility(View.VISIBLE);
            }
        });
        rotationAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open:
                openPacketAnimation(view);
                break;

            case R.id.tv_look:
                // Finishing after navigating keeps the popup from staying under the look page.
                UserNavigator.openLookPage(this);
                finish();
                break;

            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(rotationAnimator != null) {
            if (rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
            rotationAnimator = null;
        }
    }
}
