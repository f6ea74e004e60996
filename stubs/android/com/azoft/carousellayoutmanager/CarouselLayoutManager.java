// Stand-in for CarouselLayoutManager (azoft, served by no registry): a linear layout manager
// (HORIZONTAL or VERTICAL) that, after each layout and scroll, hands every child and its distance
// from the centre (in item sizes) to the PostLayoutListener. circleLayout is kept but not looped:
// the list ends at its first and last item.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselLayoutManager extends LinearLayoutManager {

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation, false);
        this.circleLayout = circleLayout;
    }

    public boolean isCircleLayout() {
        return circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    /** Pixels the child's centre lies past the centre of the list (negative: before it). */
    int getOffsetToCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            return childCenter - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        }
        int childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
        return childCenter - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }

    /** The child whose centre is nearest the centre of the list, or null without children. */
    View findCenterChild() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(getOffsetToCenter(child)) < Math.abs(getOffsetToCenter(nearest))) {
                nearest = child;
            }
        }
        return nearest;
    }

    private void transformChildren() {
        if (postLayoutListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            float diff = size == 0 ? 0 : getOffsetToCenter(child) / (float) size;
            postLayoutListener.transformChild(child, diff, getOrientation());
        }
    }
}
