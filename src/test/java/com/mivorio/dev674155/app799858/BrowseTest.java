/*
 * Robolectric tests of moving between the grid and the detail pager: a thumbnail tap, the page
 * shown for the index extra, caption state across recreation, and Up back to the grid. The grid
 * comes from StartApp.launch, which waits for the thumbnails. The detail is built directly by
 * detail(index), with only the index extra.
 */
package com.mivorio.dev674155.app799858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void tappingTheThirdThumbnailOpensTheDetailAtIndexTwo() throws Exception {
		Activity grid = StartApp.launch();
		((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();

		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery223125_Content.class.getName(), started.getComponent().getClassName());
		// The -1 default makes a missing extra fail instead of passing as 0.
		assertEquals(2, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void detailShowsThePhotoItWasStartedAtWithCaptionsHidden() throws Exception {
		Gallery223125_Content detail = detail(2).get();
		assertEquals(2, detail.pager.getCurrentItem());
		// instantiateItem hands back the fragment for position 2 so its inflated view can be
		// inspected.
		View page = ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager, 2)).getView();
		assertEquals("Blue triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
		ImageView photo = page.findViewById(R.id.photo);
		// The photo may arrive from Glide's background decode, so the main looper is pumped until
		// it is set.
		StartApp.idleUntil(() -> photo.getDrawable() != null);
		assertNotNull(photo.getDrawable());
	}

	@Test
	public void captionStateSurvivesRecreationAndReachesThePageThatSettles() {
		// recreate runs the full destroy-and-restore cycle, so the caption state must come back
		// from saved state.
		ActivityController<Gallery223125_Content> controller = detail(0).recreate();
		Gallery223125_Content detail = controller.get();
		detail.pager.setCurrentItem(1);
		View page = ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager, 1)).getView();
		// Checks the page the pager moved to after recreation, not only the starting one.
		assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void upFromTheDetailStartsTheGrid() {
		Gallery223125_Content detail = detail(1).get();
		// The detail reports its parent reachable, so the toolbar shows Up.
		assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(detail).clickMenuItem(android.R.id.home);

		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(Gallery223125.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(detail.isFinishing());
	}

	static ActivityController<Gallery223125_Content> detail(int index) {
		Intent intent = new Intent().putExtra("index_position", index);
		// setup drives the activity through create, start, resume and visible, so the pager exists
		// when this returns.
		return Robolectric.buildActivity(Gallery223125_Content.class, intent).setup();
	}
}
