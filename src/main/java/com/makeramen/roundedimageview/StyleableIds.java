/*
 * Maps attribute names to positions in STYLEABLE_ATTRS, so code holding values obtained for that
 * attribute array can read each setting by a fixed index instead of searching by id.
 */
package com.makeramen.roundedimageview;

public final class StyleableIds {
    public static final int INDEX_BORDER_COLOR = 2;
    public static final int INDEX_BORDER_OVERLAY = 3;
    public static final int INDEX_BORDER_WIDTH = 1;
    public static final int INDEX_CORNER_RADIUS = 0;
    public static final int INDEX_OVAL = 7;
    /**
     * Twelve is the last position of the 13-entry STYLEABLE_ATTRS array; the constants here are
     * not listed in index order.
     */
    public static final int INDEX_PARTIAL_CORNERS = 12;
    public static final int INDEX_ATTRIBUTE_COUNT = 11;
    
    public static final int INDEX_TILE_MODE = 8;
    public static final int INDEX_TILE_MODE_X = 9;
    public static final int INDEX_TILE_MODE_Y = 10;
    public static final int INDEX_BACKGROUND_COLOR = 4;
    public static final int INDEX_SCALE_TYPE = 6;
    public static final int INDEX_MUTATE_BACKGROUND = 5;

    // Attribute ids of the styleable; the index constants above point into this array.
    public static final int[] STYLEABLE_ATTRS = new int[] {
            16843037, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249
    };
}
