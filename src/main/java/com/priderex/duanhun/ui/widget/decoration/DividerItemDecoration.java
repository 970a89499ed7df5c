/*
 * Reserves gaps around RecyclerView items in getItemOffsets and paints them in one solid color in
 * onDraw. Grid and staggered-grid layouts split dividerWidth across columns through
 * getGridItemOffsets. Linear lists get a full divider before each item but the first, or, with
 * includeEdge, after every item plus one before adapter position 0. At draw time, drawVertical or
 * drawHorizontal paints one strip per attached child for any LinearLayoutManager, and
 * GridLayoutManager counts as one. A staggered grid instead gets the whole canvas filled, which
 * shows only in the gaps its items leave uncovered.
 */
package com.priderex.duanhun.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private int dividerWidth = 0;//分割线宽度
	private int dividerHeight = 0;//分割线高度
	private boolean includeEdge = false;//第一条分割线是否需要留空，true时，第一条的分割线之前也是有空隙的
	private int offset = 0;
	/**
	 * Scratch rectangle reused by both draw methods and overwritten for every child, so no Rect is
	 * allocated per frame; after a pass it holds only the last child's bounds.
	 */
	private final Rect itemRect = new Rect();//RecyclerView每个Item的四边所在的坐标

	/**
	 * ARGB color int handed straight to Canvas.drawColor, so 0 paints nothing visible.
	 */
	private int dividerColor = 0;


	/**
	 * dividerWidth feeds left/right gaps and dividerHeight top/bottom gaps; both are used as
	 * pixels, since they go directly into outRect and clip rectangles.
	 */
	public DividerItemDecoration(int dividerColor, int dividerWidth, int dividerHeight, boolean includeEdge) {
		this.dividerWidth = dividerWidth;
		this.dividerHeight = dividerHeight;
		this.includeEdge = includeEdge;

		this.dividerColor = dividerColor;
	}


	/**
	 * 在每个Item的left位置绘制一条矩形分割线
	 *
	 * @param canvas       画布
	 * @param recyclerView RecyclerView
	 */
	private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
		// This outer save pairs with the final restore, so the padding clip set below does not
		// outlive the call.
		canvas.save();

		// 越过Padding设置裁切区域
		final int top;
		final int bottom;
		// With clipToPadding the strips are limited to the content area; without it they run the
		// full height of the RecyclerView, through the padding.
		if (recyclerView.getClipToPadding()) {
			top = recyclerView.getPaddingTop();
			bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

			canvas.clipRect(recyclerView.getPaddingLeft(), top,
					recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
		} else {
			top = 0;
			bottom = recyclerView.getHeight();
		}

		// 绘制分割线
		for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
			View child = recyclerView.getChildAt(i);
			// The bounds include the item's margins and the offsets from getItemOffsets, so the
			// reserved gap lies inside itemRect: at its right edge with includeEdge, at its left
			// edge otherwise.
			recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(child, itemRect);

			if (includeEdge) {
				// Only adapter position 0 gets the leading offset, so the edge is drawn for it alone.
				if (recyclerView.getChildAdapterPosition(child) == 0) {
					final int left = itemRect.left;
					final int right = left + dividerWidth;

					// Each strip gets its own save/clip/restore because drawColor fills the whole
					// current clip; restoring keeps one strip's clip from narrowing the next.
					canvas.save();
					canvas.clipRect(left, top, right, bottom);
					canvas.drawColor(dividerColor);
					canvas.restore();
				}

				// Adding translationX keeps the strip with an item that is being animated
				// sideways.
				final int right = itemRect.right + Math.round(child.getTranslationX());
				final int left = right - dividerWidth;
				canvas.save();
				canvas.clipRect(left, top, right, bottom);
				canvas.drawColor(dividerColor);
				canvas.restore();
			} else {
				// i counts attached children, not adapter positions, so whichever child is first
				// on screen gets no leading strip.
				if (i > 0) {
					final int left = itemRect.left + Math.round(child.getTranslationX());
					final int right = left + dividerWidth;
					canvas.save();
					canvas.clipRect(left, top, right, bottom);
					canvas.drawColor(dividerColor);
					canvas.restore();
				}
			}
		}

		canvas.restore();
	}

	/**
	 * 在每个Item的top位置绘制一条矩形分割线
	 *
	 * @param canvas       画布
	 * @param recyclerView RecyclerView
	 */
	private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
		// Same steps as drawHorizontal with the axes swapped: strips span the content width and
		// sit at each item's top or bottom.
		canvas.save();

		final int left;
		final int right;
		if (recyclerView.getClipToPadding()) {
			left = recyclerView.getPaddingLeft();
			right = recyclerView.getWidth() - recyclerView.getPaddingRight();

			canvas.clipRect(left, recyclerView.getPaddingTop(), right,
					recyclerView.getHeight() - recyclerView.getPaddingBottom());
		} else {
			left = 0;
			right = recyclerView.getWidth();
		}

		for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
			View child = recyclerView.getChildAt(i);
			recyclerView.getDecoratedBoundsWithMargins(child, itemRect);
			if (includeEdge) {
				if (recyclerView.getChildAdapterPosition(child) == 0) {
					final int top = itemRect.top;
					final int bottom = top + dividerHeight;
					canvas.save();
					canvas.clipRect(left, top, right, bottom);
					canvas.drawColor(dividerColor);
					canvas.restore();
				}

				// With includeEdge this fills the bottom offset every item reserves, shifted by
				// translationY while the item animates.
				final int bottom = itemRect.bottom + Math.round(child.getTranslationY());
				final int top = bottom - dividerHeight;
				canvas.save();
				canvas.clipRect(left, top, right, bottom);
				canvas.drawColor(dividerColor);
				canvas.restore();
			} else {
				if (i > 0) {
					final int top = itemRect.top + Math.round(child.getTranslationY());
					final int bottom = top + dividerHeight;
					canvas.save();
					canvas.clipRect(left, top, right, bottom);
					canvas.drawColor(dividerColor);
					canvas.restore();
				}
			}
		}

		canvas.restore();
	}

	/**
	 * GridView设置分隔线。
	 * 只考虑等宽/高，多行/列的情况
	 *
	 * @param outRect    保存每个Item四边间距的Rect
	 * @param position   位置
	 * @param rowOrCol   item所在的行或列
	 * @param spanCount  横向或纵向的数量
	 */
	private void getGridItemOffsets(Rect outRect, int position, int rowOrCol, int spanCount){
		if (includeEdge) {  // 分隔条占用Item
			// Example, spanCount 3 and dividerWidth 30: columns get left/right of 30/10, 20/20 and
			// 10/30, so each column loses 40 px, outer edges are 30 and every inner gap is
			// 10+20=30.
			outRect.left = dividerWidth * (spanCount - rowOrCol) / spanCount;
			outRect.right = dividerWidth * (rowOrCol + 1) / spanCount;
			// position < spanCount marks the first row, which alone gets a top edge; every row
			// gets a bottom gap.
			if (position < spanCount) {
				outRect.top = dividerHeight;
			}
			outRect.bottom = dividerHeight;
		} else {  // 分隔条占用Item之间
			// Example, spanCount 3 and dividerWidth 30: columns get 0/20, 10/10 and 20/0, so each
			// column loses 20 px, outer edges stay flush and inner gaps are 20+10=30.
			outRect.left = dividerWidth * rowOrCol / spanCount;
			outRect.right = dividerWidth * (spanCount - 1 - rowOrCol) / spanCount;
			// Every row except the first gets the vertical gap above it.
			if (position >= spanCount) {
				outRect.top = dividerHeight;
			}
		}
	}

	/**
	 *
	 * @param outRect 保存每个Item四边间距的Rect
	 * @param view    ItemView
	 * @param parent  RecyclerView
	 * @param state   RecyclerView的状态对象
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int itemPosition = parent.getChildAdapterPosition(view);

		// GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested before
		// the linear branch.
		if (parent.getLayoutManager() instanceof GridLayoutManager) {
			// GridView设置分隔线
			int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
			// The column is position modulo span count, which matches the layout when each item
			// spans one column.
			int rowOrCol = itemPosition % spanCount;
			getGridItemOffsets(outRect, itemPosition, rowOrCol, spanCount);
		} else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			// 瀑布流设置分隔线
			int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
			// Staggered items take their column from the layout params, because items are not
			// placed by position modulo span count.
			int rowOrCol = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
			getGridItemOffsets(outRect, itemPosition, rowOrCol, spanCount);
		} else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			// LinearLayoutManager设置分隔线
			int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
			if (orientation == OrientationHelper.VERTICAL) {
				if (includeEdge) {  // 分隔条占用Item
					if (itemPosition == 0) {
						outRect.top = dividerHeight;  // 第一项多设置一个间隔
					}
					outRect.bottom = dividerHeight;
				} else {  // 分隔条占用Item之间
					if (itemPosition > 0) {
						outRect.top = dividerHeight;
					}
				}
			} else {
				// 水平
				if (includeEdge) {  // 分隔条占用Item
					if (itemPosition == 0) {
						outRect.left = dividerWidth;  // 第一项多设置一个间隔
					}
					outRect.right = dividerWidth;
				} else {  // 分隔条占用Item之间
					if (itemPosition > 0) {
						outRect.left = dividerWidth;
					}
				}
			}
		}
	}

	/**
	 * 绘制
	 *
	 * @param c          画布
	 * @param parent     RecyclerView
	 * @param state      RecyclerView的状态对象
	 */
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// An ItemDecoration's onDraw runs before the children draw, so whatever is painted here
		// shows only where items leave the canvas uncovered.
		super.onDraw(c, parent, state);
		// GridLayoutManager also passes this test, so grids get per-child strips along their
		// orientation only.
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

			if (orientation == OrientationHelper.VERTICAL) {
				drawVertical(c, parent);
			} else {
				drawHorizontal( c, parent);
			}
		}else {
			//其他布局直接用分割线颜色填充
			c.drawColor(dividerColor);
		}
	}
}
