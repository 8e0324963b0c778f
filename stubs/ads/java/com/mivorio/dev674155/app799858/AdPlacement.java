package com.mivorio.dev674155.app799858;

/** Stand-in for the ad network's placement options (see AdLoader): only the direction the app names. */
public final class AdPlacement {

	public enum Direction { UP }
}
