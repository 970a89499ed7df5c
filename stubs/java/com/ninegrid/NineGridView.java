// Stand-in for NineGridView (com.lzy.ninegrid, used here as com.ninegrid; not served): up to nine
// images in a grid (one image large, four in 2 x 2, else rows of three), each loaded through the
// shared ImageLoader and reporting taps to its adapter.
package com.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private static ImageLoader mImageLoader;

    private final int gridSpacing;
    private final int singleImageSize;
    private NineGridViewAdapter mAdapter;
    private List<ImageInfo> mImageInfo = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public interface ImageLoader {
        /** Shows the image at url in imageView. */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** The cached bitmap of url, or null. */
        Bitmap getCacheImage(String url);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library reads spacing, single-image size and ratio, maximum count and mode from its ngv_
     * XML attributes, while this stub ignores attrs and always uses 3 dp spacing and a square
     * single image of at most 250 dp.
     */
    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public NineGridViewAdapter getAdapter() {
        return mAdapter;
    }

    /** Shows the adapter's images, one ImageView each. */
    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> info = adapter == null ? null : adapter.getImageInfo();
        removeAllViews();
        if (info == null || info.isEmpty()) {
            mImageInfo = new ArrayList<>();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mImageInfo = info.size() > MAX_SIZE ? info.subList(0, MAX_SIZE) : info;
        int count = mImageInfo.size();
        columnCount = count == 1 ? 1 : (count == 4 ? 2 : 3);
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), this, index, mAdapter.getImageInfo()));
            addView(imageView, generateDefaultLayoutParams());
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), imageView, mImageInfo.get(i).thumbnailUrl);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!mImageInfo.isEmpty()) {
            if (mImageInfo.size() == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                gridHeight = gridWidth;
            } else {
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
                gridHeight = gridWidth;
            }
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        int childSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridWidth + gridSpacing) * column;
            int top = getPaddingTop() + (gridHeight + gridSpacing) * row;
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}
