package com.raltalor.znh.zhgd.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

public class GetFileUtils {
    /**
     * The display name of a file or content uri; null when the provider knows none.
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        // file: uris are named from their path without asking a provider.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        // A null cursor is allowed here; try-with-resources skips closing it.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
