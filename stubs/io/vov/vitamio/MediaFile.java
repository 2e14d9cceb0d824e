/*
 * Stand-in for Vitamio's MediaFile (Vitamio is not served): a file's MIME type by its extension,
 * for the formats the app converts to and plays.
 */
package io.vov.vitamio;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only the extension after the last dot is looked up, case-insensitively; a path with no dot, or
 * with an unlisted extension, gives null.
 */
public class MediaFile {

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/x-m4v");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("avi", "video/x-msvideo");
        TYPES.put("flv", "video/x-flv");
        TYPES.put("ts", "video/mp2t");
        TYPES.put("mpg", "video/mpeg");
        TYPES.put("mpeg", "video/mpeg");
        TYPES.put("vob", "video/mpeg");
        TYPES.put("mxf", "application/mxf");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("webm", "video/webm");
        TYPES.put("wmv", "video/x-ms-wmv");
        TYPES.put("h264", "video/h264");
        TYPES.put("gif", "image/gif");
        TYPES.put("mp3", "audio/mpeg");
    }

    /**
     * The MIME type of the path's extension, or null for a file the player does not take.
     */
    public static String getFileType(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
