package popup.base.menu;

import android.content.Context;
import android.view.View;

import lib.popup.base.BasePopup;

/**
 * Base of popup menus that name their layout in layoutResId and bind their views in initViews,
 * which create() calls once.
 */
public class PopupMenu extends BasePopup<PopupMenu> {

    public PopupMenu(Context context) {
        super(context);
    }

    public int getLayoutResId() {
        return getContentLayoutId();
    }

    public void setLayoutResId(int layoutResId) {
        setContentView(layoutResId);
    }

    /**
     * True: a touch outside the popup or back dismisses it.
     */
    public PopupMenu setCancelable(boolean cancelable) {
        return setFocusAndOutsideEnable(cancelable);
    }

    public PopupMenu create() {
        return apply();
    }

    @Override
    protected void onPopupViewCreated(View view) {
        initViews(view);
    }

    /**
     * Binds the views of the inflated layout.
     */
    protected void initViews(View contentView) {
    }

    public View getPopupView() {
        return getContentView();
    }

    public View getRootLayout() {
        return getContentView();
    }

    /**
     * Same gravities and offsets as showAtAnchorView.
     */
    public void showAt(View anchor, int yGravity, int xGravity, int x, int y) {
        showAtAnchorView(anchor, yGravity, xGravity, x, y);
    }

    /**
     * Re-lays out a showing popup, e.g. after its content changed.
     */
    public void refresh() {
        if (isShowing()) {
            getContentView().requestLayout();
            getPopupWindow().update();
        }
    }
}
