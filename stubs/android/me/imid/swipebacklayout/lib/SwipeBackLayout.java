// Stand-in for SwipeBackLayout's SwipeBackLayout (me.imid.swipebacklayout, served by no registry):
// wraps the window content; a drag that starts at the left edge moves it right and, past a third
// of the width, finishes the activity. setEnableGesture(false) turns the gesture off.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slides the content by its translation only and decides on release by distance alone, past 30% of
 * the width; the library's SwipeBackLayout drives the drag with ViewDragHelper, also finishes on a
 * rightward fling, draws a shadow and scrim, and offers other edges, swipe listeners and
 * scrollToFinishActivity, none of which this stub has.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_FRACTION = 0.3f;

    private final int edgeSize;
    private final int touchSlop;
    private boolean enableGesture = true;
    private Activity activity;
    private View content;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the decor view's child into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null || !tracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging) {
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                tracking = false;
                dragging = false;
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (tracking && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
        }
    }

    private void settle() {
        if (content.getTranslationX() > getWidth() * FINISH_FRACTION) {
            content.animate().translationX(getWidth()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            });
        } else {
            content.animate().translationX(0);
        }
    }
}
