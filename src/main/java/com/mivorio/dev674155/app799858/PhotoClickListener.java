/*
 * A callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev674155.app799858;

public interface PhotoClickListener {

	void onPhotoClick(int position);
}
