/*
 * Builds the header or footer view of a pull-to-refresh container: a centred row of an icon box
 * and a text label. The icon box holds an arrow image and a hidden small progress bar.
 * PullToRefreshBase drives it through onPull, pullToRefresh, releaseToRefresh, refreshing and
 * reset. Each of these sets the label for the layout's edge and passes the icon work to abstract
 * hooks that a subclass implements.
 */
package com.fendafen.lib.utils.pulltorefresh.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载的头部和尾部视图: 箭头(或进度圈)加一行提示文字。
 * The header keeps its content at its bottom edge and the footer at its top edge, so the content
 * comes into view first while the layout is pulled out.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView imageView;
	protected final ProgressBar progressBar;
	protected final PullToRefreshBase.Mode mode;
	protected final PullToRefreshBase.Orientation orientation;
	protected final Interpolator interpolator = new LinearInterpolator();

	private final LinearLayout content;
	private final TextView label;
	private final String pullLabel, releaseLabel, refreshingLabel;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context);
		this.mode = mode;
		this.orientation = scrollDirection;

		// Sets 10dp of padding around the row and between the icon and the label.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setPadding(pad, pad, pad, pad);
		// The arrow and the progress bar share one centred cell, so one can replace the other
		// without moving the label.
		FrameLayout iconBox = new FrameLayout(context);
		imageView = new ImageView(context);
		iconBox.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		iconBox.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		content.addView(iconBox);
		label = new TextView(context);
		label.setPadding(pad, 0, 0, 0);
		content.addView(label);
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));

		// The footer's wording is about loading more, and the header's is about refreshing.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullLabel = "上拉加载更多";
			releaseLabel = "松开加载更多";
			refreshingLabel = "正在加载...";
		} else {
			pullLabel = "下拉刷新";
			releaseLabel = "松开刷新";
			refreshingLabel = "正在刷新...";
		}
		label.setText(pullLabel);

		// getDefaultDrawableResId and applyDrawable are called from this constructor, before any
		// subclass field initialisers run, so they must not use subclass fields.
		Drawable drawable = getResources().getDrawable(getDefaultDrawableResId());
		imageView.setImageDrawable(drawable);
		applyDrawable(drawable);
	}

	/** Height of the arrow and text, the distance a pull must pass to trigger a refresh. */
	public final int getContentSize() {
		// Reads the laid-out height, so it is 0 before the first layout pass.
		return content.getHeight();
	}

	public final void setHeight(int height) {
		// Needs existing layout params, so it works only after the layout has been added to a
		// parent, as updateUIForMode does before calling it.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final void onPull(float scaleOfLayout) {
		// scaleOfLayout is the pull distance over the content height: 1.0 at the refresh threshold
		// and larger past it.
		onPullProgress(scaleOfLayout);
	}

	public final void pullToRefresh() {
		label.setText(pullLabel);
		flipBack();
	}

	public final void releaseToRefresh() {
		label.setText(releaseLabel);
		flipForward();
	}

	public final void refreshing() {
		label.setText(refreshingLabel);
		showRefreshing();
	}

	/**
	 * Returns to the pull label and the arrow, whatever the previous state was.
	 */
	public final void reset() {
		label.setText(pullLabel);
		showArrow();
	}

	protected abstract void applyDrawable(Drawable imageDrawable);

	protected abstract void onPullProgress(float scaleOfLayout);

	/** Pulled back under the threshold. */
	protected abstract void flipBack();

	/** Pulled past the threshold. */
	protected abstract void flipForward();

	protected abstract void showArrow();

	protected abstract void showRefreshing();

	protected abstract int getDefaultDrawableResId();
}
