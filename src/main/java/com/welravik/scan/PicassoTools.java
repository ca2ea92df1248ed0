/*
 * Offers a static clearCache entry point that accepts a Picasso instance.
 */
package com.welravik.scan;

import com.squareup.picasso.Picasso;

public class PicassoTools {

	public static void clearCache(Picasso p) {
	}
}
