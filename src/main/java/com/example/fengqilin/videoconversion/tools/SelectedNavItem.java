/*
 * Holds the highlighted list position for the whole app process.
 */
package com.example.fengqilin.videoconversion.tools;

/**
 * Position of the highlighted row in the list on screen; -1 when none is highlighted.
 */
public class SelectedNavItem {

    /**
     * Because this value is static, every screen reads and writes the same value until the process
     * ends.
     */
    private static int slectedNavItem = -1;

    public static int getSlectedNavItem() {
        return slectedNavItem;
    }

    public static void setSlectedNavItem(int item) {
        slectedNavItem = item;
    }
}
