/*
 * Flies prize images from a fixed spot near the top of this layout toward the centre of a separate
 * end view, one every 500 ms. showPrizes schedules the image URLs on an RxJava timer, loadImage
 * fetches each one as a 50dp bitmap with Glide, and flyPrizeImage adds a temporary ImageView that
 * runs a 1.5 s move-and-scale animation and then removes itself. setEndView must run first so that
 * centerX and centerY hold the target point; until then they stay 0.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends FrameLayout {
    private Context context;
    private Random random;
    /**
     * Size in pixels that each fetched bitmap is scaled to (50dp), via override in loadImage.
     */
    private int imageSize = ScreenUtil.dip2px(50);
    /**
     * Target point for every flight, filled in by updateCenter.
     */
    private int centerX, centerY;
    /**
     * Holds the current prize schedule so that a new showPrizes call or detaching from the window
     * can cancel it.
     */
    private Disposable disposable;


    public PrizeCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        random = new Random();
    }

    /**
     * Images are only animated if Glide delivers a bitmap to onResourceReady.
     */
    private void loadImage(String url) throws Exception {

        GlideApp.with(context)
                .asBitmap()
                .override(imageSize)
                .load(url)
                .error(R.drawable.icon_gold)
                .placeholder(R.drawable.icon_gold)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        flyPrizeImage(resource);
                    }
                });
    }

    /**
     * getX and getY are relative to the end view's own parent, so the flight lands on that view
     * only when its parent shares this layout's origin.
     */
    private void updateCenter(View view) {
        centerX = (int) (view.getX() + view.getWidth() / 2);
        centerY = (int) (view.getY() + view.getHeight() / 2);
    }

    /**
     * Each call adds its own ImageView, so several prizes can be in flight at once, each removed
     * when its own animation ends.
     */
    private void flyPrizeImage(Bitmap bitmap) {
        final ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image starts horizontally centred, 100dp below the top, so its starting centre x is
        // getWidth() / 2, which is the value stored in endX below.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ScreenUtil.dip2px(100);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        addView(imageView);


        /***做图片的移动动画****/
        //把父view平均分成四等份，在中间两份上方随机选寻一个createX，作为图片translationX在动画80%处的值
        int endX = getWidth() / 2;
        int endY = layoutParams.topMargin + imageView.getHeight() / 2;


        // nextInt(getWidth() / 2) gives 0..w/2-1, and subtracting w/4 shifts the range. For a
        // width of 1000 the offset falls between -250 and 249 px.
        int createX = random.nextInt(getWidth() / 2) - getWidth() / 4;

        Keyframe keyframeX0 = Keyframe.ofFloat(0f, 0f);
        Keyframe keyframeX1 = Keyframe.ofFloat(0.8f, createX);
        keyframeX1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Translation is measured from the start position, so the final offset is the target
        // centre minus the starting centre. With a width of 1000 and centerX 300, the image ends
        // 200 px left of where it started.
        Keyframe keyframeX2 = Keyframe.ofFloat(1f, (centerX - endX));
        keyframeX2.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofKeyframe("translationX", keyframeX0, keyframeX1, keyframeX2);


        Keyframe keyframeY0 = Keyframe.ofFloat(0f, 0);
        // By 80% of the run the image has covered half of the vertical distance, and it covers the
        // rest in the last 20%.
        Keyframe keyframeY1 = Keyframe.ofFloat(0.8f, (centerY - endY) / 2F);
        keyframeY1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe keyframeY2 = Keyframe.ofFloat(1f, (centerY - endY));
        keyframeY2.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofKeyframe("translationY", keyframeY0, keyframeY1, keyframeY2);

        // Scale grows linearly from 0.2 to 1 over the first 80% of the run, then shrinks back to
        // 0.2 at the end. scaleX and scaleY share these keyframes, so the image stays square.
        Keyframe keyframeS0 = Keyframe.ofFloat(0, 0.2f);
        Keyframe keyframeS1 = Keyframe.ofFloat(0.2f, 0.4f);
        Keyframe keyframeS2 = Keyframe.ofFloat(0.4f, 0.6f);
        Keyframe keyframeS3 = Keyframe.ofFloat(0.6f, 0.8f);
        Keyframe keyframeS4 = Keyframe.ofFloat(0.8f, 1f);
        Keyframe keyframeS5 = Keyframe.ofFloat(1, 0.2f);

        PropertyValuesHolder valuesHolderSX = PropertyValuesHolder.ofKeyframe("scaleX", keyframeS0, keyframeS1, keyframeS2, keyframeS3, keyframeS4, keyframeS5);
        PropertyValuesHolder valuesHolderSY = PropertyValuesHolder.ofKeyframe("scaleY", keyframeS0, keyframeS1, keyframeS2, keyframeS3, keyframeS4, keyframeS5);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, valuesHolderSX, valuesHolderSY, valuesHolderY, valuesHolderX);
        objectAnimator.setDuration(1500);
        objectAnimator.start();

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the animation ends, the view is detached from whatever holds it, so
                // finished images do not pile up in this layout.
                ViewGroup viewGroup = (ViewGroup) (imageView.getParent());
                viewGroup.removeView(imageView);
            }
        });
    }


    /**
     * Null or empty input does nothing. A new call cancels any schedule still running, so only the
     * latest batch keeps flying.
     */
    public void showPrizes(List<PrizeInfo> prizeInfos) {
        if (CollectionUtils.isEmpty(prizeInfos)) {
            return;
        }
        // The count is read before any removal below, so the timer emits one tick for every entry
        // that was passed in.
        int size = prizeInfos.size();
        Iterator<PrizeInfo> iterator = prizeInfos.iterator();
        PrizeInfo[] prizeArr = new PrizeInfo[prizeInfos.size()];
        int index = 0;
        while (iterator.hasNext()) {
            PrizeInfo next = iterator.next();
            String typeDesc = next.getPrizeTypeDesc();
            // Entries whose type description contains this fixed text are removed from the
            // caller's list. They are still copied into prizeArr on the next line, so index keeps
            // pace with the tick numbers.
            if (typeDesc.contains("全麦礼物")) {
                iterator.remove();
            }
            prizeArr[index] = next;
            index++;
        }


        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Emits 0..size-1, the first at once and then every 500 ms. For three prizes the images
        // are requested at 0, 500 and 1000 ms. Empty URLs are skipped, the Glide load runs on the
        // main thread, and errors are only printed.
        disposable = Flowable
                .intervalRange(0, size, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(aLong -> Flowable.just(prizeArr[aLong.intValue()].getPrizeImgUrl())).filter(imgUrl -> !TextUtils.isEmpty(imgUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imgUrl -> loadImage(imgUrl), Throwable::printStackTrace);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Posting defers the read until the view has been laid out, so that getWidth and getHeight are
     * no longer 0.
     */
    public void setEndView(final View view) {
        view.post(() -> updateCenter(view));
    }

}
