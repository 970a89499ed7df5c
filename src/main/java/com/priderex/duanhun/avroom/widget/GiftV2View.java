/*
 * Shows gift and magic animations over a voice room. For each target of a received gift, an image
 * flies from the sender's seat to the screen centre, pauses, then flies on to that target's seat.
 * A gift whose summed price reaches 520 is posted to a handler after 200 ms and queued in
 * pendingGifts, which feeds giftEffectView one gift at a time; onEffectFinished resumes the queue.
 * Each magic target gets a pooled SVGA view that flies along a random quadratic curve. Explode
 * effects queue in pendingMagics and play one after another on one shared view through handler
 * messages with what 1.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.ObjectPool;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ScreenUtils;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Implements GiftEffectListener so the embedded effect view can report the end of an effect, which
 * lets the next queued gift start.
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {

    /**
     * Plays the full effect for queued gifts; isBusy on it decides whether tryPlayNext may start
     * another one.
     */
    private GiftEffectView giftEffectView;
    /**
     * The single view shared by every explode effect, which is why explodes must wait in
     * pendingMagics and play one at a time.
     */
    private SVGAImageView magicExplodeView;

    /**
     * Screen size in pixels, read once at init and used to build default start points.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Size of each flying gift or magic view, 80dp in both directions.
     */
    private int itemWidth;
    private int itemHeight;
    private int magicSize;

    /**
     * Gifts waiting for giftEffectView; an entry leaves the list only when tryPlayNext actually
     * starts an effect.
     */
    private List<GiftReceiveInfo> pendingGifts;
    /**
     * Queue of explode effects. The head is the one loading or playing, and playNextExplode
     * removes it once that one finishes or fails.
     */
    private List<MagicReceivedInfo> pendingMagics;

    /**
     * Parsed SVGA entities keyed by their URL string, filled by cacheSvgaEntity and read by
     * loadSvga to skip a second parse.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache;
    private SVGAParser svgaParser;

    /**
     * Handles what 0 (queue a gift effect) and what 1 (play the head explode effect).
     */
    private GiftHandler messageHandler;

    private Context context;
    /**
     * Recycles SVGAImageView instances used by magic path animations.
     */
    private ImageViewPool imagePool;

    private Disposable disposable;

    /**
     * Set by release; returnObject checks it so views are not removed from the layout after
     * teardown.
     */
    private boolean released = false; 

    public GiftV2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GiftV2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before findViewById can find the effect and
     * explode views.
     */
    private void initView(Context context) {
        this.context = context;
        svgaParser = new SVGAParser(context);
        svgaCache = new HashMap<>(20);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        magicSize = UIUtil.dip2px(context, 90);
        itemWidth = UIUtil.dip2px(context, 80);
        itemHeight = UIUtil.dip2px(context, 80);
        pendingGifts = new ArrayList<>();
        giftEffectView = findViewById(R.id.gift_effect_view);
        giftEffectView.setGiftEffectListener(this);
        messageHandler = new GiftHandler(this);
        pendingMagics = new ArrayList<>();
        magicExplodeView = findViewById(R.id.magic_explode_view);
        imagePool = new ImageViewPool(this);
    }

    /**
     * Tears down queues, pending messages and animations when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Safe to reach more than once. It only clears state and cancels work, and the released flag
     * stays true afterwards.
     */
    public void release() {
        released = true;
        pendingGifts.clear();
        giftEffectView.cancelPendingExit();
        // A null token removes every queued message and callback, including delayed gift messages
        // (what 0) and explode messages (what 1).
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.removeMessages(0);
        magicExplodeView.stopAnimation();
        magicExplodeView.clearAnimation();
        imagePool.shutdown();
        if (disposable != null) disposable.dispose();
    }

    /**
     * Called by giftEffectView when an effect ends; starts the head of the queue if one is
     * waiting.
     */
    @Override
    public void onEffectFinished() {
        if (pendingGifts != null && pendingGifts.size() > 0) {
            Log.i("GiftV2View", "onGiftEffectEnd");
            tryPlayNext(pendingGifts.get(0));
        }
    }

    /**
     * Starts the effect only when the effect view is idle, then drops index 0. If the view is
     * busy, the gift stays queued until onEffectFinished tries again.
     */
    private void tryPlayNext(GiftReceiveInfo giftReceiveInfo) {
        if (!giftEffectView.isBusy()) {
            giftEffectView.startGiftEffect(giftReceiveInfo);
            pendingGifts.remove(0);
        }
    }

    /**
     * Appends first so a busy effect view leaves the gift waiting rather than dropped.
     */
    private void showGiftReceive(GiftReceiveInfo info) {
        pendingGifts.add(info);
        tryPlayNext(info);
    }

    /**
     * Does nothing when gift effects are switched off or no room is loaded. Every info flies a
     * path animation, but at most one explode effect, the first flagged one, is queued per call.
     */
    private void playMagicList(List<MagicReceivedInfo> receiveInfoList) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (receiveInfoList.size() > 0) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                boolean needShowMagicExplode = false;
                MagicReceivedInfo explodeEffectInfo = null;
                for (MagicReceivedInfo info : receiveInfoList) {
                    if (info.isNeedShowExplodeEffect()) {
                        needShowMagicExplode = true;
                        explodeEffectInfo = info;
                        break;
                    }
                }
                for (MagicReceivedInfo info : receiveInfoList) {
                    // A sender with no seat gives a null start point, which playMagicAnimation
                    // replaces; a missing target seat falls back to a fixed point 80dp across and
                    // 35dp down.
                    SparseArray<Point> pointMap = AvRoomDataManager.get().mMicPointMap;
                    int position = AvRoomDataManager.get().getMicPosition(info.getUid());
                    int targetPosition = AvRoomDataManager.get().getMicPosition(info.getTargetUid());
                    Point sPoint = pointMap.get(position);
                    Point ePoint = pointMap.get(targetPosition);
                    if (ePoint == null) {
                        ePoint = new Point(UIUtil.dip2px(context, 80), UIUtil.dip2px(context, 35));
                    }
                    playMagicAnimation(sPoint, ePoint, info);
                }
                // Explode effects are queued; only the first one starts playing right away
                if (needShowMagicExplode && pendingMagics.add(explodeEffectInfo) && pendingMagics.size() == 1) {
                    // If the shared view is still animating, no message is sent here and the added
                    // entry waits in the queue.
                    if (!magicExplodeView.isAnimating()) {
                        Message magicMsg = Message.obtain();
                        magicMsg.what = 1;
                        magicMsg.obj = pendingMagics.get(0);
                        messageHandler.sendMessage(magicMsg);
                    }
                }
            }
        }
    }


    /**
     * Positions a pooled view at the start point via margins, then moves it by translation along a
     * path relative to that point. With no sender seat the start is bottom right: on a 1080×1920
     * screen at density 3, x = 1080 − 240 = 840 and y = 1920 − 150 = 1770.
     */
    private void playMagicAnimation(Point sPoint, Point ePoint, MagicReceivedInfo info) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (sPoint == null) {
            sPoint = new Point(screenWidth - itemWidth, screenHeight - UIUtil.dip2px(context, 50));
        }
        final SVGAImageView svgaImageView = imagePool.obtainView(sPoint);
        String animUrl = getPathAnimUrl(info.getMagicId(), info.getPathAnim());
        // With no usable URL the borrowed view goes straight back to the pool and nothing flies.
        if (TextUtils.isEmpty(animUrl)) {
            imagePool.returnObject(svgaImageView);
            return;
        }
        // On success the entity is cached and played once; PlayCallback hands the view back to the
        // pool when playback ends. On failure the view is returned at once.
        ParseCallbackAdapter parseCallback = new ParseCallbackAdapter() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                cacheSvgaEntity(animUrl, videoItem);
                final com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                svgaImageView.setLoops(1);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.setClearsAfterStop(true);
                svgaImageView.startAnimation();
                svgaImageView.setCallback(new PlayCallback(GiftV2View.this, svgaImageView));
            }

            @Override
            public void onError() {
                super.onError();
                imagePool.returnObject(svgaImageView);
            }
        };
        // On a cache hit onComplete runs before this call returns, so playback can start before
        // the path animator does.
        loadSvga(animUrl, parseCallback);
        Path path = buildCurvePath(sPoint, ePoint, isTopPosition(info));
        ValueAnimator animator = null;
        // Below API 21 there is no ObjectAnimator overload that drives two properties from a Path,
        // so each frame samples the path by fraction of its length and sets the translations by
        // hand.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            animator = ObjectAnimator.ofFloat(new float[]{0, 1});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] points = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathMeasure.getPosTan(value * pathMeasure.getLength(), points, null);
                    svgaImageView.setTranslationX(points[0]);
                    svgaImageView.setTranslationY(points[1]);
                }
            });
        } else {
            animator = ObjectAnimator.ofFloat(svgaImageView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        // The flight takes one second whether or not the SVGA has finished loading.
        animator.setDuration(1000);
        animator.start();
    }


    /**
     * Adds a new ImageView at the start point via margins and animates translation and scale for
     * 3.2 s. The view reaches the centre at 20%, holds there until 80%, then lands on the target
     * seat. Scale goes 0.2, 1, 1.5, 2, 2 and back to 0.2.
     */
    private void playGiftAnimation(Point sPoint, Point ePoint, GiftInfo info) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        Point midPoint = new Point();
        midPoint.x = ScreenUtils.getScreenWidth(context) / 2;
        midPoint.y = ScreenUtils.getScreenHeight(context) / 2;
        final ImageView itemView = new ImageView(context);
        FrameLayout.LayoutParams params;
        // A sender with no seat starts at the top centre, 25dp from the top.
        if (sPoint == null) {
            sPoint = new Point(ScreenUtils.getScreenWidth(context) / 2 - itemWidth / 2, UIUtil.dip2px(context, 25));
            params = new LayoutParams(itemWidth, itemWidth);
            params.leftMargin = screenWidth / 2 - itemWidth / 2;
            params.topMargin = UIUtil.dip2px(context, 25);
        } else {
            params = new LayoutParams(itemWidth, itemWidth);
            params.leftMargin = sPoint.x;
            params.topMargin = sPoint.y;
        }
        itemView.setLayoutParams(params);
        itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(itemView);
        ImageLoader.loadImageSimple(context, info.getGiftUrl(), itemView);
        // Fly to the screen centre, pause there, then fly to the target seat
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        // Moves the view's left edge so its centre sits on the screen centre. For example, with a
        // 1080-wide screen, itemWidth 240 and sPoint.x 100: 540 − 100 − 120 = 320, so the left
        // edge lands at 420 and the centre at 540.
        Keyframe kf1 = Keyframe.ofFloat(.2f, midPoint.x - sPoint.x - itemWidth / 2);
        Keyframe kf2 = Keyframe.ofFloat(.4f, midPoint.x - sPoint.x - itemWidth / 2);
        kf2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf3 = Keyframe.ofFloat(.8f, midPoint.x - sPoint.x - itemWidth / 2);
        kf3.setInterpolator(new AccelerateDecelerateInterpolator());
        // The final translation places the view's top-left corner on the target point.
        Keyframe kf4 = Keyframe.ofFloat(1f, ePoint.x - sPoint.x);
        kf4.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kf5 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf6 = Keyframe.ofFloat(.2f, midPoint.y - sPoint.y - itemHeight / 2);
        Keyframe kf7 = Keyframe.ofFloat(.4f, midPoint.y - sPoint.y - itemHeight / 2);
        kf7.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf8 = Keyframe.ofFloat(.8f, midPoint.y - sPoint.y - itemHeight / 2);
        kf8.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf9 = Keyframe.ofFloat(1f, ePoint.y - sPoint.y);
        kf9.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kfs0 = Keyframe.ofFloat(0f, 0.2f);
        Keyframe kfs1 = Keyframe.ofFloat(0.2f, 1.f);
        Keyframe kfs2 = Keyframe.ofFloat(0.4f, 1.5f);
        Keyframe kfs3 = Keyframe.ofFloat(0.6f, 2.f);
        Keyframe kfs4 = Keyframe.ofFloat(0.8f, 2.0f);
        Keyframe kfs5 = Keyframe.ofFloat(1f, 0.2f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", kf0, kf1, kf2, kf3, kf4);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", kf5, kf6, kf7, kf8, kf9);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kfs0, kfs1, kfs2, kfs3, kfs4, kfs5);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kfs0, kfs1, kfs2, kfs3, kfs4, kfs5);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView, pvhScaleX, pvhScaleY, pvhY, pvhX);
        animator.setDuration(3200);
        animator.start();
        // The listener is attached after start, which still works because the end callback fires
        // after the animation's last frame. The view then removes itself from its parent.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) itemView.getParent() ;
                parent.removeView(itemView);
            }
        });
    }

    /**
     * Gifts with no target users are ignored.
     */
    public void onGiftReceived(GiftReceiveInfo receiveInfo) {
        if (EmptyUtils.isEmpty(receiveInfo.getTargetUsers())) {
            return;
        }
        handleGiftReceive(receiveInfo);
    }

    /**
     * A single magic goes through the same list path as multi-target magic.
     */
    public void onMagicReceived(MagicReceivedInfo info) {
        List<MagicReceivedInfo> infoList = new ArrayList<>();
        infoList.add(info);
        playMagicList(infoList);
    }

    /**
     * Fans one event out into one info per target uid, copying the shared fields, so each target
     * gets its own flight. Only the first flagged info is queued for an explode in playMagicList.
     */
    public void onMultiMagicReceived(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null) {
            setVisibility(View.VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();
            List<MagicReceivedInfo> infoList = new ArrayList<>();
            for (Long id : targetUids) {
                MagicReceivedInfo info = new MagicReceivedInfo();
                info.setUid(multiMagicReceivedInfo.getUid());
                info.setNumber(multiMagicReceivedInfo.getNumber());
                info.setTargetUid(id);
                info.setNick(multiMagicReceivedInfo.getNick());
                info.setMagicId(multiMagicReceivedInfo.getMagicId());
                info.setAvatar(multiMagicReceivedInfo.getAvatar());
                info.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                info.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                info.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                info.setPosition(multiMagicReceivedInfo.getPosition());
                infoList.add(info);
            }
            playMagicList(infoList);
        }
    }

    /**
     * Prefers the local gift catalogue entry but falls back to the gift in the payload when the
     * entry is missing or has no image URL.
     */
    private void handleGiftReceive(GiftReceiveInfo receiveInfo) {
        List<GiftReceiveInfo.TargetUsers> targetUsers = receiveInfo.getTargetUsers();
        if (EmptyUtils.isEmpty(targetUsers)) {
            return;
        }
        int allPrice = 0;
        receiveInfo.setPersonCount(targetUsers.size());
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
        if (giftInfo == null) {
            giftInfo = receiveInfo.getGift();
        } else {
            if (TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = receiveInfo.getGift();
            }
        }
        // Every target gets a flying gift image. Only targets without prize gifts add to allPrice;
        // prize gifts are priced one by one in sendPrizeGifts.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            for (int i = 0; i < targetUsers.size(); i++) {
                GiftReceiveInfo.TargetUsers targetUser = targetUsers.get(i);
                playGiftBetween(receiveInfo.getUid(), targetUser.uid, giftInfo);
                // Prize gifts received by this user are handled one by one
                if (!EmptyUtils.isEmpty(targetUser.getReceiveGifts())) {
                    sendPrizeGifts(targetUser.getReceiveGifts(), receiveInfo);
                } else {
                    allPrice += giftInfo.getGoldPrice() * receiveInfo.getGiftNum();
                }

            }
            // Gifts worth at least 520 are queued for the gift effect view
            if (allPrice >= 520) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = receiveInfo;
                // The 200 ms delay lets the flying images start before the effect is queued.
                messageHandler.sendMessageDelayed(message, 200);
            }


        }
    }


    /**
     * Looks up both seats from the mic point map. A null start point is handled in
     * playGiftAnimation; a missing target seat falls back to a point 80dp across and 35dp down.
     */
    private void playGiftBetween(long uid, long targetUid, GiftInfo giftInfo) {
        SparseArray<Point> pointMap = AvRoomDataManager.get().mMicPointMap;
        int position = AvRoomDataManager.get().getMicPosition(uid);
        int targetPosition = AvRoomDataManager.get().getMicPosition(targetUid);
        Point sPoint = pointMap.get(position);
        Point ePoint = pointMap.get(targetPosition);
        if (ePoint == null) {
            ePoint = new Point(UIUtil.dip2px(context, 80), UIUtil.dip2px(context, 35));
        }
        playGiftAnimation(sPoint, ePoint, giftInfo);
    }

    /**
     * Holds the view weakly so delayed messages do not keep it alive, and bails out once it has
     * been collected.
     */
    private static class GiftHandler extends Handler {

        private WeakReference<GiftV2View> viewRef;

        public GiftHandler(GiftV2View giftEffectView) {
            viewRef = new WeakReference<GiftV2View>(giftEffectView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View receiveView = viewRef.get();
            if (receiveView == null) {
                return;
            }
            // Gift messages are acted on only while the hosting activity is not destroyed.
            Activity activity = (Activity) receiveView.context;
            if (activity != null && !activity.isDestroyed() && msg.what == 0) {
                GiftReceiveInfo giftReceiveInfo = (GiftReceiveInfo) msg.obj;
                if (giftReceiveInfo != null) {
                    receiveView.showGiftReceive(giftReceiveInfo);
                }
            } else if (msg.what == 1) {
                if (msg.obj == null) {
                    return;
                }
                MagicReceivedInfo info = (MagicReceivedInfo) msg.obj;
                // The URL in the message wins, and the magic catalogue is the fallback.
                String animUrl = receiveView.getExplodeAnimUrl(info.getMagicId(), info.getExplodeAnim());
                if (TextUtils.isEmpty(animUrl)) {
                    return;
                }
                ParseCallbackAdapter parseCallback = new ParseCallbackAdapter() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        GiftV2View giftEffectView = viewRef.get();
                        if (giftEffectView == null) {
                            return;
                        }
                        giftEffectView.cacheSvgaEntity(animUrl, videoItem);
                        final com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                        SVGAImageView svgaImageView = giftEffectView.magicExplodeView;
                        svgaImageView.setLoops(1);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.setClearsAfterStop(true);
                        svgaImageView.startAnimation();
                        // The shared explode view has no image view in its callback, so the
                        // default return-to-pool step is replaced by advancing the explode queue.
                        svgaImageView.setCallback(new PlayCallback(giftEffectView) {
                            @Override
                            public void onFinished() {
                                GiftV2View receiver = viewRef.get();
                                if (receiver == null) {
                                    return;
                                }
                                // Drop the finished explode effect and start the next queued one
                                playNextExplode(receiver);
                            }
                        });
                    }

                    // Advancing on a failed load keeps one bad URL from stalling every later
                    // explode.
                    @Override
                    public void onError() {
                        GiftV2View receiver = viewRef.get();
                        if (receiver == null || receiver.pendingMagics.isEmpty()) {
                            return;
                        }
                        playNextExplode(receiver);
                    }
                };
                receiveView.loadSvga(animUrl, parseCallback);
            }
        }

        /**
         * Drops the head of the explode queue and starts the next queued one. Chains through this
         * same handler, so explodes play strictly one after another.
         */
        private void playNextExplode(GiftV2View receiver) {
            // Index 0 is the explode that just ended. Its successor, if any, is posted as a new
            // what 1 message.
            receiver.pendingMagics.remove(0);
            if (receiver.pendingMagics.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = receiver.pendingMagics.get(0);
                sendMessage(msg);
            }
        }
    }

    /**
     * Empty defaults, so each caller overrides only the callbacks it needs.
     */
    private static class ParseCallbackAdapter implements SVGAParser.ParseCompletion {

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {

        }

        @Override
        public void onError() {

        }
    }

    private void cacheSvgaEntity(String animUrl, SVGAVideoEntity videoItem) {
        svgaCache.put(animUrl, videoItem);
    }

    /**
     * Returns an empty string for an unknown magic id; callers treat empty as no animation.
     */
    private String getExplodeAnimUrl(int magicId, String explodeAnim) {
        if (!TextUtils.isEmpty(explodeAnim)) {
            return explodeAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getExplodeAnim();
    }

    /**
     * Same lookup order as the explode URL: the message value first, then the catalogue, with an
     * empty string when neither is known.
     */
    private String getPathAnimUrl(int magicId, String pathAnimUrl) {
        if (!TextUtils.isEmpty(pathAnimUrl)) {
            return pathAnimUrl;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    /**
     * Catalogue position wins over the message's position. A value of 1 returns true, which
     * removes the random end offset in buildCurvePath.
     */
    private boolean isTopPosition(MagicReceivedInfo info) {
        int magicId = info.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return info.getPosition() == 1;
        }
        return magicInfo.getPosition() == 1;
    }

    /**
     * Hands out SVGA views for magic flights. Borrowed views are reset, sized and attached to the
     * parent, and returned views are reset again before pooling.
     */
    private static class ImageViewPool extends ObjectPool<SVGAImageView> {

        private WeakReference<GiftV2View> viewRef;

        ImageViewPool(GiftV2View giftEffectView) {
            viewRef = new WeakReference<GiftV2View>(giftEffectView);
        }

        /**
         * Undoes everything a flight sets (translation, scale, alpha, drawable, callback) and
         * hides the view so a reused one starts clean.
         */
        private SVGAImageView resetView(SVGAImageView imageView) {
            imageView.setBackground(null);
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
            imageView.setAlpha(1);
            imageView.setScaleX(1);
            imageView.setScaleY(1);
            imageView.setClearsAfterStop(true);
            imageView.setCallback(null);
            imageView.setVisibility(View.GONE);
            return imageView;
        }

        /**
         * Returns null once the parent view is gone. The margins are set on the params object
         * already attached, so they take effect. Each flight starts at 1.5× scale.
         */
        SVGAImageView obtainView(Point from) {
            GiftV2View parent = viewRef.get();
            if (parent == null) {
                return null;
            }
            SVGAImageView itemView = resetView(super.borrowObject());
            LayoutParams params = new LayoutParams(parent.itemWidth, parent.itemHeight);
            itemView.setLayoutParams(params);
            params.leftMargin = from.x;
            params.topMargin = from.y;
            itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemView.setScaleX(1.5f);
            itemView.setScaleY(1.5f);
            // Pooled views may still be children from an earlier use, so they are only added when
            // absent.
            if (parent.indexOfChild(itemView) == -1) {
                parent.addView(itemView);
            }
            itemView.setVisibility(View.VISIBLE);
            return itemView;
        }

        @Override
        protected SVGAImageView createObject() {
            GiftV2View giftEffectView = viewRef.get();
            if (giftEffectView == null) return null;
            return new SVGAImageView(giftEffectView.context);
        }

        /**
         * Detaches the view only while it is attached, teardown has not happened, and the activity
         * has window focus. Otherwise the view stays a hidden child. In both cases it is reset
         * before it goes back to the pool.
         */
        @Override
        public void returnObject(SVGAImageView object) {
            GiftV2View receiveView = viewRef.get();
            if (receiveView != null && object != null) {
                int index = receiveView.indexOfChild(object);
                if (index >= 0 && object.isAttachedToWindow() && !receiveView.released) {
                    if (receiveView.context instanceof Activity) {
                        Activity activity = (Activity) receiveView.context;
                        if (activity.hasWindowFocus()) {
                            receiveView.removeViewAt(index);
                        }
                    }
                }
                super.returnObject(resetView(object));
            }
        }
    }

    /**
     * A cache hit calls onComplete synchronously. A miss parses from the URL. A malformed URL is
     * caught and logged, and onError runs then.
     */
    private void loadSvga(String url, ParseCallbackAdapter parseCallback) {
        try {
            SVGAVideoEntity entity = getCachedSvga(url);
            if (entity != null) {
                parseCallback.onComplete(entity);
            } else {
                URL resUrl = new URL(url);
                svgaParser.parse(resUrl, parseCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseCallback.onError();
        }
    }

    /**
     * A miss returns null, which sends loadSvga to the network parser.
     */
    private SVGAVideoEntity getCachedSvga(String url) {
        return svgaCache.get(url);
    }

    /**
     * Builds a path relative to the start point. The control point sits halfway across, raised by
     * the mean of both y values plus a random 0–199. For example, start (840,1700) and end
     * (240,300) give a relative end of (−600,−1400) and a control point of (−300, −1000 − r).
     */
    private Path buildCurvePath(Point startPoint, Point endPoint, boolean isTop) {
        Point relativeEndPoint = new Point(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        Point firstControlPoint;
        firstControlPoint = new Point(relativeEndPoint.x / 2, -(startPoint.y + endPoint.y) / 2 - new Random().nextInt(200));
        Path path = new Path();
        path.moveTo(0f, 0f);
        // A random offset between −49 and 49 is added to both end coordinates; top-position magic
        // gets no offset.
        int side = new Random().nextFloat() > 0.5f ? new Random().nextInt(50) : -new Random().nextInt(50);
        if (isTop) {
            side = 0;
        }
        path.quadTo(firstControlPoint.x, firstControlPoint.y, relativeEndPoint.x + side, relativeEndPoint.y + side);
        return path;
    }

    /**
     * Stops the finished animation and returns its view to the pool. The constructor without an
     * image view makes onFinished do nothing unless overridden.
     */
    private static class PlayCallback implements SVGACallback {

        private WeakReference<GiftV2View> viewRef;
        private SVGAImageView imageView;

        PlayCallback(GiftV2View receiveView) {
            viewRef = new WeakReference<GiftV2View>(receiveView);
        }

        @Override
        public void onFinished() {
            GiftV2View receiver = viewRef.get();
            if (receiver == null) {
                return;
            }
            if (imageView == null) {
                return;
            }
            // Stops with clearing so the last frame does not linger on the reused view.
            imageView.stopAnimation(true);
            receiver.imagePool.returnObject(imageView);
        }

        PlayCallback(GiftV2View receiveView, SVGAImageView imageView) {
            viewRef = new WeakReference<GiftV2View>(receiveView);
            this.imageView = imageView;
        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onRepeat() {

        }
    }

    /**
     * Returns the first gift of type 3 from the cached gift list, or null when the list is
     * missing, empty or has none.
     */
    @Nullable
    private GiftInfo getLuckyGift() {
        GiftListInfo giftListInfo = DemoCache.readGiftList();
        if (giftListInfo != null && !ListUtils.isEmpty(giftListInfo.getGift())) {
            for (GiftInfo info : giftListInfo.getGift()) {
                if (info != null && info.getGiftType() == 3) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Each prize is priced on its own as unit price times count. For example, 200 × 3 = 600 passes
     * the 520 threshold and 200 × 2 = 400 does not. A passing prize is posted as a clone of the
     * event with the prize swapped in and selectAll off.
     */
    private void sendPrizeGifts(List<GiftReceiveInfo.ReceiveGift> receiveGifts, GiftReceiveInfo receiveInfo) {
        for (int i = 0; i < receiveGifts.size(); i++) {
            GiftReceiveInfo.ReceiveGift receiveGift = receiveGifts.get(i);
            int receiveGiftId = receiveGift.getReceiveGiftId();
            int receiveGiftCount = receiveGift.getReceiveGiftCount();
            GiftInfo giftPrizeInfo = GiftModel.get().getGiftPrizeInfoById(receiveGiftId);
            // Prize ids missing from the prize catalogue are skipped.
            if (giftPrizeInfo != null) {
                int totalPrice = giftPrizeInfo.getGoldPrice() * receiveGiftCount;
                if (totalPrice >= 520) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    GiftReceiveInfo clone = GiftReceiveInfo.clone(receiveInfo);
                    clone.setGiftId(receiveGiftId);
                    clone.setGift(giftPrizeInfo);
                    clone.setGiftNum(receiveGiftCount);
                    clone.setSelectAll(false);
                    msg.obj = clone;
                    messageHandler.sendMessageDelayed(msg, 200);
                }
            }
        }
    }
}
