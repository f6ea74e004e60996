/*
 * Declares two ways to hand over a view for an empty list.
 */
package com.fendafen.lib.utils.pulltorefresh.loading;

import android.view.View;

/**
 * 列表为空时提供的视图接口
 */
public interface EmptyViewSupport {
	public void setEmptyViewInternal(View view);

	public void setEmptyView(View view);
}
