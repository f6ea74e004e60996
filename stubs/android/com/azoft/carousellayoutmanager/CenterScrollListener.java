// Stand-in for carousel's CenterScrollListener (azoft, served by no registry): when a fling or
// drag of a CarouselLayoutManager list stops, scrolls the item nearest the centre to the centre.
// With any other layout manager it does nothing.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean autoSet = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            autoSet = true;
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) layoutManager;
        if (!autoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
            View center = carousel.findCenterChild();
            int offset = center == null ? 0 : carousel.getOffsetToCenter(center);
            boolean horizontal = carousel.getOrientation() == CarouselLayoutManager.HORIZONTAL;
            int direction = offset > 0 ? 1 : -1;
            // an end item that cannot reach the centre stays where it is
            if (offset != 0 && (horizontal ? recyclerView.canScrollHorizontally(direction)
                    : recyclerView.canScrollVertically(direction))) {
                if (horizontal) {
                    recyclerView.smoothScrollBy(offset, 0);
                } else {
                    recyclerView.smoothScrollBy(0, offset);
                }
            }
            autoSet = true;
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            autoSet = false;
        }
    }
}
