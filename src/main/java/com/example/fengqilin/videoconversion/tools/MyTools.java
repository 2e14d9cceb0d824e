/*
 * File and media helpers for the video lists. They split names at the last dot, measure files or
 * folders as readable sizes, map Uris to paths and paths to shareable Uris, and fill MediaStore
 * values for new videos. rename ties the file on disk to OrderDao by moving the file first and
 * then updating the stored path before the model changes.
 */
package com.example.fengqilin.videoconversion.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.fengqilin.videoconversion.VideoModels;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Locale;

public class MyTools {

    /**
     * "clip.mp4" gives "clip"; a name without a dot is returned as it is.
     */
    public static String getFileNameNoEx(String filename) {
        // lastIndexOf splits at the final dot, so "a.b.mp4" gives "a.b" and ".nomedia" gives "".
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? filename : filename.substring(0, dot);
    }

    /**
     * "clip.mp4" gives "mp4"; a name without a dot has no extension, "".
     */
    public static String getExtensionName(String filename) {
        // Only the part after the final dot is kept, so "a.b.mp4" gives "mp4" and "clip." gives
        // "".
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    /**
     * Size of the file, or of everything in the folder, in B, KB, MB or GB.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        double size = getSize(new File(filePath));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Each step divides by 1024 up to GB: 1536000 bytes becomes 1500 KB and then "1.46MB".
        // Anything past GB stays in GB, such as "2048.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long getSize(File file) {
        // listFiles gives null for anything that is not a readable folder, so that case uses the
        // file's own length. A missing path has length 0 and shows "0.00B".
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    public static boolean isFileExit(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false for a missing path or a folder that still has contents.
        return new File(path).delete();
    }

    /**
     * The file behind a file:// Uri or a content:// Uri that has a data column.
     */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the MediaStore data column is asked for; providers without it end in the
            // exception below.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // This is reached for any other scheme, a null or empty cursor, or a null data value.
        throw new URISyntaxException(uri.toString(), "no file path for this Uri");
    }

    /**
     * A Uri that another app may read: from the app's FileProvider from Android 7 on.
     */
    public static Uri parUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must equal the authority
            // the FileProvider is declared with.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * MediaStore values that register a new video file, under external storage, taken at the
     * given time.
     */
    public static ContentValues getVideoContentValues(Context context, File file, String mimeType, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, getFileNameNoEx(file.getName()));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        // DATE_TAKEN is in milliseconds, but DATE_MODIFIED and DATE_ADDED are in seconds, hence
        // the division.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 MediaStore takes the folder under external storage, not the path.
            String storage = Environment.getExternalStorageDirectory().getPath();
            // For example, with storage "/storage/emulated/0" and parent
            // "/storage/emulated/0/Movies/out", this gives "Movies/out". The file must lie under
            // external storage for the substring to be right.
            values.put(MediaStore.Video.Media.RELATIVE_PATH, file.getParent().substring(storage.length() + 1));
        } else {
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        }
        // The size is read now, so the file should already be fully written.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Renames the row's file on disk to newName (plus its format when keepExtension is set) and
     * stores the new path. Fails, changing nothing, when a file of that name is already there.
     */
    public static boolean rename(VideoModels models, String newName, boolean keepExtension, OrderDao orderDao) {
        File file = new File(models.getFileImagePath());
        // With keepExtension, the name "trip" and format "mp4" give "trip.mp4" in the same folder.
        File target = new File(file.getParentFile(), keepExtension ? newName + "." + models.getFormat() : newName);
        // The exists check comes first so an existing file is never overwritten. A failed renameTo
        // also returns false before anything is stored.
        if (target.exists() || !file.renameTo(target)) {
            return false;
        }
        // The database is updated before the model because updatePath finds the rows by the
        // model's old path.
        orderDao.updatePath(models, target.getPath());
        models.setFileImagePath(target.getPath());
        return true;
    }
}
