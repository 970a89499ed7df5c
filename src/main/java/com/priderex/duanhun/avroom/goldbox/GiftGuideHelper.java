package com.priderex.duanhun.avroom.goldbox;

/**
 * Whether the new-user gift guide is on screen; while it is, the box picker keeps to its first
 * page. No guide is shown in this version, so it never is.
 */
public class GiftGuideHelper {

    private static boolean showingGuide;

    public static boolean isShowingGuide() {
        return showingGuide;
    }
}
