// Stand-in for carousel's CarouselZoomPostLayoutListener (azoft, served by no registry):
// shrinks items the farther they are from the centre and keeps the centre one on top.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f / (1f + 0.25f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationZ(-Math.abs(itemPositionToCenterDiff));
    }
}
