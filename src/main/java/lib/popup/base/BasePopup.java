package lib.popup.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout and shown beside an anchor view; the base of AnchorPopup and
 * of the app's popup menus. Configure with the chained setters, then apply() (or let the first
 * show or lookup do it), then showAtAnchorView.
 * <p>
 * Vertical gravity: 0 centre on the anchor, 1 above it, 2 below it, 3 top edges aligned, 4 bottom
 * edges aligned. Horizontal gravity: 0 centre, 1 left of it, 2 right of it, 3 left edges aligned,
 * 4 right edges aligned. The x and y offsets are added in pixels.
 */
public abstract class BasePopup<T extends BasePopup<T>> {
    private static final float DIM_AMOUNT = 0.7f;

    protected final Context context;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private ViewGroup dimView;
    private ViewGroup dimmed;
    private ColorDrawable dimDrawable;

    private PopupWindow popupWindow;
    private View contentView;

    protected BasePopup(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T setContentView(int layoutId) {
        this.layoutId = layoutId;
        return self();
    }

    protected int getContentLayoutId() {
        return layoutId;
    }

    /** Pixels, or a ViewGroup.LayoutParams size constant. */
    public T setWidth(int width) {
        this.width = width;
        return self();
    }

    /** Pixels, or a ViewGroup.LayoutParams size constant. */
    public T setHeight(int height) {
        this.height = height;
        return self();
    }

    protected int getWidth() {
        return width;
    }

    protected int getHeight() {
        return height;
    }

    /**
     * True: the popup takes focus and a touch outside it (or back) dismisses it.
     */
    public T setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        if (popupWindow != null) {
            applyFocus();
        }
        return self();
    }

    /**
     * True: the screen (or the dim view) behind the popup is darkened while it shows.
     */
    public T setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return self();
    }

    /**
     * The view to darken instead of the whole window.
     */
    public T setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return self();
    }

    /**
     * Builds the window: inflates the layout and hands it to onPopupViewCreated.
     */
    public T apply() {
        if (popupWindow == null) {
            contentView = layoutId != 0
                    ? LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false)
                    : new FrameLayout(context);
            popupWindow = new PopupWindow(contentView, width, height);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(this::clearDim);
            applyFocus();
            onPopupViewCreated(contentView);
        }
        return self();
    }

    /**
     * Called once by apply() with the inflated content.
     */
    protected void onPopupViewCreated(View view) {
    }

    private void applyFocus() {
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
    }

    protected View getContentView() {
        apply();
        return contentView;
    }

    protected PopupWindow getPopupWindow() {
        apply();
        return popupWindow;
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        showAtAnchorView(anchor, yGravity, xGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        PopupWindow window = getPopupWindow();
        window.setWidth(width);
        window.setHeight(height);
        View content = getContentView();
        content.measure(measureSpec(width), measureSpec(height));
        int popupWidth = width > 0 ? width : content.getMeasuredWidth();
        int popupHeight = height > 0 ? height : content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // showAsDropDown measures from the anchor's bottom-left corner
        int offsetX;
        switch (xGravity) {
            case 1:
                offsetX = -popupWidth;
                break;
            case 2:
                offsetX = anchorWidth;
                break;
            case 3:
                offsetX = 0;
                break;
            case 4:
                offsetX = anchorWidth - popupWidth;
                break;
            default:
                offsetX = (anchorWidth - popupWidth) / 2;
                break;
        }
        int offsetY;
        switch (yGravity) {
            case 1:
                offsetY = -(anchorHeight + popupHeight);
                break;
            case 2:
                offsetY = 0;
                break;
            case 3:
                offsetY = -anchorHeight;
                break;
            case 4:
                offsetY = -popupHeight;
                break;
            default:
                offsetY = -(anchorHeight + popupHeight) / 2;
                break;
        }
        if (backgroundDimEnable) {
            applyDim(dimView != null ? dimView : (ViewGroup) anchor.getRootView());
        }
        window.showAsDropDown(anchor, offsetX + x, offsetY + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        clearDim();
    }

    private static int measureSpec(int size) {
        return size > 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void applyDim(ViewGroup target) {
        clearDim();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        dimDrawable.setAlpha((int) (255 * DIM_AMOUNT));
        target.getOverlay().add(dimDrawable);
        dimmed = target;
    }

    private void clearDim() {
        if (dimmed != null && dimDrawable != null) {
            dimmed.getOverlay().remove(dimDrawable);
        }
        dimmed = null;
        dimDrawable = null;
    }
}
