/*
 * Stand-in for PictureSelector's PictureMimeType (not served): the kind of media to pick.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofVideo() {
        return 2;
    }
}
