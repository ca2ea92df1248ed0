package com.welravik.scan.interfaces;

import android.graphics.Bitmap;

/**
 * What the crop and filter screens tell the activity that shows them.
 */
public interface ScanListener {

	void onRotateRightClicked();

	void onRotateLeftClicked();

	/**
	 * Receives the cropped or filtered picture when Done is pressed.
	 */
	void onOkButtonClicked(Bitmap bitmap);

	void onBackClicked();

	void onMoreButtonClicked(Bitmap bitmap);
}
