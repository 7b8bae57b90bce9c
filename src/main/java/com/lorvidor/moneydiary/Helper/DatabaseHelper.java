/*
 * Keeps expenses in one SQLite table created on first open through SQLiteOpenHelper. Inserts and
 * both queries use getWritableDatabase, and each query hands back an open Cursor that the caller
 * must read and close. Every column but ID is TEXT, so amounts are stored as strings.
 */
package com.lorvidor.moneydiary.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores one row per expense. Columns in order: id, date (dd-MM-yyyy text), money spent, reason,
 * description; the screens read them by index.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "money_diary.db";
    private static final String TABLE_NAME = "transactions_table";

    public DatabaseHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which wipes every stored row.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, DATE TEXT, MONEY TEXT, REASON TEXT, DESCRIPTION TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped, not migrated, so any version change empties it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns true when the row was stored.
     */
    public boolean addData(String date, String money, String reason, String description) {
        ContentValues values = new ContentValues();
        values.put("DATE", date);
        values.put("MONEY", money);
        values.put("REASON", reason);
        values.put("DESCRIPTION", description);
        // insert returns -1 instead of throwing when it fails, for instance when the table is
        // missing, and that becomes false here.
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    public Cursor getData() {
        // SELECT * gives columns in creation order, ID first, which is what index-based readers
        // depend on.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /**
     * Rows whose date text equals the given dd-MM-yyyy string.
     */
    public Cursor getDateData(String date) {
        // An exact text match with the date bound as a parameter, so "1-12-2026" never matches a
        // row stored as "01-12-2026".
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE DATE = ?", new String[]{date});
    }
}
