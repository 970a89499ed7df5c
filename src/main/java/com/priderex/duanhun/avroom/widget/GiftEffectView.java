/*
 * Shows a received gift as a banner with sender, receiver and gift details, plus an optional mp4
 * or svga animation. `startGiftEffect` resolves the gift, starts the animation from a cache or a
 * download, and for gifts worth at least 1000 coins fills in the banner, slides it in and
 * schedules its exit after five seconds through `GiftEffectHandler`. Two flags track the two
 * parts: `showing` covers the banner and `effectPlaying` covers the animation, and `isBusy` is
 * true while either is set. Both the banner exit and the end of the animation call the listener's
 * `onEffectFinished`. Downloads are stored under the MD5 of their URL and paused when the view is
 * detached.
 */
package com.priderex.duanhun.avroom.widget;

import downloader.core.task.DownloadTask;
import downloader.core.task.Downloader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ScreenUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 盖动画：
 * 1、显示赠送者头像/名字/礼物图片/礼物名字/礼物数量
 * 2、显示接受者名字
 * <p>
 * 效果：
 * 1、入场拉动动画
 * 2、svga/mp4 动画展示
 * 3、退场透明度与位移动画
 */

public class GiftEffectView extends RelativeLayout implements SVGACallback {

    private ImageView benefactorAvatar;
    private ImageView receiverAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView giftNumber;
    private TextView giftName;
    private ImageView giftImg;

    private ImageView imgBg;//礼物特效背景图片
    private ImageView sendIcon;//送出图标
    private ImageView lightBg;//光圈背景

    /**
     * True from the end of `startGiftEffect` until the exit slide finishes in `playExitAnimation`.
     */
    private boolean showing;

