/*
 * Maps a fixed list of emoji tags to Unicode emoji characters and renders them. A static block
 * fills an insertion-ordered map and builds one regular expression that matches any tag. getTags,
 * getChar and getPattern read these, and getDrawable wraps a tag's character in a drawable sized
 * as a square. The map and pattern are built once, at class load, and nothing here changes them
 * afterwards.
 */
package com.netease.nim.uikit.business.session.emoji;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The UIKit's emoji: each has a text tag such as "[微笑]", which is what messages carry, and is
 * drawn as its Unicode emoji character.
 */
public class EmojiManager {

    /**
     * The delete key of the picker.
     */
    public static final String DELETE_KEY = "/DEL";

    /**
     * LinkedHashMap keeps the entries' order, which is the order getTags returns and the picker
     * shows.
     */
    private static final Map<String, String> TAG_TO_CHAR = new LinkedHashMap<>();
    private static final Pattern PATTERN;

    static {
        // Each pair is a tag and the string drawn for it; adding a pair here adds it to the map,
        // the pattern and the picker.
        String[][] entries = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[笑哭]", "\uD83D\uDE02"},
                {"[可爱]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"},
                {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[得意]", "\uD83D\uDE0F"},
                {"[害羞]", "\u263A\uFE0F"}, {"[思考]", "\uD83E\uDD14"}, {"[疑问]", "\u2753"},
                {"[尴尬]", "\uD83D\uDE05"}, {"[无语]", "\uD83D\uDE11"}, {"[白眼]", "\uD83D\uDE44"},
                {"[困]", "\uD83D\uDE34"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
                {"[发怒]", "\uD83D\uDE20"}, {"[生气]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"},
                {"[惊恐]", "\uD83D\uDE31"}, {"[难过]", "\uD83D\uDE1E"}, {"[委屈]", "\uD83E\uDD7A"},
                {"[晕]", "\uD83D\uDE35"}, {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"},
                {"[弱]", "\uD83D\uDC4E"}, {"[OK]", "\uD83D\uDC4C"}, {"[握手]", "\uD83E\uDD1D"},
                {"[鼓掌]", "\uD83D\uDC4F"}, {"[抱拳]", "\uD83D\uDE4F"}, {"[爱心]", "\u2764\uFE0F"},
                {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
                {"[蛋糕]", "\uD83C\uDF82"}, {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"},
                {"[火]", "\uD83D\uDD25"},
        };
        StringBuilder regex = new StringBuilder();
        for (String[] e : entries) {
            TAG_TO_CHAR.put(e[0], e[1]);
            if (regex.length() > 0) {
                regex.append('|');
            }
            // Tags contain brackets, which are regex syntax, so each tag is quoted literally
            // before being joined with |.
            regex.append(Pattern.quote(e[0]));
        }
        PATTERN = Pattern.compile(regex.toString());
    }

    /**
     * The tags, in picker order.
     */
    public static List<String> getTags() {
        // Returns a read-only snapshot, so callers cannot alter the map through it.
        return Collections.unmodifiableList(new ArrayList<>(TAG_TO_CHAR.keySet()));
    }

    /**
     * The emoji character of a tag, or null.
     */
    public static String getChar(String tag) {
        return TAG_TO_CHAR.get(tag);
    }

    /**
     * Matches the tags in a text.
     */
    public static Pattern getPattern() {
        return PATTERN;
    }

    /**
     * The tag drawn as its emoji, sizePx square; null for an unknown tag.
     */
    public static Drawable getDrawable(String tag, int sizePx) {
        String c = TAG_TO_CHAR.get(tag);
        if (c == null) {
            return null;
        }
        // A new drawable is created on each call because its bounds depend on the size; size 48
        // gives bounds 0,0,48,48.
        Drawable d = new EmojiDrawable(c);
        d.setBounds(0, 0, sizePx, sizePx);
        return d;
    }

    /**
     * Draws one emoji character filling its bounds.
     */
    private static class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String text) {
            this.text = text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The text is 85% of the bounds' height, for example 40.8px for 48px bounds.
            paint.setTextSize(b.height() * 0.85f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean from the centre
            // moves the baseline down until the glyph's extent is vertically centred.
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the glyph covers only part of its bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
