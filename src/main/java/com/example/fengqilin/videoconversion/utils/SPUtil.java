/*
 * Stores the "already used" flags for the settings rows in one private SharedPreferences file.
 * init must run once before any getter or setter, because they all use the static handle it sets.
 */
package com.example.fengqilin.videoconversion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the settings rows: true once a row has been used, so its red dot goes.
 */
public class SPUtil {

    private static final String SURVEY_DOT = "SurveyDot";
    private static final String FEEDBACK_DOT = "FeedbackDot";
    private static final String QQ_CONTACT_DOT = "QqContactDot";

    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used so that the stored handle does not keep an activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences("sputil", Context.MODE_PRIVATE);
    }

    public static boolean getSurveyDot() {
        // A key that was never written reads as false, meaning the dot still shows.
        return sp.getBoolean(SURVEY_DOT, false);
    }

    public static void putSurveyDot(boolean used) {
        // apply writes in the background, but later reads in this process already see the new
        // value.
        sp.edit().putBoolean(SURVEY_DOT, used).apply();
    }

    public static boolean getFeedbackDot() {
        return sp.getBoolean(FEEDBACK_DOT, false);
    }

    public static void putFeedbackDot(boolean used) {
        sp.edit().putBoolean(FEEDBACK_DOT, used).apply();
    }

    public static boolean getQqContactDot() {
        return sp.getBoolean(QQ_CONTACT_DOT, false);
    }

    public static void putQqContactDot(boolean used) {
        sp.edit().putBoolean(QQ_CONTACT_DOT, used).apply();
    }
}
