/*
 * Stacks a header loading layout, the wrapped scrollable view and a footer loading layout
 * vertically, and turns a drag at the content's edge into a scroll of this container that reveals
 * one loading layout. onInterceptTouchEvent decides when a drag starts. onTouchEvent then moves
 * the container through pullEvent and, on release, either starts a refresh or resets. The state
 * moves from reset to pull-to-refresh to release-to-refresh to refreshing, and setState mirrors
 * each change on the active loading layout. Scrolls are animated by SmoothScrollRunnable, and the
 * refresh listener is called only after the scroll into refreshing position ends.
 */
package com.fendafen.lib.ui.pulltorefresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendafen.lib.utils.pulltorefresh.loading.FlipLoadingLayout;
import com.fendafen.lib.utils.pulltorefresh.loading.LoadingLayout;

/**
 * 下拉刷新/上拉加载的容器: 头部LoadingLayout, 可刷新的视图, 尾部LoadingLayout 竖直排列。
 * The loading layouts sit outside the visible area (negative padding) and are pulled into view by
 * scrolling this layout. Releasing past the header or footer height starts the refresh; the
 * caller ends it with {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Says which edges may be pulled. BOTH attaches both loading layouts, and the direction of
	 * each drag picks one.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnSmoothScrollFinishedListener {
		void onSmoothScrollFinished();
	}

	/**
	 * The container scrolls half as far as the finger moves, and at most half its own height.
	 */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * Only onTouchEvent, pullEvent and onRefreshComplete change the state, and they always do so
	 * through setState.
	 */
	private static final int STATE_RESET = 0, STATE_PULL_TO_REFRESH = 1, STATE_RELEASE_TO_REFRESH = 2,
			STATE_REFRESHING = 3;

	private int state = STATE_RESET;
	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * The edge of the current or last pull. It picks the loading layout, the scroll sign and the
	 * listener method, and it stays set after the gesture so a refresh finishes on the same
	 * layout.
	 */
	private Mode currentMode = Mode.PULL_FROM_START;
	private final T refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private final LoadingLayout headerLayout, footerLayout;
	private final int touchSlop;
	/**
	 * initialMotionY is where the pull began. lastMotionX/Y hold the reference point for the slop
	 * check and, during a drag, the latest finger position.
	 */
	private float lastMotionX, lastMotionY, initialMotionY;
	private boolean isBeingDragged;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private SmoothScrollRunnable currentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// createRefreshableView runs from this constructor, before any subclass field
		// initialisers, so implementations may use only their arguments.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// super.addView bypasses this class's addView, which would put the child inside the
		// refreshable view. Height 0 with weight 1 gives the wrapper all the height that the
		// loading layouts leave.
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		headerLayout = new FlipLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		footerLayout = new FlipLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		updateUIForMode();
	}

	/** Children given in a layout file go into the refreshable view (a ScrollView's content). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		T view = getRefreshableView();
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	/**
	 * Only one listener kind is held at a time; setting one drops the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** Ends the refresh: the loading layout scrolls back out of view. */
	public final void onRefreshComplete() {
		// Ignored unless a refresh is running, so an extra call after a reset does nothing.
		if (isRefreshing()) {
			setState(STATE_RESET);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once a drag has started, every later event of the gesture is taken from the child and
		// goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// No scrolling of the content while a refresh runs.
			if (isRefreshing()) {
				return true;
			}
			checkStartDrag(event);
			break;
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts fresh: the down point is the origin for both the slop check and
			// the pull distance.
			lastMotionY = initialMotionY = event.getY();
			lastMotionX = event.getX();
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				checkStartDrag(event);
			} else {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event at an edge makes later moves arrive here, so a drag can
			// start in checkStartDrag.
			if (isReadyForPullStart() || isReadyForPullEnd()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				// A refresh starts only if the pull passed the threshold and a listener is set;
				// otherwise the container scrolls back to 0.
				if (state == STATE_RELEASE_TO_REFRESH
						&& (onRefreshListener != null || onRefreshListener2 != null)) {
					setState(STATE_REFRESHING);
				} else {
					setState(STATE_RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** A mostly vertical move past the touch slop at an edge starts the pull. */
	private void checkStartDrag(MotionEvent event) {
		final float y = event.getY(), x = event.getX();
		final float diff = y - lastMotionY;
		// Example with a touch slop of 16 px: moving from y 100 to y 130 while x shifts by 5 is a
		// downward pull (diff 30), but the same move with 40 px sideways stays with the child. The
		// sign of diff picks the edge, and the content must already be at that edge.
		if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(x - lastMotionX)) {
			if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				lastMotionY = y;
				isBeingDragged = true;
				currentMode = Mode.PULL_FROM_START;
			} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				lastMotionY = y;
				isBeingDragged = true;
				currentMode = Mode.PULL_FROM_END;
			}
		}
	}

	/** The view is scrolled to its top: pulling down shows the header. */
	protected boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	/** The view is scrolled to its bottom: pulling up shows the footer. */
	protected boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (currentMode == Mode.PULL_FROM_END) {
			// Finger travel is halved and limited to the pulled side. Moving down 200 px gives a
			// scroll of -100, and moving back past the start point gives 0. The header uses
			// negative scroll values and the footer positive ones.
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = footerLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = headerLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0) {
			LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
			// The pull is passed as a fraction of the content height, 1.0 at the threshold. A
			// scroll of -100 with a content height of 80 gives 1.25.
			layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
			// Release-to-refresh is reached only from pull-to-refresh. At or under the threshold
			// the state becomes pull-to-refresh, and past it the state advances only if it already
			// was pull-to-refresh.
			if (state != STATE_PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(STATE_PULL_TO_REFRESH);
			} else if (state == STATE_PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(int state) {
		this.state = state;
		// The layout is chosen from currentMode, so currentMode must be set before the state
		// changes.
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		switch (state) {
		case STATE_RESET:
			isBeingDragged = false;
			// Both layouts are cleared, whichever one was pulled.
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, 0, null);
			break;
		case STATE_PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case STATE_RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case STATE_REFRESHING:
			layout.refreshing();
			// The listener is called once the loading layout has settled in view.
			int target = currentMode == Mode.PULL_FROM_END ? footerLayout.getContentSize()
					: -headerLayout.getContentSize();
			smoothScrollTo(target, SMOOTH_SCROLL_DURATION_MS, 0, new BaseCallbackForwarder(this));
			break;
		}
	}

	/** Called when the scroll to the refreshing position has finished. */
	void notifyScrollFinished() {
		// A plain listener is checked first; after setOnRefreshListener at most one of the two is
		// non-null.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void setHeaderScroll(int value) {
		// Half the height equals each loading layout's height from refreshLoadingViewsSize, so a
		// pull never scrolls beyond a layout. With a height of 1000 the scroll stays within
		// -500..500.
		int maximumPullScroll = Math.round(getHeight() / FRICTION);
		scrollTo(0, Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value)));
	}

	void smoothScrollTo(int newScrollValue, long duration, long delayMillis, OnSmoothScrollFinishedListener listener) {
		// A new animation always cancels the running one, whose listener is then not called.
		if (currentSmoothScrollRunnable != null) {
			currentSmoothScrollRunnable.stop();
		}
		// When the container is already in place, the listener fires at once, so a refresh still
		// reaches its listener without any movement.
		if (getScrollY() != newScrollValue) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollValue, duration, listener);
			postDelayed(currentSmoothScrollRunnable, delayMillis);
		} else if (listener != null) {
			listener.onSmoothScrollFinished();
		}
	}

	private void updateUIForMode() {
		// Detaches and re-attaches the layouts so that only those the mode shows are children,
		// with the header first and the footer last around the wrapper.
		if (headerLayout.getParent() == this) {
			removeView(headerLayout);
		}
		if (footerLayout.getParent() == this) {
			removeView(footerLayout);
		}
		if (mode.showHeaderLoadingLayout()) {
			super.addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (mode.showFooterLoadingLayout()) {
			super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Sizes are set only after the layouts are attached, because setHeight edits their layout
		// params.
		refreshLoadingViewsSize();
		// BOTH starts from the header; checkStartDrag switches the edge per gesture.
		currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The new sizes are applied in the next layout pass.
		post(new LayoutRequester(this));
	}

	/** Loading layouts get half the height each and are hidden by the same negative padding. */
	private void refreshLoadingViewsSize() {
		// Example: a height of 1000 gives each shown layout 500 px and padding of -500 on its
		// side. A side without a layout gets padding 0.
		int maximumPullScroll = Math.round(getHeight() / FRICTION);
		int top = 0, bottom = 0;
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setHeight(maximumPullScroll);
			top = -maximumPullScroll;
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setHeight(maximumPullScroll);
			bottom = -maximumPullScroll;
		}
		setPadding(0, top, 0, bottom);
	}

	/**
	 * Animates the scroll between two values over the given duration on this view's message queue,
	 * posting a frame about every 16 ms.
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator interpolator = new DecelerateInterpolator();
		private final int scrollFromY, scrollToY;
		private final long duration;
		private final OnSmoothScrollFinishedListener listener;
		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentY = -1;

		SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
			scrollFromY = fromY;
			scrollToY = toY;
			this.duration = duration;
			this.listener = listener;
		}

		@Override
		public void run() {
			// The first run only records the start time; movement begins on the next frame.
			if (startTime == -1) {
				startTime = SystemClock.uptimeMillis();
			} else {
				// Elapsed time is measured in thousandths of the duration and clamped to 0..1000.
				// Example: from -120 to 0 in 200 ms, at 100 ms the value is 500 and the decelerate
				// curve gives 0.75. deltaY is then -90 and the scroll is -30.
				long normalizedTime = (1000 * (SystemClock.uptimeMillis() - startTime)) / duration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				int deltaY = Math.round((scrollFromY - scrollToY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = scrollFromY - deltaY;
				setHeaderScroll(currentY);
			}
			// Reposts itself until the target is reached, then calls the listener once; after
			// stop() it neither reposts nor calls the listener.
			if (continueRunning && scrollToY != currentY) {
				postDelayed(this, 16);
			} else if (continueRunning && listener != null) {
				listener.onSmoothScrollFinished();
			}
		}

		void stop() {
			continueRunning = false;
			removeCallbacks(this);
		}
	}
}
