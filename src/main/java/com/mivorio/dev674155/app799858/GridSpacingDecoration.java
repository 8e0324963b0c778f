/*
 * Converts dp to whole pixels once, in the constructor, and returns that same inset for every
 * child, whatever its position or span.
 */
package com.mivorio.dev674155.app799858;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Even spacing of the given dp around every grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Pixels, truncated toward zero: 4dp on an xhdpi screen (density 2) gives 8.
	 */
	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Each neighbour adds its own margin, so the gap between two items is twice the gap at the
		// edges.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
