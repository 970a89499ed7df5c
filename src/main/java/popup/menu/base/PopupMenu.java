package popup.menu.base;

import android.content.Context;
import android.view.View;

import lib.popup.base.BasePopup;

/**
 * Base of popup menus that set layoutId, popupWidth and popupHeight and bind their views in
 * onCreateView, which build() calls once.
 */
public class PopupMenu extends BasePopup<PopupMenu> {

    public PopupMenu(Context context) {
        super(context);
    }

    public int getLayoutId() {
        return getContentLayoutId();
    }

    public void setLayoutId(int layoutId) {
        setContentView(layoutId);
    }

    public int getPopupWidth() {
        return getWidth();
    }

    /** Pixels, or a ViewGroup.LayoutParams size constant. */
    public void setPopupWidth(int popupWidth) {
        setWidth(popupWidth);
    }

    public int getPopupHeight() {
        return getHeight();
    }

    /** Pixels, or a ViewGroup.LayoutParams size constant. */
    public void setPopupHeight(int popupHeight) {
        setHeight(popupHeight);
    }

    public PopupMenu build() {
        return apply();
    }

    @Override
    protected void onPopupViewCreated(View view) {
        onCreateView(view);
    }

    /**
     * Binds the views of the inflated layout.
     */
    protected void onCreateView(View contentView) {
    }
}