    private RelativeLayout container;//挂载View容器
    private GiftEffectListener effectListener;
    private SVGAImageView svgaImage;
    /**
     * Holds only the most recent download. Starting another replaces the reference, and detaching
     * pauses whichever is held.
     */
    private DownloadTask downloadTask;
    private AnimView animView;
    private GiftEffectHandler handler;
    private View svgaBg;
    /**
     * Set once mp4 or svga playback actually starts, and cleared in `onFinished`.
     */
    private boolean effectPlaying = false;



    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Does nothing unless the banner is showing. It slides the container from its current x to the
     * screen width while fading it out over 500 ms. The end listener is on the slide animator, so
     * `showing` is cleared and the listener notified when the slide ends.
     */
    private void playExitAnimation() {
        if (showing) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(container,
                    "translationX",
                    container.getX(),
                    ScreenUtils.getScreenWidth(getContext())).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(container, "alpha",
                    1f, 0f).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showing = false;
                    if (effectListener != null) {
                        effectListener.onEffectFinished();
                    }
                }
            });
            animator1.start();
        }
    }

    private void playMp4Effect(String mp4Url) {
        // A global switch. When it is off, nothing is downloaded or played, and `effectPlaying`
        // stays false.
        if(!AvRoomDataManager.get().mIsNeedGiftEffect){
            return;
        }
        String dir = BasicConfig.INSTANCE.getCacheDir("mp4");
        // Hashing the URL gives a stable file name, so a previously downloaded mp4 for the same
        // URL is played straight from the cache without a new download.
        String key = Md5Util.md5OfString(mp4Url);
        File file = new File(dir, key);
        if (file.exists() && file.canRead()) {
            animView.startPlay(file);
            effectPlaying = true;
        } else {
            // The file is written to the same path that the cache check above reads, so the next
            // time this URL is used it is found without downloading.
            downloadTask = Downloader.getInstance()
                    .create(mp4Url)
                    .setPath(dir + File.separator + key)
                    .addFinishListener(task -> onMp4Downloaded(task));
            downloadTask.start();
        }
    }

    /**
     * Unlike the mp4 path, this does not check the cache first; it always starts a download, then
     * parses the file with the same MD5 key.
     */
    private void playSvgaEffect(String vgaUrl) throws MalformedURLException {
        if(!AvRoomDataManager.get().mIsNeedGiftEffect){
            return;
        }
        String dir = BasicConfig.INSTANCE.getCacheDir("svga");
        String key = Md5Util.md5OfString(vgaUrl);
        downloadTask = Downloader.getInstance()
                .create(vgaUrl)
                .setPath(dir + File.separator + key)
                .addFinishListener(task -> parseSvga(key, task));
        downloadTask.start();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_gift_effect, this, true);
        // The handler keeps only a weak reference to this view.
        handler = new GiftEffectHandler(this);
        container = (RelativeLayout) findViewById(R.id.container);
        sendIcon = (ImageView) findViewById(R.id.iv_send);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        lightBg = (ImageView) findViewById(R.id.gift_light_bg);
        giftImg = (ImageView) findViewById(R.id.gift_img);
        benefactorAvatar = (ImageView) findViewById(R.id.benefactor_avatar);
        receiverAvatar = (ImageView) findViewById(R.id.receiver_avatar);
        benefactorNick = (TextView) findViewById(R.id.benefactor_nick);
        receiverNick = (TextView) findViewById(R.id.receiver_nick);
        giftNumber = (TextView) findViewById(R.id.gift_number);
        giftName = (TextView) findViewById(R.id.gift_name);
        svgaImage = (SVGAImageView) findViewById(R.id.svga_imageview);
        animView = (AnimView) findViewById(R.id.view_anim);
        // Registering `this` as callback makes the svga player call `onFinished` when its single
        // loop ends.
        svgaImage.setCallback(this);
        svgaImage.setClearsAfterStop(true);
        svgaImage.setLoops(1);
        animView.setLoop(1);
        animView.enableVersion1(true);
        // The mp4 player may report off the main thread; its end or failure finishes the effect there.
        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            @Override
            public void onVideoComplete() {
                post(GiftEffectView.this::onFinished);
            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                post(GiftEffectView.this::onFinished);
            }
        });
        svgaBg = findViewById(R.id.svga_imageview_bg);
    }

    /**
     * Starts playback only if the downloaded file can be read. Otherwise nothing plays and
     * `effectPlaying` stays false.
     */
    private void onMp4Downloaded(DownloadTask task) {
        File file = new File(task.getPath());
        if (file.exists() && file.canRead()) {
            animView.startPlay(file);
            effectPlaying = true;
        }
    }

    /**
     * Decodes the downloaded file with the URL hash as the parser key. An unreadable file or an
     * IOException leaves `effectPlaying` false and shows nothing.
     */
    private void parseSvga(String key, DownloadTask task) {
        File file = new File(task.getPath());
        if (file.exists() && file.canRead()) {
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
                new SVGAParser(getContext()).decodeFromInputStream(inputStream, key, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Set only once decoding succeeds, together with starting the drawable and
                        // fading in the svga backdrop over 800 ms.
                        effectPlaying = true;
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                        svgaBg.setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(svgaBg, "alpha",
                                0f, 2f).setDuration(800);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ends an svga or mp4 effect: hides the svga backdrop, clears effectPlaying and notifies the
     * listener. The listener can therefore also be called by the banner exit.
     */
    @Override
    public void onFinished() {
        svgaBg.setVisibility(GONE);
        effectPlaying = false;
        if (effectListener != null) {
            effectListener.onEffectFinished();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onRepeat() {

    }

    /**
     * True while either the banner or an animation is active.
     */
    public boolean isBusy() {
        return showing || effectPlaying;
    }

    /**
     * 已经开始播放动画不取消
     */
    public void cancelPendingExit() {
        // Removes the pending exit message sent at the end of `startGiftEffect`.
        handler.removeMessages(0);
    }

    /**
     * 显示礼物特效：
     * 1、播放svga/mp4动画
     * 2、位移和透明度入场动画
     */
    public void startGiftEffect(GiftReceiveInfo giftReceiveInfo) {
        List<GiftReceiveInfo.TargetUsers> uIds = giftReceiveInfo.getTargetUsers();
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        // Falls back to the gift catalogue by id when the event carries no gift or no image URL.
        // If that also fails, nothing is shown.
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        if (giftInfo == null) {
            return;
        }
        //绘制效果
        if (!EmptyUtils.isEmpty(giftInfo.mp4Url)) {
            com.tencent.mars.xlog.Log.i("GiftEffectView", "startGiftEffect drawMp4Effect");
            playMp4Effect(giftInfo.mp4Url);
        } else if (giftInfo.isHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
            try {
                com.tencent.mars.xlog.Log.i("GiftEffectView", "startGiftEffect drawSvgaEffect");
                playSvgaEffect(giftInfo.getVggUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // The coin value is price × count, then × person count when that is positive, and a
        // non-zero total from the event overrides both. For example, price 100 × 3 = 300, and × 4
        // people = 1200.
        int totalCoin = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();
        if (giftReceiveInfo.getPersonCount() > 0) {
            totalCoin = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() * giftReceiveInfo.getPersonCount();
        }
        if (giftReceiveInfo.getTotalCoin() != 0) {
            totalCoin = giftReceiveInfo.getTotalCoin();
        }
        //礼物特效最小显示1000
        if (totalCoin < 1000) {
            com.tencent.mars.xlog.Log.i("GiftEffectView", "startGiftEffect totalCoin < 1000");
            return;
        }

        ImageLoader.loadAvatar(benefactorAvatar.getContext(), giftReceiveInfo.getAvatar(), benefactorAvatar);
        ImageLoader.loadImageNoAnimation(giftImg.getContext(), giftInfo.getGiftUrl(), giftImg);
        benefactorNick.setText(giftReceiveInfo.getNick());
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        giftName.setText(giftInfo.getGiftName());
        container.setVisibility(VISIBLE);

        String receiverNickName = "";
        String avatar = "";
        // Uses the first target's nick and avatar. More than one target replaces the nick with a
        // fixed multi-receiver label, and `isSelectAll` overrides that with its own label.
        if (!EmptyUtils.isEmpty(uIds)) {
            receiverNickName = uIds.get(0).nick;
            avatar = uIds.get(0).avatar;
            if (uIds.size() > 1) {
                receiverNickName = "多人送礼";
            }
        }
        if (giftReceiveInfo.isSelectAll()) {
            receiverNickName = "全麦";
        }

        // Without a receiver avatar, the app logo is shown, circle-cropped.
        if (!StringUtil.isEmpty(avatar)) {
            ImageLoader.loadAvatarOrCover(receiverAvatar.getContext(), avatar, receiverAvatar, true);
        } else {
            GlideApp.with(receiverAvatar.getContext()).load(R.drawable.logo).dontAnimate().transform(new CircleCrop()).into(receiverAvatar);
        }
        receiverNick.setText(receiverNickName);

        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.light_bg_rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        lightBg.setAnimation(rotateAnim);

        Point targetPoint = new Point();
        // The slide ends at half the screen width minus half the container width, which centres
        // the banner. For example, 1080 / 2 − 600 / 2 = 240 px, starting 400 dp off the left edge.
        targetPoint.x = ScreenUtils.getScreenWidth(getContext()) / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(container,
                "translationX",
                -UIUtil.dip2px(getContext(), 400.0),
                targetPoint.x - container.getWidth() / 2).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(container, "alpha",
                0f, 1f).setDuration(500);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        // Two visual tiers: 1000–9999 coins use the level-1 background and send icon, and 10000 or
        // more use level 2. For example, 1200 gives level 1.
        if (totalCoin >= 1000 && totalCoin < 10000) {
            imgBg.setImageResource(R.drawable.icon_gift_effect_bg_1);
            sendIcon.setImageResource(R.drawable.icon_send_text_level_1);
        } else if (totalCoin >= 10000) {//1W
            imgBg.setImageResource(R.drawable.icon_gift_effect_bg_2);
            sendIcon.setImageResource(R.drawable.icon_send_text_level_2);
        }

        com.tencent.mars.xlog.Log.i("GiftEffectView", "startGiftEffect end");
        // Message 0 triggers `playExitAnimation` five seconds later. `showing` is set right after,
        // so `isBusy` turns true only once the banner is fully set up.
        handler.sendEmptyMessageDelayed(0, 5000);
        showing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing stops a download started for this view after it leaves the window.
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    public void setGiftEffectListener(GiftEffectListener giftEffectListener) {
        this.effectListener = giftEffectListener;
    }

    /**
     * May be called twice for one gift, once when the banner exits and once when its animation
     * finishes.
     */
    public interface GiftEffectListener {
        void onEffectFinished();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the view alive.
     * Only messages with `what == 0` trigger the exit.
     */
    private static class GiftEffectHandler extends Handler {
        private WeakReference<GiftEffectView> viewRef;

        public GiftEffectHandler(GiftEffectView giftEffectView) {
            this.viewRef = new WeakReference<>(giftEffectView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null) {
                GiftEffectView view = viewRef.get();
                if (view != null && msg.what == 0) {
                    view.playExitAnimation();
                }
            }
        }
    }
}
