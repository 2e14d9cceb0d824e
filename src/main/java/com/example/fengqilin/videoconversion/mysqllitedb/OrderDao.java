/*
 * SQLite storage for the two video lists, kept in one table. Each public method opens a database
 * from the helper and closes it before returning. Rows are matched by path plus list flag when
 * deleting or renaming, and by path alone when a file moves. The table has no unique constraint,
 * so inserting the same path twice makes two rows. Delete and update then act on both of them.
 */
package com.example.fengqilin.videoconversion.mysqllitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.fengqilin.videoconversion.VideoModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the listed videos. A row's isConversion flag tells the source list (false) from the
 * converted list (true); its path identifies it.
 */
public class OrderDao {

    private static final String TABLE = "video_order";
    private static final String NAME = "fileName";
    private static final String FORMAT = "format";
    private static final String TIME = "timeString";
    private static final String SIZE = "fileSize";
    private static final String PATH = "fileImagePath";
    private static final String CONVERSION = "isConversion";
    /**
     * The placeholders bind the path first and the flag second; rowArgs builds its array in that
     * same order.
     */
    private static final String ROW = PATH + " = ? AND " + CONVERSION + " = ?";

    private final OrderDBHelper helper;

    public OrderDao(Context context) {
        helper = new OrderDBHelper(context);
    }

    public boolean isDataExist(boolean isConversion) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // The flag goes in as "1" or "0". The column's INTEGER affinity makes these text
            // arguments match the stored 1 and 0.
            return DatabaseUtils.queryNumEntries(db, TABLE, CONVERSION + " = ?", new String[]{flag(isConversion)}) > 0;
        } finally {
            db.close();
        }
    }

    public List<VideoModels> getAllDate(boolean isConversion) {
        List<VideoModels> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The columns are read back by index 0 to 4 in this projection order and passed
        // positionally to VideoModels, so the two must change together. Ordering by _id returns
        // rows in insertion order.
        Cursor cursor = db.query(TABLE, new String[]{FORMAT, NAME, TIME, SIZE, PATH},
                CONVERSION + " = ?", new String[]{flag(isConversion)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new VideoModels(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), isConversion));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * This method is static, so it opens its own helper instead of using an instance. The
     * transaction makes the whole list commit as one batch.
     */
    public static void insertListToData(Context context, List<VideoModels> list) {
        SQLiteDatabase db = new OrderDBHelper(context).getWritableDatabase();
        try {
            db.beginTransaction();
            for (VideoModels models : list) {
                ContentValues values = new ContentValues();
                values.put(NAME, models.getFileName());
                values.put(FORMAT, models.getFormat());
                values.put(TIME, models.getTimeString());
                values.put(SIZE, models.getFileSize());
                values.put(PATH, models.getFileImagePath());
                values.put(CONVERSION, models.getIsConversion() ? 1 : 0);
                db.insert(TABLE, null, values);
            }
            // Without this mark, endTransaction would roll back every insert in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * This removes every row with this path in this list and reports whether at least one went.
     */
    public boolean deleteOrder(VideoModels models) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            return db.delete(TABLE, ROW, rowArgs(models)) > 0;
        } finally {
            db.close();
        }
    }

    public boolean updateOrder(VideoModels models, String name) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        // Only the display name changes; the path, which is the row key, stays the same.
        return update(values, ROW, rowArgs(models));
    }

    /**
     * Points every row of the moved file at its new path.
     */
    public boolean updatePath(VideoModels models, String newPath) {
        ContentValues values = new ContentValues();
        values.put(PATH, newPath);
        // The rows are found by the model's current path, so this must run before the model takes
        // the new path. MyTools.rename keeps that order.
        return update(values, PATH + " = ?", new String[]{models.getFileImagePath()});
    }

    private boolean update(ContentValues values, String where, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // True means at least one row changed; an unknown path gives false.
            return db.update(TABLE, values, where, args) > 0;
        } finally {
            db.close();
        }
    }

    private static String[] rowArgs(VideoModels models) {
        return new String[]{models.getFileImagePath(), flag(models.getIsConversion())};
    }

    private static String flag(boolean isConversion) {
        return isConversion ? "1" : "0";
    }

    private static class OrderDBHelper extends SQLiteOpenHelper {

        OrderDBHelper(Context context) {
            super(context, "videoconversion.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT _id keeps the insertion order that getAllDate sorts by.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + NAME + " TEXT, " + FORMAT + " TEXT, " + TIME + " TEXT, " + SIZE + " TEXT, "
                    + PATH + " TEXT, " + CONVERSION + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
