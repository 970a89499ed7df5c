package com.netease.nim.uikit.api.model.main;

/**
 * Text describing an account's online state, as the app words it.
 */
public interface OnlineStateContentProvider {
    /**
     * The online state of the account, for a chat screen's subtitle.
     */
    String getDetailDisplay(String account);
}
