// Stand-in for LabelsView (not served; the tree holds its styleable copy): labels (TextViews) laid
// out in wrapping rows; a tap selects the label and reports it, setSelects selects by position.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    private final int spacing;
    private final ArrayList<Integer> selected = new ArrayList<>();
    private OnLabelClickListener labelClickListener;

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing is fixed at 8 dp, and none of the layout's attributes are read. LabelsView
        // itself takes its spacing, label padding, text colours and label background from its
        // layout attributes.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** One TextView per label, replacing the previous labels and clearing the selection. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        selected.clear();
        if (labels == null) {
            return;
        }
        int padding = spacing;
        for (int i = 0; i < labels.size(); i++) {
            final String text = labels.get(i);
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            // the default label look: selected labels on the app colour, the others on light grey
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF725BFE));
            background.addState(new int[0], new ColorDrawable(0xFFEEEEEE));
            label.setBackground(background);
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFFFFFF, 0xFF333333}));
            label.setOnClickListener(v -> {
                setSelects(position);
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(v, text, position);
                }
            });
            addView(label);
        }
    }

    /** Selects exactly the labels at these positions (others are unselected). */
    public void setSelects(int... positions) {
        selected.clear();
        for (int position : positions) {
            if (position >= 0 && position < getChildCount() && !selected.contains(position)) {
                selected.add(position);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && bounded && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
