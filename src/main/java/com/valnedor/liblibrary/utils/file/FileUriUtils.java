package com.valnedor.liblibrary.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

class FileUriUtils {

    /**
     * Authority suffix of the app's FileProvider: the full authority is the package name plus
     * ".fileprovider", e.g. com.valnedor.customer.fileprovider.
     */
    private static final String FILE_PROVIDER = ".fileprovider";

    /**
     * Builds an ACTION_VIEW intent that opens the file with the app registered for its type. An
     * .apk gets the package-installer type, so the intent starts the install. The intent carries
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it.
     */
    static Intent getFileIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = getFileUri(file, intent, context);
        intent.setDataAndType(uri, getMimeType(file));
        return intent;
    }

    /**
     * From Android 7.0 on a file:// uri may not leave the app, so the uri comes from the app's
     * FileProvider and the intent is granted read access to it. Before that a plain file uri is
     * returned.
     */
    static Uri getFileUri(File file, Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A file:// uri gives its path. A content:// uri gives the _data column when the provider
     * has one, otherwise its display name. Returns null when neither is found.
     */
    static String getFilePathFromURI(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String path = queryColumn(context, contentUri, MediaStore.MediaColumns.DATA);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return queryColumn(context, contentUri, OpenableColumns.DISPLAY_NAME);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers without the column may throw instead of returning -1.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Type from the file extension; unknown extensions fall back to a wildcard type.
     */
    private static String getMimeType(File file) {
        String extension = FileUtils1.getExtensionName(file.getName()).toLowerCase(Locale.ROOT);
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
