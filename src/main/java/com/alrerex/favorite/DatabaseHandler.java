/*
 * Stores favourite stories in one SQLite table, with the story id as primary key and one text
 * column for each of a Pojo's twelve fields. Writes go through AddtoFavorite and RemoveFav, and
 * reads go through query. Each method opens the database and closes it before returning, so no
 * connection is held between calls.
 */
package com.alrerex.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite stories, kept in SQLite: one row a story, keyed by its story id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favorites";
    private static final String TABLE_FAVORITE = "favorite";
    /**
     * The order matters: AddtoFavorite pairs these names with its values array by index, and query
     * reads cursor columns 0 to 11 in this order into Pojo's long constructor.
     */
    private static final String[] COLUMNS = {"id", "chron", "title", "subtitle", "des", "passages", "des2", "passages2", "des3", "passages3", "des4", "passages4"};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (id TEXT PRIMARY KEY, chron TEXT, title TEXT, subtitle TEXT,"
                + " des TEXT, passages TEXT, des2 TEXT, passages2 TEXT, des3 TEXT, passages3 TEXT, des4 TEXT, passages4 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored favourites are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    /** Adds the story, or replaces the row that has its id. */
    public void AddtoFavorite(Pojo pojo) {
        // The getters must stay in the same order as COLUMNS, because the loop below pairs the two
        // arrays by index.
        String[] values = {
                pojo.getSId(), pojo.getSChron(),
                pojo.getSTitle(),
                pojo.getSSubTitle(),
                pojo.getSDes(),
                pojo.getSPassages(),
                pojo.getSDes2(),
                pojo.getSPassages2(),
                pojo.getSDes3(),
                pojo.getSPassages3(),
                pojo.getSDes4(),
                pojo.getSPassages4()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // REPLACE deletes the row that has the same id and inserts the new one, so adding a story
        // again overwrites it instead of failing on the primary key.
        db.insertWithOnConflict(TABLE_FAVORITE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void RemoveFav(Pojo pojo) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_FAVORITE, "id = ?", new String[]{pojo.getSId()});
        db.close();
    }

    /** The row of this story id: empty when it is no favourite. */
    public List<Pojo> getFavRow(String id) {
        // Returns at most one row, because id is the primary key.
        return query("id = ?", new String[]{id});
    }

    /** Every favourite, in the order they were added. */
    public List<Pojo> getAllData() {
        return query(null, null);
    }

    private List<Pojo> query(String selection, String[] selectionArgs) {
        List<Pojo> rows = new ArrayList<Pojo>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by rowid; a story replaced by AddtoFavorite is inserted as a new row, so it
        // usually moves to the end of the list.
        Cursor cursor = db.query(TABLE_FAVORITE, COLUMNS, selection, selectionArgs, null, null, "rowid");
        while (cursor.moveToNext()) {
            rows.add(new Pojo(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11)));
        }
        cursor.close();
        db.close();
        return rows;
    }
}
