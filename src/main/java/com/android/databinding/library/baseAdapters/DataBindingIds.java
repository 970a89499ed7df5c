/*
 * Republishes three view ids from the com.minebex.xinyue R.id table as public static int fields of
 * one final holder class.
 */
package com.android.databinding.library.baseAdapters;

public final class DataBindingIds {
    public static final int FIRST_VIEW_ID = com.minebex.xinyue.R.id.binding_first_view;
    public static final int SECOND_VIEW_ID = com.minebex.xinyue.R.id.binding_second_view;
    public static final int THIRD_VIEW_ID = com.minebex.xinyue.R.id.binding_third_view;
}
