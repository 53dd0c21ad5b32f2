/*
 * Publishes a view's laid-out size, as a Point2d of width and height, on every layout change. For
 * example, left 10, right 110, top 0 and bottom 50 give 100 by 50.
 */
package app.grid.flow;

import android.view.View;

import app.flow.LiveValue;

import app.model.Point2d;

public final class LayoutSizeListener implements View.OnLayoutChangeListener
{
	public final LiveValue sizeLiveData;

	public LayoutSizeListener(LiveValue sizeLiveData)
	{
		this.sizeLiveData = sizeLiveData;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		int width = right - left;
		int height = bottom - top;
		Point2d size = new Point2d<Integer>(width, height);
		sizeLiveData.setValue(size);
	}
}
