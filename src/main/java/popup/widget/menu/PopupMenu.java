package popup.widget.menu;

import android.content.Context;

import lib.popup.base.BasePopup;

/**
 * A menu popup built from a layout and shown beside an anchor view (see BasePopup for the
 * gravities).
 */
public class PopupMenu extends BasePopup<PopupMenu> {

    public PopupMenu(Context context) {
        super(context);
    }
}
