/*
 * Holds the app's custom permission name as a string constant.
 */
package com.example.fengqilin.videoconversion;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.xinmang.videoconvert.permission.C2D_MESSAGE";
    }
}
