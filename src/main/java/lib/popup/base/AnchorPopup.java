package lib.popup.base;

import android.content.Context;

/**
 * A popup built from a layout and shown beside an anchor view (see BasePopup for the gravities).
 */
public class AnchorPopup extends BasePopup<AnchorPopup> {

    public AnchorPopup(Context context) {
        super(context);
    }
}
