/*
 * Bottom-sheet dialog that lists clickable text rows built from PopupDialogButton items, with an
 * optional title and a cancel button. The constructors only store data. onCreate inflates the
 * layout, sizes the window, and then builds the rows through setTitleText, addDivider and addItem.
 * Those three methods rely on views that onCreate looks up, so they only work after the dialog has
 * been created. Clicking a row or the cancel button runs that button's listener, if it has one,
 * and then dismisses the dialog.
 */
package com.priderex.duanhun.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.PopupDialogButton;

import java.util.List;

public class PopupDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    /**
     * Only the five-argument String constructor changes this flag. onCreate reads it to choose
     * between the real display height and the app's display height.
     */
    private boolean fullScreen = true;
    private String title;
    private int layoutType;

    /**
     * item的数据源
     */
    private List<PopupDialogButton> items;

    /**
     * 取消的item
     */
    private PopupDialogButton cancelItem;
    /**
     * 根view
     */
    private ViewGroup rootView;

    /**
     * 添加的条目容器
     */
    protected ViewGroup containerLayout;
    private TextView messageView;
    private TextView cancelButton;
    private int type;

    /**
     * The cancel text is wrapped in a button with a null listener, so pressing cancel only
     * dismisses the dialog.
     */
    public PopupDialog(Context context, String title, List<PopupDialogButton> items, String cancelText) {
        this(0, context, title, items, new PopupDialogButton(cancelText, null));
    }

    public PopupDialog(Context context, String title, List<PopupDialogButton> items, PopupDialogButton cancel) {
        this(0, context, title, items, cancel);
    }

    public PopupDialog(Context context, String title, List<PopupDialogButton> items, String cancelText, boolean fullScreen) {
        // Assigning fullScreen after delegating still works, because it is first read in onCreate,
        // not in the constructor.
        this(0, context, title, items, new PopupDialogButton(cancelText, null));

        this.fullScreen = fullScreen;
    }

    /**
     * The other constructors pass 0 for type; onCreate copies it into layoutType.
     */
    public PopupDialog(int type, Context context, String title, List<PopupDialogButton> items, PopupDialogButton cancel) {
        super(context, R.style.CommonFullScreenDialog);
        this.context = context;
        this.type = type;
        this.title = title;
        this.items = items;
        this.cancelItem = cancel;
    }

    /**
     * The item's listener runs before dismiss, so it can still use the dialog's state.
     */
    private void onItemClicked(PopupDialogButton popupDialogButton, View view) {
        if (popupDialogButton.listener != null) {
            popupDialogButton.listener.onClick();
        }
        dismiss();
    }
    @Override
    public void onClick(View v){

    }


    /**
     * A null cancelItem or a null listener still dismisses the dialog.
     */
    private void onCancelClicked(View v) {
        if (cancelItem!=null) {
            if (cancelItem.listener != null) {
                cancelItem.listener.onClick();
            }
        }
        dismiss();
    }

    /**
     * Appends after all current children, so a divider lands between the rows added before and
     * after it. containerLayout is null until onCreate has run.
     */
    public void addDivider() {
        View dividerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider,
                containerLayout, false);
        dividerView.setVisibility(View.VISIBLE);
        containerLayout.addView(dividerView, containerLayout.getChildCount());
    }

    /**
     * The inflated layout must have a TextView as its root, or the cast fails. A style of -1 keeps
     * the layout's own text appearance, and a textColor of 0 keeps the layout's color.
     */
    public void addItem(final PopupDialogButton item) {
        TextView itemView = (TextView) LayoutInflater.from(getContext())
                .inflate(item.layoutRes, containerLayout, false);
        if (item.style != -1) {
            itemView.setTextAppearance(getContext(), item.style);
        }
        itemView.setText(item.text);
        if (item.textColor != 0) {
            itemView.setTextColor(item.textColor);
        }

        //设置点击事件
        itemView.setOnClickListener(v -> onItemClicked(item, v));
        // The id is taken before addView, so it encodes the row's future index. With a title, the
        // divider is child 0 and the first row gets 135798643; without a title it gets 135798642.
        itemView.setId(containerLayout.getChildCount() + 135798642);

        containerLayout.addView(itemView, containerLayout.getChildCount());
    }

    public PopupDialog setTitleText(String title) {
        // messageView is assigned in onCreate, so calling this earlier throws
        // NullPointerException.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(title);
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutType = type;
        rootView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);


        containerLayout = (ViewGroup) rootView.findViewById(R.id.ll_more);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        setContentView(rootView);

        // The window spans the full width. The height is the real display height when fullScreen
        // is set, otherwise the app's display height, minus the navigation bar height when a bar
        // is present. Example: a real height of 2340 and a bar of 130 gives 2210.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        int displayHeight = 0;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayHeight = displayMetrics.heightPixels;
        lp.height = (fullScreen ? realHeight : displayHeight) - (DensityUtil.hasNavigationBar(context)?DensityUtil.getNavigationBarHeight(context):0);
        window.setAttributes(lp);

        //设置窗口显示动画
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // This local count shadows the items field. A null list counts as 0.
        int items = this.items == null ? 0 : this.items.size();


        // The title is shown only when there is at least one row. Its divider is added once, just
        // before the first row.
        if (items > 0) {
            if (title != null && !title.isEmpty()) {
                setTitleText(title);
            }
            containerLayout.setVisibility(View.VISIBLE);
            // title不为空，添加横线
            for (int i = 0; i < items; ++i) {
                if (i == 0 && title != null && !title.isEmpty()) {
                    addDivider();
                }
                addItem(this.items.get(i));
            }
        }

        // The cancel button is shown only when its text is non-empty. Otherwise its visibility
        // stays as the layout inflated it.
        if (cancelItem != null) {//取消按钮不为空
            if (cancelItem.text != null && !cancelItem.text.isEmpty()) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelItem.text);
            }
        }
        //设置默认弹出的高度
        FrameLayout bottomSheet = (FrameLayout) findViewById( R.id.design_bottom_sheet);
        if (bottomSheet != null) {

            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // The peek height is D × (items + 2) + (items − 1) × dp2px(0.5) + dp2px(5), where D is
            // the dp_50 dimension cast to int. With 3 items that is 5 × D plus two half-dp gaps
            // plus 5 dp. With 0 items, the gap term subtracts one half-dp.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dp_50) *(items+2)+(items-1)* DensityUtil.dp2px(context,0.5f)+DensityUtil.dp2px(context,5f));
        }

    }
}
