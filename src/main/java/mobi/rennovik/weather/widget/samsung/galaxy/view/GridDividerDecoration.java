/*
 * Draws thin colored separators between items of a grid RecyclerView and reserves room for them.
 * The reserved space comes from getItemOffsets, which uses isLastRow and isLastColumn to leave the
 * bottom or right gap off edge items. The drawing in onDraw puts a line under and to the right of
 * every visible child, inset at the start by twice the line thickness. Only GridLayoutManager and
 * StaggeredGridLayoutManager are recognised; for other managers every item gets both offsets.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int dividerThickness;
    private int dividerInset;

    public GridDividerDecoration(Context context) {
        // Line thickness is 2dp converted to pixels, and lines start twice that far in from each
        // child's left or top edge.
        dividerThickness = DensityUtils.dpToPx(context, 2f);
        dividerInset = dividerThickness * 2;
        divider = new ColorDrawable(context.getResources().getColor(R.color.white_12));
    }

    /**
     * Returns -1 for any other layout manager; isLastRow and isLastColumn use spanCount only in
     * their grid branches, so -1 never reaches a modulo.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * With a grid or a vertical staggered grid, counting one span per item, every spanCount-th
     * position ends a row, e.g. positions 2, 5 and 8 for 3 spans; a horizontal staggered grid
     * instead treats the final partial or full group as the last column.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // 1: vertical
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // The last column starts after the full columns before it, e.g. 10 items with 3
                // spans gives 9, and 9 items give 6, so positions 6 to 8 count as last.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * For a grid or vertical staggered grid the last row is the final group of up to spanCount
     * items; a horizontal staggered grid fills columns top to bottom, so every spanCount-th
     * position is at the bottom.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row starts after the full rows before it: 10 items over 3 columns gives 9,
            // so only position 9 counts as last row, and 9 items give 6, so positions 6 to 8 do.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // StaggeredGridLayoutManager 且横向滚动
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This older overload receives the item position; RecyclerView's default four-argument
     * getItemOffsets calls it with the view's layout position.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The count is the adapter's full item count, not only the children currently laid out.
        int childCount = parent.getAdapter().getItemCount();

        // The last-row check runs first, so an item in both the last row and last column gets a
        // right gap; with 9 items over 3 columns, position 8 gets only the right offset.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) // 如果是最后一行，则不需要绘制底部
        {
            // Offsets are dividerThickness, the width of the lines drawn below.
            outRect.set(0, 0, dividerThickness, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // Last-column items only reserve space underneath, and all other items reserve both
            // right and bottom gaps.
            outRect.set(0, 0, 0, dividerThickness);
        } else {
            outRect.set(0, 0, dividerThickness,
                    dividerThickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 绘制 View
        drawVertical(c, parent);
        // Decorations drawn in onDraw appear beneath the item views, and lines are drawn for every
        // visible child regardless of the offsets chosen above.
        drawHorizontal(c, parent);
    }


    /**
     * Draws a horizontal bar just below each visible child, running from its left edge plus the
     * inset to its right edge minus one thickness; with left 0, right 100 and a thickness of 4 px,
     * the bar spans x 8 to 96.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin + dividerInset;
            final int right = child.getRight() + params.rightMargin
                    - dividerThickness;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerThickness;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a vertical bar just right of each visible child, running from its top plus the inset
     * down to its bottom minus one thickness, and margins widen the span as in drawVertical.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin + dividerInset;
            final int bottom = child.getBottom() + params.bottomMargin
                    - dividerThickness;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerThickness;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
