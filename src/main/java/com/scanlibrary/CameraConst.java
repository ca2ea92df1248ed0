/*
 * Holds constants for a debug flag, a compression quality and two capture-mode codes.
 */
package com.scanlibrary;

public final class CameraConst {
	public static final boolean DEBUG = true;
	public static final int COMPRESS_QUALITY = 90;
	
	public static final int CAPTURE_SINGLE_MODE = 257;
	public static final int CAPTURE_BATCH_MODE = 258;
	
}
