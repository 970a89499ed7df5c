/*
 * Adds a hidden loading footer at the bottom of this RelativeLayout after its XML children are
 * inflated. Callers show the footer as a spinner with showLoading or as a tappable retry hint with
 * showRetry. A positive bottom-padding attribute also turns the background white when a child is
 * added and transparent when one is removed. Any message sent to handler hides the footer again.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.StyleableAttrs;
import com.priderex.xchat_android_library.utils.log.LogUtils;

/**
 * 状态布局
 */
public class StatusLayout extends RelativeLayout {

    private View loadingProgress;

    private TextView loadingText;

    private View loadingMoreView;

    private int bottomPadding;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void inflateLoadingView() {
        // The footer is inflated without a parent and added last with explicit params, so it sits
        // on the bottom edge and draws above earlier children. The three lookups search this whole
        // layout by id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        view.setVisibility(View.GONE);
        addView(view, getChildCount(), layoutParams);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingMoreView = findViewById(R.id.loading_more);
        loadingProgress = findViewById(R.id.loading_progress);
    }

    private void initLayout() {
        setId(R.id.status_layout);
        if (bottomPadding > 0) {
            setPadding(0, 0, 0, bottomPadding);
            // initLayout runs after the footer is added, so the footer's own addView does not fire
            // this listener.
            setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    setBackgroundColor(Color.WHITE);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    setBackgroundResource(R.color.transparent);
                }
            });
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.STATUS_LAYOUT_ATTRS);
        // Defaults to 0 when absent, and the dimension is truncated to whole pixels. Only values
        // above 0 enable the padding and background switching.
        bottomPadding = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    public void showLoading() {
        // Unlike showRetry there is no null check, so this must be called only after
        // onFinishInflate has assigned the footer views. Clearing the listener makes taps do
        // nothing while loading.
        loadingText.setText(getContext().getString(R.string.loading));
        loadingProgress.setVisibility(VISIBLE);
        loadingMoreView.setOnClickListener(null);
        loadingMoreView.setVisibility(View.VISIBLE);
    }

    public void showRetry(int error, final View.OnClickListener retryListener) {
        if (loadingText == null) {
            return;
        }
        // Zero or a negative value falls back to the default hint. Any other value must be a
        // string resource id.
        if (error <= 0) {
            error = R.string.click_or_pull_refresh;
        }
        String hint = getContext().getString(error);
        loadingText.setText(hint);
        loadingMoreView.setOnClickListener(retryListener);
        loadingProgress.setVisibility(GONE);
        loadingMoreView.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateLoadingView();
        initLayout();
    }

    /**
     * The Handler binds to the looper of the thread that constructs the view. Every message,
     * whatever it contains, hides the footer.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingMoreView.setVisibility(View.GONE);
            LogUtils.log(this, "hideLoadMore in handler", "");
        }
    };
}
