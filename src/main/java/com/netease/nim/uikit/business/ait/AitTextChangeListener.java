package com.netease.nim.uikit.business.ait;

/**
 * Edits the AitManager asks of the text field: insert text at a position, or remove the rest of
 * a mention of the given length (one character of it is already gone).
 */
public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
