// Stand-in for DanmakuFlameMaster (not served): one comment flying across a DanmakuView.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    /** Text shown (a Spanned keeps its spans). */
    public CharSequence text;
    public int textColor = 0xFFFFFFFF;
    public float textSize = 36f;
    public int padding;
    /** Milliseconds the comment takes to cross the view. */
    public long duration = 4000L;
    /** Set by the view when the comment starts. */
    public long time;

    public BaseDanmaku() {
    }

    public BaseDanmaku(CharSequence text) {
        this.text = text;
    }
}
