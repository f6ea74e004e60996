/*
 * Forwards the end of a smooth scroll to the held pull view by calling its notifyScrollFinished.
 */
package com.fendafen.lib.ui.pulltorefresh;

class BaseCallbackForwarder implements PullToRefreshBase.OnSmoothScrollFinishedListener {
	final PullToRefreshBase target;

	BaseCallbackForwarder(PullToRefreshBase base) {
		this.target = base;
	}

	@Override
	public void onSmoothScrollFinished() {
		target.notifyScrollFinished();
	}

}
