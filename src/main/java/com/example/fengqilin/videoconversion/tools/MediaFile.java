/*
 * Decides from a file path whether the app should offer the file for conversion.
 */
package com.example.fengqilin.videoconversion.tools;

/**
 * Tells the files the app can convert: a video or a gif, by its extension.
 */
public class MediaFile {

    public static boolean getFileTypeForFilePath(String path) {
        // The name is fully qualified because the library class has the same simple name as this
        // one. A path it does not recognise gives null, which counts as unsupported, as does any
        // audio type.
        String type = io.vov.vitamio.MediaFile.getFileType(path);
        return type != null && !type.startsWith("audio/");
    }
}
