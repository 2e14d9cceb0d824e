/*
 * Stand-in for the billing SDK's VIP record (billing is not rebuilt). Only a successful payment
 * would make a user VIP, and the stand-in never pays, so the state stays unpaid unless a test
 * sets it. getEndDate is the real date arithmetic of the trial period.
 */
package com.lafonapps.alipaycommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VipUtils {

    private static int vipState;
    private static int vipDuration;

    /** 1 for a VIP user, 0 otherwise. */
    public static int getVipState() {
        return vipState;
    }

    /** A tier code above 0 makes the user VIP; 0 takes it back. */
    public static void setUserVip(int vipTime) {
        vipState = vipTime > 0 ? 1 : 0;
    }

    public static int getVipDuration() {
        return vipDuration;
    }

    public static void keepVipDuration(int vipTime) {
        vipDuration = vipTime;
    }

    /** The "yyyy-MM-dd HH" date the given number of days after date. */
    public static String getEndDate(String date, int days) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }
}
