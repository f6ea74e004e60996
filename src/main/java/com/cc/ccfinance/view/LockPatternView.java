/*
 * The chosen pattern is held twice, as the ordered list and as the 3x3 chosen grid; addCell
 * changes both together and clearPattern resets both. onTouchEvent hit-tests through addHit, tells
 * the listener and invalidates; onDraw then draws the path, the trailing segment to the finger
 * while inProgress is set, and the dots in the displayMode colour. All geometry is recomputed from
 * the current size and padding on every use, so nothing goes stale after a layout change.
 */
package com.cc.ccfinance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern view. The user draws a line through the dots; crossing a dot adds it, and a
 * dot lying between two chosen dots is added on the way. The listener hears the start, each added
 * dot and the finished pattern. Touches are ignored while the view is disabled.
 */
public class LockPatternView extends View {

    /**
     * How the drawn pattern is coloured: Correct (blue) or Wrong (red).
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * One dot of the grid. There is one instance per dot, so patterns compare with equals().
     */
    public static final class PatternCell {
        /**
         * Filled once by the static block; of() hands out these shared objects, and a row or
         * column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new PatternCell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    private OnPatternListener listener;
    /**
     * Capacity 9 because each dot can be chosen at most once per pattern.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * chosen[r][c] is true exactly when PatternCell.of(r, c) is in the list, which makes the
     * duplicate check in addHit a single lookup.
     */
    private final boolean[][] chosen = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback;
    /**
     * Set from the first hit until ACTION_UP; while set, onDraw extends the line to the last touch
     * point.
     */
    private boolean inProgress;
    private float touchX;
    private float touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        // Fresh rows reset every flag to false.
        chosen[0] = new boolean[3];
        chosen[1] = new boolean[3];
        chosen[2] = new boolean[3];
        // Because ACTION_DOWN calls this, a Wrong colouring vanishes as soon as the next pattern
        // begins.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /**
     * The pattern as the digits row*3+column of its dots in order, e.g. "0125".
     */
    public static String patternToString(List<PatternCell> cells) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : cells) {
            // Example: cells (2,0), (1,1), (0,2) give 6, 4, 2, so "642"; an empty list gives "".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square; e.g. 1080x900 measures as 900x900. When one side is 0, the larger side
        // is used instead of collapsing to nothing.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        // Padding is removed before splitting into thirds, e.g. width 900 with 30 padding on each
        // side gives cells 280 wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    private float radius() {
        // The same radius serves hit testing and drawing, e.g. a 280 cell gives 84.
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    /**
     * Adds the dot under (x, y) if it is not chosen yet, with the dot between it and the last one.
     */
    private PatternCell addHit(float x, float y) {
        float r = radius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Skips chosen dots and dots whose centre lies farther than r, comparing squared
                // distances so no square root is needed.
                if (chosen[row][column] || dx * dx + dy * dy > r * r) {
                    continue;
                }
                if (!pattern.isEmpty()) {
                    PatternCell last = pattern.get(pattern.size() - 1);
                    // Both coordinate sums are even only when a dot lies exactly halfway: (0,0) to
                    // (2,2) sums to (2,2), so (1,1) is added first, while (0,0) to (1,2) has an
                    // odd row sum and adds nothing.
                    int midRow = last.row + row;
                    int midColumn = last.column + column;
                    // An in-between dot that is already chosen is not added a second time.
                    if (midRow % 2 == 0 && midColumn % 2 == 0 && !chosen[midRow / 2][midColumn / 2]) {
                        addCell(PatternCell.of(midRow / 2, midColumn / 2));
                    }
                }
                PatternCell cell = PatternCell.of(row, column);
                // Added after the in-between dot, so the list keeps the order in which the line
                // passes the dots.
                addCell(cell);
                if (tactileFeedback) {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // Stops at the first hit, so one touch sample adds one dot, or two with the
                // in-between dot.
                return cell;
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        chosen[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so nothing is drawn or reported.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts from an empty pattern, dropping the previous one.
                clearPattern();
                if (addHit(touchX, touchY) != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                        // The listener gets the live list, not a copy; later touches change it and
                        // clearPattern empties it.
                        listener.onPatternCellAdded(pattern);
                    }
                } else if (listener != null) {
                    // A press that misses every dot reports cleared instead of start.
                    listener.onPatternCleared();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked before addHit, so a drag that began between dots reports start on its
                // first hit.
                boolean first = pattern.isEmpty();
                if (addHit(touchX, touchY) != null) {
                    if (first) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    if (listener != null) {
                        // When an in-between dot was added as well, this one callback covers both
                        // new dots.
                        listener.onPatternCellAdded(pattern);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays chosen after lifting and is still drawn until clearPattern or
                // the next press.
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(pattern);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // One colour serves both the path and the chosen dots.
        int lineColor = displayMode == DisplayMode.Wrong ? 0xFFE84C3D : 0xFF3D8EF0;
        if (!pattern.isEmpty()) {
            // Clears the previous frame's lines while reusing the Path object.
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (inProgress) {
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The line is a fifth of the radius wide and the rings a tenth, e.g. 16.8 and 8.4 for
            // radius 84.
            paint.setStrokeWidth(r / 5);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(lineColor);
            canvas.drawPath(path, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r / 10);
                paint.setColor(chosen[row][column] ? lineColor : 0xFFBBBBBB);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setStyle(Paint.Style.FILL);
                // Chosen dots get a filled centre of a third of the radius, others a sixth, e.g.
                // 28 against 14 for radius 84.
                canvas.drawCircle(cx, cy, chosen[row][column] ? r / 3 : r / 6, paint);
            }
        }
    }
}
