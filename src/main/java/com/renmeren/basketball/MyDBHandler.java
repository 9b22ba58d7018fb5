/*
 * Keeps scores in a single SQLite table through SQLiteOpenHelper, which opens the file on first
 * use and calls onCreate when the table does not exist yet. addScore writes one row at a time,
 * getAllData reads the rows back in insertion order, and getHighScore folds those rows into the
 * largest numeric score. Both columns are TEXT, so scores are parsed back to int only when
 * compared.
 */
package com.renmeren.basketball;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The score table. Every screen adds rows to it; the game screen shows the highest score recorded
 * as its high score.
 */
public class MyDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "scoreDB.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SCORES = "scores";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SCORE = "score";
    private static final String COLUMN_VALUE = "value";

    public MyDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each row a rising _id, which getAllData uses as its sort order.
        db.execSQL("CREATE TABLE " + TABLE_SCORES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_SCORE + " TEXT, " + COLUMN_VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored score before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORES);
        onCreate(db);
    }

    public void addScore(ScoreDB scoreDB) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SCORE, scoreDB.score);
        values.put(COLUMN_VALUE, scoreDB.value);
        getWritableDatabase().insert(TABLE_SCORES, null, values);
    }

    public int getScoreCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SCORES);
    }

    public List<ScoreDB> getAllData() {
        List<ScoreDB> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_SCORES, new String[]{COLUMN_SCORE, COLUMN_VALUE},
                null, null, null, null, COLUMN_ID)) {
            // Indexes 0 and 1 follow the projection above: score, then value.
            while (cursor.moveToNext()) {
                rows.add(new ScoreDB(cursor.getString(0), cursor.getString(1)));
            }
        }
        return rows;
    }

    /**
     * The highest score recorded. A stored score that is not a number counts as 0.
     */
    public int getHighScore() {
        int best = 0;
        for (ScoreDB row : getAllData()) {
            try {
                // Example: rows "350" and "null" give max(0, 350) = 350, and "null" throws and is
                // skipped. With no rows, or only negative scores, the result stays 0.
                best = Math.max(best, Integer.parseInt(row.score));
            } catch (NumberFormatException e) {
                // Not a number: counts as 0.
            }
        }
        return best;
    }
}
