package com.scanlibrary;

import android.graphics.Bitmap;

/**
 * Instantiating or touching this class first loads the native library.
 */
public class OpenCVHelper {

    //Loads the native 'OpenCVHelper' library when this class is first initialized.
    static {
        System.loadLibrary("OpenCVHelper");
    }

    /**
     * Implemented in the native library; fails if loading failed.
     */
    public native Bitmap imageWithMagicColor(Bitmap bitmap);
}
