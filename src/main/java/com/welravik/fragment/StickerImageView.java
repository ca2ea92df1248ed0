/*
 * Gives StickerView an ImageView as its content. FIT_CENTER keeps the picture's aspect ratio
 * inside the box as the box is resized. Both setters cast getMainView() back to ImageView, which
 * holds because createMainView built that view.
 */
package com.welravik.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture (a drawn signature or initials) placed over a page; see StickerView.
 */
public class StickerImageView extends StickerView {

	public StickerImageView(Context context) {
		super(context);
	}

	@Override
	protected View createMainView(Context context) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return image;
	}

	public void setImageBitmap(Bitmap bitmap) {
		((ImageView) getMainView()).setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		((ImageView) getMainView()).setImageDrawable(drawable);
	}
}
