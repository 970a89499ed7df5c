// Stand-in for DanmakuFlameMaster's DanmakuView (not served): comments added while it runs cross the
// view from right to left, each on the first free line; release stops it and drops them.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean paused;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs without the parser and context that the library's DanmakuView needs through prepare
     * before start.
     */
    public void start() {
        started = true;
        paused = false;
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            long shift = SystemClock.uptimeMillis() - pausedAt;
            for (BaseDanmaku item : items) {
                item.time += shift;
            }
            paused = false;
            invalidate();
        }
    }

    /** Starts a comment now; ignored before start and after release. */
    public void addDanmaku(BaseDanmaku item) {
        if (!started || item == null || TextUtils.isEmpty(item.text)) {
            return;
        }
        // Overwrites any time the caller set, so every comment starts at once, whereas the library
        // shows a comment when playback reaches the comment's own time.
        item.time = SystemClock.uptimeMillis();
        items.add(item);
        invalidate();
    }

    public void stop() {
        started = false;
        paused = false;
        items.clear();
        invalidate();
    }

    public void release() {
        stop();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        List<Float> lineEnds = new ArrayList<>();
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            paint.setTextSize(item.textSize);
            paint.setColor(item.textColor);
            String text = item.text.toString();
            float width = paint.measureText(text) + item.padding * 2;
            float progress = (now - item.time) / (float) item.duration;
            if (progress > 1f) {
                it.remove();
                continue;
            }
            float x = getWidth() - progress * (getWidth() + width);
            float lineHeight = item.textSize * 1.4f;
            int line = 0;
            while (line < lineEnds.size() && lineEnds.get(line) > x) {
                line++;
            }
            if (line == lineEnds.size()) {
                lineEnds.add(x + width);
            } else {
                lineEnds.set(line, x + width);
            }
            canvas.drawText(text, x + item.padding, (line + 1) * lineHeight, paint);
        }
        if (!items.isEmpty() && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
