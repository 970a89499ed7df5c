/*
 * A ViewGroup that builds its four children in code and places them itself. The back text and the
 * action row are measured first, each capped at half the width. The centre column then gets the
 * full width minus twice the wider side, which keeps the title centred. Every row is barHeight
 * tall and is shifted down by statusBarHeight when immersive, and the divider sits on the bar's
 * last pixel row. Each action view carries its Action as its tag, and a single onClick routes
 * every click to that Action.
 */
package com.priderex.duanhun.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

/**
 * The screens' title bar: a back button on the left, a title (and optional subtitle) in the
 * middle, actions (text or image) on the right and a divider under it. When immersive it also
 * reserves the status bar's height at its top.
 */
public class TitleBar extends ViewGroup implements View.OnClickListener {

    /**
     * In sp, used for the back text, for text actions without their own size and as TextAction's
     * default.
     */
    private static final int DEFAULT_ACTION_TEXT_SIZE = 15;

    private final TextView leftText;
    private final LinearLayout centerLayout;
    private final TextView titleText;
    private final TextView subTitleText;
    private final LinearLayout rightLayout;
    private final View dividerView;

    private final int barHeight;
    private final int actionPadding;
    /**
     * Read once from the platform's status_bar_height dimension; it is 0 when that dimension is
     * not found, and then immersive adds nothing.
     */
    private int statusBarHeight;
    private boolean immersive;
    /**
     * Applied to each text action when it is created; setActionTextColor also repaints the ones
     * already added.
     */
    private int actionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // This converts dp to px with rounding: at density 3, 48 * 3 + 0.5 = 144.5 is cast to 144
        // px, and the same rule gives actionPadding 24 px.
        barHeight = (int) (48 * density + 0.5f);
        actionPadding = (int) (8 * density + 0.5f);
        // The dimension is looked up by name in the android package; getIdentifier returns 0 when
        // there is none, hence the > 0 check.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        // Twice the action padding on each side: at density 2, actionPadding is (int) 16.5 = 16,
        // so 32 px sit left and right of the back word.
        leftText.setPadding(actionPadding * 2, 0, actionPadding * 2, 0);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE);
        leftText.setSingleLine();
        leftText.setText(R.string.back);
        // Half the action padding separates the left icon from the back word, which is 8 px at
        // density 2.
        leftText.setCompoundDrawablePadding(actionPadding / 2);
        leftText.setTextColor(Color.WHITE);

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.WHITE);
        subTitleText = new TextView(context);
        subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleText.setSingleLine();
        subTitleText.setGravity(Gravity.CENTER);
        // Starts as GONE, so the title alone is centred in the column; no method of this class
        // changes that.
        subTitleText.setVisibility(GONE);
        centerLayout.addView(titleText);
        centerLayout.addView(subTitleText);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(0, 0, actionPadding, 0);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0x1a000000);

        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(centerLayout);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // One pixel high; onMeasure forces exactly 1 px as well.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * requestLayout is needed because the measured height (top + barHeight) and every child's top
     * depend on this flag.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        requestLayout();
    }

    public void setCommonBackgroundColor(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setLeftImageResource(int resId) {
        // The drawable goes to the left of the back word, which stays; passing 0 removes the
        // drawable.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Colour of the title and of the back word beside it.
     */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
        leftText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleText.setTextColor(color);
    }

    public void setDivider(Drawable drawable) {
        dividerView.setBackground(drawable);
    }

    public void setDividerColor(int color) {
        dividerView.setBackground(new ColorDrawable(color));
    }

    /**
     * Colour of the text actions, also of those already added.
     */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Only TextView children are recoloured, so image actions keep their look.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public View addAction(Action action) {
        // The index equals the current child count, so the action is appended.
        return addAction(action, rightLayout.getChildCount());
    }

    /**
     * Adds the action at the end, sized by the given layout params.
     */
    public View addAction(Action action, LinearLayout.LayoutParams params) {
        View view = addAction(action);
        // This replaces the WRAP_CONTENT x MATCH_PARENT params set by the index overload, so the
        // caller's size applies.
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Adds the action at the index among the actions; it shows its text (on its drawable, if any), else its drawable.
     */
    public View addAction(Action action, int index) {
        View view;
        // An action without text falls back to a string named after its drawable; for a drawable
        // entry named ic_share, the lookup is title_action_ic_share.
        String word = TextUtils.isEmpty(action.getText()) ? wordFor(action.getDrawable()) : action.getText();
        // Only a drawable without any word becomes an ImageView. If a word exists, whether given
        // or found for the drawable, a TextView is made and the drawable becomes its background,
        // so an image action with a matching string shows as text.
        if (action.getDrawable() != 0 && TextUtils.isEmpty(word)) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(action.getDrawable());
            img.setScaleType(ImageView.ScaleType.CENTER);
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(word);
            text.setTextColor(actionTextColor);
            // Only a TextAction supplies its own size; any other Action that ends up as text uses
            // the default 15 sp.
            int size = action instanceof TextAction ? ((TextAction) action).getTextSize() : DEFAULT_ACTION_TEXT_SIZE;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            if (action.getDrawable() != 0) text.setBackgroundResource(action.getDrawable()); // a text action's drawable is its background
            view = text;
        }
        view.setPadding(actionPadding, 0, actionPadding, 0);
        // The tag links the view back to its Action, which is how onClick finds what to perform.
        view.setTag(action);
        view.setOnClickListener(this);
        // An index past the end is clamped to the child count; for example, index 5 with 2 actions
        // becomes 2 and the action is appended.
        rightLayout.addView(view, Math.min(index, rightLayout.getChildCount()),
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * An image action's word: the string named "title_action_" and its drawable's name, where the resources have one.
     */
    private String wordFor(int drawable) {
        // Returning early avoids asking for the entry name of 0, which is not a resource id.
        if (drawable == 0) return null;
        // The lookup runs in the app's own package; getIdentifier yields 0 when no such string
        // exists, and the method then returns null.
        int id = getResources().getIdentifier("title_action_" + getResources().getResourceEntryName(drawable), "string", getContext().getPackageName());
        return id == 0 ? null : getResources().getString(id);
    }

    public void removeAllActions() {
        rightLayout.removeAllViews();
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only views whose tag is an Action react, so a view whose tag was replaced does nothing
        // on click.
        if (tag instanceof Action) {
            ((Action) tag).performAction(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar takes the width it is offered and ignores the height spec, so its height is
        // always top + barHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int top = immersive ? statusBarHeight : 0;
        int height = top + barHeight;
        int childHeight = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        // Each side is capped at half the width, so the two sides together fit the bar.
        leftText.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST), childHeight);
        rightLayout.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST), childHeight);
        // The centre gets the width left after reserving the wider side on both edges. For
        // example, width 1080, left 200 and right 300 give side 300 and a centre of 480; max(0, …)
        // keeps the size from going negative.
        int side = Math.max(leftText.getMeasuredWidth(), rightLayout.getMeasuredWidth());
        centerLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - side * 2), MeasureSpec.EXACTLY), childHeight);
        dividerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = immersive ? statusBarHeight : 0;
        // The back text is pinned to the left edge and the actions to the right edge, both below
        // the status-bar strip when immersive.
        leftText.layout(0, top, leftText.getMeasuredWidth(), top + barHeight);
        rightLayout.layout(width - rightLayout.getMeasuredWidth(), top, width, top + barHeight);
        // The centre column is centred on the whole bar, not on the gap between the sides; with
        // the example widths, (1080 - 480) / 2 = 300.
        int centerLeft = (width - centerLayout.getMeasuredWidth()) / 2;
        centerLayout.layout(centerLeft, top, centerLeft + centerLayout.getMeasuredWidth(), top + barHeight);
        // The divider covers the bar's own last pixel row, overlapping the bottom of the children
        // rather than adding a row below them.
        dividerView.layout(0, top + barHeight - 1, width, top + barHeight);
    }

    /**
     * An entry on the right of the bar.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            // Returning no text makes addAction look for a word named after the drawable.
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            // Returning 0 means no drawable, so addAction always makes a TextView for a
            // TextAction.
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }

        /**
         * Text size in sp.
         */
        public int getTextSize() {
            // Subclasses can override this to size their action's text.
            return DEFAULT_ACTION_TEXT_SIZE;
        }
    }
}
