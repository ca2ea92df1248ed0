/*
 * Declares a setup call that takes a Context and a clear call that takes no arguments.
 */
package com.welravik.utils;

import android.content.Context;

public interface Initializer {

	void init(Context application);

	void clear();

}
