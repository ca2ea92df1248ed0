package com.welravik.scan.main;

/**
 * Folders of the scan screens, relative to the external storage root.
 */
public final class Const {

	private Const() {
	}

	/**
	 * Both folders sit under a dot-named folder, which file listings hide by convention.
	 */
	public static final class FOLDERS {
		/** Where the pictures taken for a scan are kept, before they are cropped. */
		public static final String PATH = ".welravik" + "/" + "eimage_container";
		/** Where cropped and filtered pictures are written. */
		public static final String CROP_IMAGE_PATH = ".welravik" + "/" + "crop_image";

		private FOLDERS() {
		}
	}
}
