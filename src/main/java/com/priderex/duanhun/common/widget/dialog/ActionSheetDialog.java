/*
 * Converts ActionItems to PopupDialogButtons and passes them, with the title, cancel text and
 * fullScreen flag, to the PopupDialog constructor.
 */
package com.priderex.duanhun.common.widget.dialog;

import android.content.Context;

import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.PopupDialogButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of actions with a cancel row: a PopupDialog built from ActionItems.
 */
public class ActionSheetDialog extends PopupDialog {

    public ActionSheetDialog(Context context, String title, List<ActionItem> items, String cancelText, boolean fullScreen) {
        super(context, title, toButtons(items), cancelText, fullScreen);
    }

    /**
     * Keeps item order, and a null list gives an empty button list; CommonDialog reuses this
     * conversion.
     */
    static List<PopupDialogButton> toButtons(List<ActionItem> items) {
        List<PopupDialogButton> buttons = new ArrayList<>();
        if (items != null) {
            for (ActionItem item : items) {
                buttons.add(item.toPopupDialogButton());
            }
        }
        return buttons;
    }
}
