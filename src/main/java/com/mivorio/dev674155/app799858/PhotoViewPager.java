/*
 * A ViewPager that can be inflated from layout XML, with a package-visible activeChild view slot
 * for other classes of the package.
 */
package com.mivorio.dev674155.app799858;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

	View activeChild;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
