/*
 * A full-screen onboarding pager built in code: an ImageSwitcher shows one image resource at a
 * time, a row of dots at the bottom marks the current page, and a hidden finish button sits in the
 * centre. setImageData must be called with the resource ids before any swipe, since onTouch reads
 * imageIds; it shows the first image and builds one dot per page. Horizontal swipes recognised in
 * onTouch move currentIndex, animate the switch and recolour the dots. A left swipe on the last
 * page reveals the finish button, whose click reaches OnGuideFinishListener. Bitmaps are decoded
 * at screen size and kept in a shared LRU cache keyed by resource id.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.utils.BitmapLruCacheHelper;
import com.priderex.xchat_android_core.utils.BitmapUtils;

/**
 *  <pre>
 *     desc   : 引导页View
 *  </pre>
 */
public class GuideView extends FrameLayout implements View.OnTouchListener, ViewSwitcher.ViewFactory {
    private ImageSwitcher imageSwitcher;
    private TextView finishButton;
    private ImageView[] indicatorViews;
    /**
     * Drawable resource ids, one per page, in display order; null until setImageData.
     */
    private int[] imageIds;
    private LinearLayout indicatorLayout;
    private Context context;
    /**
     * Raw x positions of the last down and up events, compared to tell a swipe's direction.
     */
    private float touchDownX;
    private float touchUpX;
    /**
     * Index into imageIds of the page shown; starts at 0.
     */
    private int currentIndex;
    /**
     * Static, so shared by every GuideView; set from the display size in setImageData.
     */
    private static int imageWidth;
    private static int imageHeight;
    // 引导页完成以后的回调
    private OnGuideFinishListener guideFinishListener;

