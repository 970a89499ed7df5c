package com.priderex.duanhun.ui.widget;

/**
 * One entry of an action sheet: its text, what a tap does and an optional text colour.
 */
public class ActionItem {

    private final String text;
    private final OnClickListener listener;
    private int textColor;

    public ActionItem(String text, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The same entry as a PopupDialog row.
     */
    public PopupDialogButton toPopupDialogButton() {
        PopupDialogButton button = new PopupDialogButton(text, listener == null ? null : listener::onClick);
        button.textColor = textColor;
        return button;
    }

    public interface OnClickListener {
        void onClick();
    }
}
