/*
 * Sets the same right and bottom gap on every item of a RecyclerView, so the last column and the
 * last row get a gap too.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves horizontalSpace pixels right of and verticalSpace pixels below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0, so neighbours are not spaced twice: with 8 and 8, each pair of
        // items is 8px apart.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
