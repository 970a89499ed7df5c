package com.netease.nim.uikit.business.session.emoji;

/**
 * Picks in the emoticon picker: an emoji's tag ("/DEL" for the delete key), or a sticker.
 */
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
