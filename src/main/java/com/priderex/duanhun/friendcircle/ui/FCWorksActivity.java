/*
 * Hosts an FCCommentMainFragment for the works id and openComment flag read from its intent, under
 * a title bar with a back button. While the activity is alive it sets a flag on RtcEngineManager,
 * turning it on in onCreate and off in onDestroy, and on creation it stops both VoicePlayer and
 * PlayerModel playback. onNewIntent stores the new intent and swaps in a fresh fragment built from
 * its extras.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.friendcircle.voice.VoicePlayer;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.netease.nim.uikit.StatusBarUtil;

public class FCWorksActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;

    private String worksId;

    public static void start(Context context, String worksId) {
        // Opens the works without opening comments.
        start(context, worksId, false);
    }

    public static void start(Context context, String worksId, boolean openComment) {
        Intent intent = new Intent(context, FCWorksActivity.class);
        intent.putExtra("worksId", worksId);
        intent.putExtra("openComment", openComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_works);
        StatusBarUtil.StatusBarLightMode(this, false);
        ButterKnife.bind(this);
        this.stvAction.setVisibility(View.GONE);
        this.tvTitle.setText("作品详情");
        // Runs after setContentView, so fragment_container already exists when the fragment is
        // added.
        handleIntent(getIntent());
        // Paired with the false set in onDestroy; the flag stays on for as long as this activity
        // is alive.
        RtcEngineManager.get().setOpenFCWorksActivity(true);

        VoicePlayer.stop();
        PlayerModel.get().stop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RtcEngineManager.get().setOpenFCWorksActivity(false);
        // Clears the VoicePlayer listener when the screen is destroyed.
        VoicePlayer.setListener(null);
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    /**
     * Reloads from the new extras. setIntent stores the new intent so getIntent() returns it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        this.worksId = intent.getStringExtra("worksId");
        // A missing extra reads as false.
        boolean openComment = intent.getBooleanExtra("openComment", false);

        // replace drops whatever fragment is already there, so a new intent shows only the latest
        // works. commitAllowingStateLoss does not throw if state was already saved, but the change
        // may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, FCCommentMainFragment.newInstance(worksId, openComment),
                        FCCommentMainFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
