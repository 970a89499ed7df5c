/*
 * Constants: codes 1 to 5 for the kinds of noble resources, and the map keys that NobleInfo.toMap
 * and its map constructor share.
 */
package com.priderex.xchat_android_core.noble;

public interface NobleResourceType {
    int IDS      = 1;
    int URLS     = 2;
    int COLORS   = 3;
    int SVGAS    = 4;
    int NINE_PATCH = 5;


    String KEY_LEVEL      = "level";
    String KEY_RECOMMEND  = "recommend";
    String KEY_BADGE      = "badge";
    String KEY_BUBBLE     = "bubble";
    String KEY_HEAD_WEAR  = "headwear";
    String KEY_OPEN_EFFECT = "open_effect";
    String KEY_HALO        = "halo";
    String KEY_BANNER      = "banner";
    String KEY_ENTER_HIDE  = "enterHide";
    /**
     * Marks the absence of a valid value.
     */
    int INVALID  = -1;
    String KEY_CARD_BG = "cardbg";
    String KEY_ZONE_BG = "zonebg";
}
