/*
 * Draws grid dividers in a RecyclerView using the theme's list divider drawable. getItemOffsets
 * reserves one divider height below and one divider width to the right of each item. Items in the
 * last row lose the bottom gap, and items in the last column lose the right gap. onDraw paints a
 * strip under and a strip to the right of every attached child. The edge tests work on adapter
 * positions, with the span count taken from GridLayoutManager or StaggeredGridLayoutManager.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] attrs = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;

    /**
     * Reads android:listDivider from the context's theme. recycle must come after getDrawable,
     * because the TypedArray is returned to a shared pool.
     */
    public GridDividerDecoration(Context context) {
        final TypedArray a = context
                .obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                               RecyclerView.State state) {
        // Both passes cover every visible child, edge items included. The horizontal pass runs
        // first, so the vertical strips are painted over the corners where the two meet.
        drawHorizontal(c, parent);
        drawVertical(c, parent);

    }

    /**
     * Gives -1 for any other layout manager. Both edge tests then return false, because they use
     * the span count only inside the matching grid branches, so every item gets both gaps.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent
                .getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager)
                    .getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip runs from the left margin to past the right margin by one divider width,
            // so it also fills the corner under the vertical strip to its right.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical strip spans the child's height including its top and bottom margins,
            // and starts just right of the right margin.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * For GridLayoutManager and vertical staggered grids, the last column is every spanCount-th
     * position. With span 3 that is positions 2, 5 and 8. For a horizontal staggered grid the last
     * column is the final group of items, as computed below.
     */
    private boolean isRightEdge(RecyclerView parent, int pos,
                                            int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent
                .getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {// 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Drops the final partial or full group from the count. With 7 items and span 3, 7
                // % 3 = 1 leaves 6, so only position 6 is in the last column. With 6 items, 6 - 3
                // = 3, so positions 3 to 5 are.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isBottomEdge(RecyclerView parent, int pos,
                                             int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent
                .getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Worked: 7 items with span 3 gives 7 - 1 = 6, so positions 6 and up form the last
            // row. 6 items gives 6 - 3 = 3, so positions 3, 4 and 5 do.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount) {// 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                                RecyclerView parent) {
        // parent.getAdapter() must already be set here, otherwise the item count cannot be read.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();

        // The bottom test comes first. So an item in both the last row and the last column, such
        // as position 5 of 6 with 3 spans, still gets a right gap of one divider width. outRect
        // takes left, top, right, bottom.
        if (isBottomEdge(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isRightEdge(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }
}
