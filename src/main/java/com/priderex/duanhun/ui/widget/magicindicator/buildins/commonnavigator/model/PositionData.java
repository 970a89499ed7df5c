package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Bounds of one tab title in the navigator, and of its content (the title without padding).
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
