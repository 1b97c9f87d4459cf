/*
 * A GridView that gives itself the height of all its rows.
 */
package com.qualeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在滚动页面中显示全部行的 GridView
 */
public class GridViewCustom extends GridView {

	public GridViewCustom(Context context) {
		super(context);
	}

	public GridViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView measure every row, so inside a scroll view all
		// items show; the shift keeps the size within the bits a MeasureSpec leaves beside the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
