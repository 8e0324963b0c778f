/*
 * Checks the grid as launched: the toolbar title with no Up arrow, four photos, and each bound
 * child holding a decoded ARGB_8888 bitmap. It then shows that binding again is served from
 * ImageCache synchronously.
 */
package com.mivorio.dev674155.app799858;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void gridOpensWithItsTitleAndOneDecodedThumbnailPerPhoto() throws Exception {
		AppCompatActivity grid = (AppCompatActivity) StartApp.launch();
		ActionBar toolbar = grid.getSupportActionBar();
		assertEquals("Gallery", toolbar.getTitle());
		// The grid is the top screen, so Up stays hidden.
		assertFalse((toolbar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		RecyclerView recycler = grid.findViewById(R.id.recycler);
		assertEquals(4, recycler.getAdapter().getItemCount());
		// A child count equal to the item count means all four thumbnails are laid out at once.
		assertEquals(4, recycler.getChildCount());
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
		}

		// A photo already in the cache is set as soon as it is bound again.
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
		ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
		// Clearing the drawable first means any drawable seen after the bind can only have come
		// from this bind.
		thumbnail.setImageDrawable(null);
		recycler.getAdapter().bindViewHolder(holder, 0);
		assertNotNull(thumbnail.getDrawable());
		// A null tag shows that the cache-hit path ran, since it clears the tag it set; a pending
		// callback would have left the tag in place.
		assertNull(thumbnail.getTag());
	}
}
