/*
 * Builds a small overlay showing an arrow that slides in and out at the top or bottom edge and
 * flips between pointing directions. The constructor picks the slide animations and background by
 * mode and registers itself as listener of both slides. The listener callbacks set visibility: any
 * slide start makes the view visible, and only the end of the slide-out hides it. flipUp and
 * flipDown rotate just the arrow, while show clears that rotation first.
 */
package com.fendafen.lib.utils.pulltorefresh.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendafen.lib.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

	static final int ANIMATION_DURATION = 150;
	private Animation slideInAnimation, slideOutAnimation;
	private ImageView arrowView;
	private final Animation flipUpAnimation, flipDownAnimation;

	public IndicatorLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);

		arrowView = new ImageView(context);
		Drawable arrowD = getResources().getDrawable(R.drawable.indicator_arrow);
		arrowView.setImageDrawable(arrowD);
		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		arrowView.setPadding(padding, padding, padding, padding);
		addView(arrowView);

		int inAnimResId;
		int outAnimResId;
		// PULL_FROM_END uses the bottom resources and turns the arrow upside down; every other
		// mode falls to the top resources.
		switch (mode) {
		case PULL_FROM_END:
			inAnimResId = R.anim.slide_in_from_bottom;
			outAnimResId = R.anim.slide_out_to_bottom;
			setBackgroundResource(R.drawable.indicator_bg_bottom);
			arrowView.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			// The rotation is set about the drawable's own centre, so the turned arrow keeps its
			// place inside the padded view.
			matrix.setRotate(180, arrowD.getIntrinsicWidth() / 2.0f, arrowD.getIntrinsicHeight() / 2.0f);
			arrowView.setImageMatrix(matrix);
			break;
		case PULL_FROM_START:
		default:
			inAnimResId = R.anim.slide_in_from_top;
			outAnimResId = R.anim.slide_out_to_top;
			setBackgroundResource(R.drawable.indicator_bg_top);
			break;
		}

		slideInAnimation = AnimationUtils.loadAnimation(context, inAnimResId);
		slideInAnimation.setAnimationListener(this);
		slideOutAnimation = AnimationUtils.loadAnimation(context, outAnimResId);
		slideOutAnimation.setAnimationListener(this);

		LinearInterpolator linearInterpolator = new LinearInterpolator();

		flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(linearInterpolator);
		flipUpAnimation.setDuration(ANIMATION_DURATION);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setInterpolator(linearInterpolator);
		flipDownAnimation.setDuration(ANIMATION_DURATION);
		flipDownAnimation.setFillAfter(true);
	}

	/**
	 * During a slide, showing means the slide-in is running; once the slide has ended,
	 * getAnimation is null and visibility decides.
	 */
	public final boolean isShowing() {
		Animation currentAnim = getAnimation();
		if (currentAnim != null) {
			return slideInAnimation == currentAnim;
		}
		return getVisibility() == View.VISIBLE;
	}

	public void hide() {
		startAnimation(slideOutAnimation);
	}

	public void show() {
		// Clearing the arrow's animation resets any flip left filled-after, so the arrow enters
		// pointing its default way.
		arrowView.clearAnimation();
		startAnimation(slideInAnimation);
	}

	@Override
 	public void onAnimationEnd(Animation animation) {
 		if (animation == slideOutAnimation) {
 			arrowView.clearAnimation();
 			setVisibility(View.GONE);
 		} else if (animation == slideInAnimation) {
 			setVisibility(View.VISIBLE);
 		}
 		// Clearing the view's animation after either slide lets isShowing fall back to visibility.
 		clearAnimation();
 	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NO-OP
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Both slides start visible, so the slide-out plays on screen before its end handler hides
		// the view.
		setVisibility(View.VISIBLE);
	}

	public void flipUp() {
		arrowView.startAnimation(flipUpAnimation);
	}

	public void flipDown() {
		arrowView.startAnimation(flipDownAnimation);
	}
}
