package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 标记徽章的锚点位置，有以下选择：
 * 1. LEFT     TOP     RIGHT    BOTTOM    分别以左、上、右、下为锚点
 * <p>
 * 2. CONTENT_LEFT     CONTENT_TOP       CONTENT_RIGHT   CONTENT_BOTTOM    分别以内容部分的左、上、右、下为锚点
 * <p>
 * 3. CENTER_X            CENTER_Y        以X轴或Y轴的中点为锚点
 * <p>
 * 4. LEFT_EDGE_CENTER_X      RIGHT_EDGE_CENTER_X      TOP_EDGE_CENTER_Y      BOTTOM_EDGE_CENTER_Y        以某条边，比如左边的中点为锚点
 * <p>
 */
public enum BadgeAnchor {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes any ordinal-based
     * value; add new anchors at the end.
     */
    LEFT, TOP, RIGHT, BOTTOM, CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM,
    CENTER_X, CENTER_Y, LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X, BOTTOM_EDGE_CENTER_Y
}
