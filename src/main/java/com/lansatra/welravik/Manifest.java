/*
 * Holds the name of a custom permission as a string constant, nested under a permission class.
 */
package com.lansatra.welravik;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.lansatra.welravik.permission.C2D_MESSAGE";
    }
}
