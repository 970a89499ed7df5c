package com.priderex.duanhun.ui.widget;

/**
 * One row of a PopupDialog: its text, what a tap does, and how the row is drawn (layoutRes must
 * have a TextView root; style is a text appearance, -1 for none).
 */
public class PopupDialogButton {

    /**
     * type of a plain row.
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * type of a cancel row.
     */
    public static final int TYPE_CANCEL = 1;

    public String text;
    public int type;
    public ButtonClickListener listener;
    public int layoutRes = android.R.layout.simple_list_item_1;
    public int style = -1;
    /**
     * Text colour of the row, 0 for the layout's own.
     */
    public int textColor;

    public PopupDialogButton(String text, ButtonClickListener listener) {
        this(text, TYPE_NORMAL, listener);
    }

    public PopupDialogButton(String text, int type, ButtonClickListener listener) {
        this.text = text;
        this.type = type;
        this.listener = listener;
    }

    public interface ButtonClickListener {
        void onClick();
    }
}
