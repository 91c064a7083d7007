/*
 * Keeps one process-wide SQLite helper over parkinglot.db. createDatabase must be called first; it
 * closes and replaces any earlier helper. The static selectors then read through that helper, and
 * both go through one private select that maps every row to a ParkingCoordVo. onCreate builds both
 * tables only when the database file does not exist yet.
 */
package com.dranerel.parkinglot.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranerel.parkinglot.vo.ParkingCoordVo;

import java.util.ArrayList;

/**
 * The app's database of parking-lot coordinates by name: parking_coord holds the collected ones,
 * parking_manual the manual corrections, whose mode is "edit" (move the lot) or "n" (change
 * nothing). The tables are created on first run and kept across starts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "parkinglot.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Set by createDatabase; select dereferences it, so reading before createDatabase fails.
     */
    private static DatabaseHelper databaseHelper;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void createDatabase(Context context) {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        // The application context keeps the static helper from holding a reference to the calling
        // Activity.
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
        // Opening the database here makes onCreate run now, so both tables exist before any
        // select.
        databaseHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An empty x or y means the coordinate is unknown.
        db.execSQL("CREATE TABLE parking_coord (name TEXT NOT NULL, x TEXT NOT NULL DEFAULT '', y TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE parking_manual (name TEXT NOT NULL, x TEXT NOT NULL DEFAULT '', y TEXT NOT NULL DEFAULT '', mode TEXT NOT NULL DEFAULT 'n')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * parking_coord has no mode column, so select sets no mode on these rows.
     */
    public static ArrayList<ParkingCoordVo> selectParkingList() {
        return select("SELECT name, x, y FROM parking_coord");
    }

    public static ArrayList<ParkingCoordVo> selectParkingManualList() {
        return select("SELECT name, x, y, mode FROM parking_manual");
    }

    /**
     * Rows come in the order they were stored. A fourth column, where the query has one, is the
     * row's mode.
     */
    private static ArrayList<ParkingCoordVo> select(String sql) {
        ArrayList<ParkingCoordVo> list = new ArrayList<>();
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                ParkingCoordVo vo = new ParkingCoordVo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                // Only the parking_manual query returns four columns; for example, a row whose
                // mode is 'edit' yields vo.mode "edit".
                if (cursor.getColumnCount() > 3) {
                    vo.mode = cursor.getString(3);
                }
                list.add(vo);
            }
        } finally {
            // Closed in finally, so a read that throws still releases the cursor.
            cursor.close();
        }
        return list;
    }
}
