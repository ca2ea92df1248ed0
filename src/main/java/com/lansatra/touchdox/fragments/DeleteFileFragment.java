/*
 * Declares an empty platform Fragment subclass with no views or behavior.
 */
package com.lansatra.touchdox.fragments;

import android.app.Fragment;

public class DeleteFileFragment extends Fragment {

}
