/*
 * Stand-in for DialogUI's TieBean (not served): one titled entry of a sheet dialog.
 */
package com.dou361.dialogui.bean;

public class TieBean {

    private final String title;

    public TieBean(String title) {
        this.title = title;
    }
}
