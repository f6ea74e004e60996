/*
 * Shows the pull-to-refresh arrow that rotates half a turn when flipped forward and back, and
 * swaps it for the progress bar while refreshing. The constructor builds both rotations once, with
 * opposite directions per mode. applyDrawable sizes the image square and rotates the drawable
 * itself to point along the pull direction.
 */
package com.fendafen.lib.utils.pulltorefresh.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fendafen.lib.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	static final int ANIMATION_DURATION = 150;

	private final Animation flipUpAnimation, flipDownAnimation;

	public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Pulling from the start turns the arrow by -180 degrees, other modes by 180;
		// flipDownAnimation runs the same path in reverse.
		int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

		flipUpAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(ANIMATION_DURATION);
		// Fill-after keeps the arrow at its end angle instead of snapping back when the animation
		// stops.
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(ANIMATION_DURATION);
		flipDownAnimation.setFillAfter(true);
	}

	@Override
	protected void applyDrawable(Drawable imageDrawable) {
		if (imageDrawable != null) {
			// need to change the size to maintain aspect ratio
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// The view becomes a square as large as the longer side; a 20x40 drawable gives 40x40
			// and is shifted by (10, 0) to sit centred.
			lp.width = lp.height = Math.max(dHeight, dWidth);
			imageView.requestLayout();

			// Set Scale Type and Matrix (so it rotates from the centre)
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
			// Rotating around the square's centre keeps the turned drawable inside the view
			// bounds.
			matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
			imageView.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onPullProgress(float scaleOfLayout) {
		// NO-OP
	}

	@Override
	protected void flipBack() {
		// Flips back only when the last animation was the forward flip, so repeated calls do not
		// spin the arrow again.
		if (flipUpAnimation == imageView.getAnimation()) {
			imageView.startAnimation(flipDownAnimation);
		}
	}

	@Override
	protected void showRefreshing() {
		// Clearing first drops the filled-after rotation, so the arrow starts unrotated when it is
		// shown again.
		imageView.clearAnimation();
		imageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void flipForward() {
		imageView.startAnimation(flipUpAnimation);
	}

	@Override
	protected void showArrow() {
		imageView.clearAnimation();
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	/**
	 * Vertical pull from start keeps 0 degrees, horizontal from start 270, horizontal from end 90,
	 * vertical from end 180; any other mode gets 0.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;
		switch (mode) {
		case PULL_FROM_START:
			if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
				angle = 270;
			}
			break;
		case PULL_FROM_END:
			angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90 : 180;
			break;
		}

		return angle;
	}
}
