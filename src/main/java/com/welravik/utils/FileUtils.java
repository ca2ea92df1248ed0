package com.welravik.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a file or content Uri into a File that can be sent in an upload.
 */
public class FileUtils {

    /**
     * A file Uri gives its path. A content Uri gives the file the media store names for it, or,
     * when it names none, a copy of its content in the cache folder. Returns null when the content
     * can't be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri is used as its path, with no query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // The DATA column may be null or name a file that no longer exists; either way the
                // content is copied instead.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    return new File(cursor.getString(0));
                }
            } finally {
                // Closed on every path, including the early return above.
                cursor.close();
            }
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            // Some providers give no stream; then there is nothing to copy.
            if (in == null) {
                return null;
            }
            // getName keeps only the last name, so the copy stays inside the cache folder:
            // "a/b.pdf" gives "b.pdf".
            String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "upload";
            // "." or ".." would name the cache folder or its parent, not a file.
            if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                name = "upload";
            }
            // A later copy with the same name overwrites this one.
            File copy = new File(context.getCacheDir(), name);
            org.apache.commons.io.FileUtils.copyInputStreamToFile(in, copy);
            return copy;
        } catch (IOException e) {
            return null;
        }
    }
}
