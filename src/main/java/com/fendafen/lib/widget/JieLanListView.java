package com.fendafen.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView, for use inside a ScrollView: it measures itself to the height of all its
 * rows instead of scrolling.
 */
public class JieLanListView extends ListView {

    public JieLanListView(Context context) {
        super(context);
    }

    public JieLanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JieLanListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
