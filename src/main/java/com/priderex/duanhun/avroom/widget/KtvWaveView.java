/*
 * Draws expanding, fading circles at the view center. start sets animating and runs waveRunnable,
 * which adds a Wave and reposts itself every speed ms. Each Wave stores only its creation time,
 * and its radius and alpha are computed from elapsed time when it is drawn. onDraw draws live
 * waves, drops those older than duration and redraws every 10 ms while any remain. maxRadius
 * follows the view size unless setMaxRadius fixed it.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KtvWaveView extends View {

    private Paint paint; // 画笔
    private float initialRadius = ScreenUtil.dip2px(60) / 2; // 起始半径
    private long duration = 5000; // 扩散完成的时间
    private float maxRadius; //记录扩散的最大半径
    private boolean maxRadiusSet; // 是否设置过最大半径
    /**
     * Serves both as the repost interval and as the minimum gap that addWave enforces.
     */
    private int speed = 2000; // 波纹发射的间隔时间
    /**
     * Scales half the shorter side; it is read only in onSizeChanged, so set it before layout.
     * Example: 300x200 at 1.0 gives maxRadius 100.
     */
    private float maxRadiusRate = 1.0f;
    private boolean animating;
    private List<Wave> waves = new ArrayList<>(); // 波纹集合
    // 按间隔时间循环发射波纹
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };
    private Interpolator interpolator = new LinearInterpolator(); // 效果
    private long lastWaveTime;

    public KtvWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private class Wave {
        private long startTime;

        Wave() {
            startTime = System.currentTimeMillis();
        }

        // 根据当前时间计算透明度
        int getAlpha() {
            // 计算当前半径的百分比
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            int alpha = (int) (255 - interpolator.getInterpolation(percent) * 255);
            return alpha;
        }

        // 根据当前时间计算半径
        float getRadius() {
            // 根据动画执行时间的百分比算动画补间
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            float currentRadius = initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
            return currentRadius;
        }
    }


    private void addWave() {
        long now = System.currentTimeMillis();
        // lastWaveTime starts at 0, so the first call always passes; later calls closer than speed
        // ms add nothing.
        if (now - lastWaveTime < speed) {
            return;
        }
        Wave wave = new Wave();
        waves.add(wave);
        // Starts the draw loop, which keeps going only while waves exist.
        invalidate();
        lastWaveTime = now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Wave> iterator = waves.iterator();
        while (iterator.hasNext()) {
            Wave wave = iterator.next();
            float radius = wave.getRadius(); // 获取实时半径
            // Age, not radius, decides whether a wave is drawn or removed.
            if (System.currentTimeMillis() - wave.startTime < duration) {
                paint.setAlpha(wave.getAlpha()); // 获取实时透明度
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);// 画出此刻的圆
            } else {
                iterator.remove(); // 画完了，删除
            }
        }

        if (waves.size() > 0) {
            // Stops once the list empties; the next addWave restarts it through invalidate.
            postInvalidateDelayed(10); // 每10毫秒重绘一次
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    /**
     * Null falls back to linear, so the wave math never sees a null interpolator.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;

        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * Starts emitting rings, one every speed ms; a second call while running does nothing.
     */
    public void start() {
        if (!animating) {
            animating = true;
            waveRunnable.run();
        }
    }

}