    public GuideView(Context context) {
        super(context);
        // context is set first: setFactory makes the switcher's views with it.
        this.context = context;
        imageSwitcher = new ImageSwitcher(context);
        imageSwitcher.setFactory(this);
        addView(imageSwitcher);
        indicatorLayout = new LinearLayout(context);
        // Added after the switcher, so the dots draw on top of the image.
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Shown by a left swipe on the last page.
        finishButton = new TextView(context);
        finishButton.setText(R.string.user_guide_enter);
        finishButton.setVisibility(View.GONE);
        addView(finishButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnTouchListener(this);
    }

    /**
     * The key is the resource id as a decimal string, parsed back for decoding, so a cache hit
     * skips decoding entirely. The decode is bounded by the given width and height, which callers
     * pass as the screen size.
     */
    private Bitmap loadBitmap(String key, int screenWidth, int screenHeight) {
        BitmapLruCacheHelper bitmapHelper = BitmapLruCacheHelper.getInstance();
        Bitmap bitmap = bitmapHelper.getBitmapFromMemCache(key);
        if (bitmap == null) {
            // 加载图片, 并设置可以加载的最大宽高
            // 调用放大或缩小算法加载新的图片.
            bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    Integer.parseInt(key), screenWidth, screenHeight);
            bitmapHelper.addBitmapToMemCache(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 取得当前界面的索引并相应修改所有圆点的背景
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the red background; an index out of range
        // leaves all dots grey.
        for (int i = 0; i < indicatorViews.length; i++) {
            if (i == selectItems) {
                indicatorViews[i]
                        .setBackgroundResource(R.drawable.shape_circle_red_small);
            } else {
                indicatorViews[i]
                        .setBackgroundResource(R.drawable.shape_circle_gray_small);
            }
        }
    }

    // ViewFactory 需要实现的接口,通过这个,生成想要的view
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // FIT_XY stretches each image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void setOnGuideFinishListener(OnGuideFinishListener listener) {
        this.guideFinishListener = listener;
    }

    /**
     * The listener interface for receiving onGuideFinish events. It is
     * registered with setOnGuideFinishListener and invoked when the finish
     * button on the last page is clicked.
     */
    public interface OnGuideFinishListener {

        /**
         * On guide finish.
         */
        void onGuideFinish();
    }

    // OnTouchListener 监听手势
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 得到动作,是down还是up还是move，就是判断是点击还是滑动
        int action = event.getAction();
        // 判断如果是down
        if (action == MotionEvent.ACTION_DOWN) {
            // 得到down事件的时候，手指的x坐标
            touchDownX = event.getX();
            // Consuming the down event is what makes the following move and up events arrive here.
            return true;
            // 判断如果是up
        } else if (action == MotionEvent.ACTION_UP) {
            // 得到up的时候坐标
            touchUpX = event.getX();
            // 如果是从右向左滑动
            if (touchDownX - touchUpX > 120) {
                // 如果当前位置是在最后一张图片 显示完成按钮 否则继续向右翻页
                if (currentIndex == imageIds.length - 1) {
                    // Each left swipe on the last page shows the button and sets a fresh click
                    // listener; nothing here hides it again.
                    finishButton.setVisibility(View.VISIBLE);
                    finishButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != guideFinishListener) {
                                guideFinishListener.onGuideFinish();
                            }
                        }
                    });
                } else {
                    // Reached when the finger moved left by more than 120 px and this is not the
                    // last page: down at 500 and up at 300 give 200, which advances one page.
                    currentIndex++;
                    // 从右侧进入的动画
                    Animation rInAnim = AnimationUtils.loadAnimation(context,
                            R.anim.in_right);
                    Animation rOutAnim = AnimationUtils.loadAnimation(context,
                            R.anim.out_left);
                    // 设置切换时动画的 in out
                    imageSwitcher.setInAnimation(rInAnim);
                    imageSwitcher.setOutAnimation(rOutAnim);
                    // 设置imageSwitcher显示图片为当前图片
                    imageSwitcher.setImageDrawable(new BitmapDrawable(
                            getResources(), loadBitmap("" + imageIds[currentIndex],
                            imageWidth, imageHeight)));
                    // 设置当前页面的背景为索引标，显示索引当前的位置
                    setImageBackground(currentIndex);
                }
            } else if (touchUpX - touchDownX > 120) {
                // 到达最左边了,就不能再翻了
                if (currentIndex == 0) {
                    return true;
                }
                // 说明索引向左移动
                currentIndex--;
                setImageBackground(currentIndex);
                // 从左侧进入的动画
                Animation lInAnim = AnimationUtils.loadAnimation(context,
                        R.anim.in_left);
                Animation lOutAnim = AnimationUtils.loadAnimation(context,
                        R.anim.out_right);
                // 设置切换时动画的 in out
                imageSwitcher.setInAnimation(lInAnim);
                imageSwitcher.setOutAnimation(lOutAnim);
                // The bitmap is wrapped in a new BitmapDrawable on each switch, so going back to a
                // cached page does not decode it again.
                imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(),
                        loadBitmap("" + imageIds[currentIndex], imageWidth,
                                imageHeight)));
            }
            return true;
        }
        // Every other action, including move and cancel, is consumed as well.
        return true;
    }


    /**
     * Ignored when imageIds is null or empty, which leaves the earlier state as it was. Reads the
     * display metrics on each call, so the shared image size follows the current screen.
     */
    public void setImageData(int[] imageIds)
    {
        if (null != imageIds && imageIds.length > 0)
        {
            this.imageIds = imageIds;
            GuideView.imageWidth = getResources().getDisplayMetrics().widthPixels;
            GuideView.imageHeight = getResources().getDisplayMetrics().heightPixels;
            // 设置图像首页的图像
            imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), loadBitmap(""
                    + imageIds[0], GuideView.imageWidth, GuideView.imageHeight)));
            // 加载标识动态增加的indicators小圆点LinearLayout效果 并且设置默认第一个小圆点被选
            indicatorViews = new ImageView[imageIds.length];
            for (int i = 0; i < indicatorViews.length; i++) {
                ImageView indicator = new ImageView(this.context);
                indicatorViews[i] = indicator;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                // Margins are in raw pixels, giving 14 px between neighbouring dots.
                params.rightMargin = 7;
                params.leftMargin = 7;
                // Replaced right after the loop, since setImageBackground gives every dot the red
                // or the grey shape.
                indicator.setBackgroundResource(R.drawable.page_indicator_unfocused);
                // 添加指示圆点
                indicatorLayout.addView(indicator, params);
            }
            // currentIndex is 0 on a new view, so the first dot is marked.
            setImageBackground(this.currentIndex);
        }
    }
}
