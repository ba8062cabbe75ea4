/*
 * Opens a SQLite database through SQLiteOpenHelper at schema version 1; the name and the single
 * CREATE statement come from string helpers. onCreate runs that statement once and logs, and
 * onUpgrade leaves existing databases untouched.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class ConfigDbHelper extends SQLiteOpenHelper {
    public final static String placeholderA = null;
    public final static String placeholderB = null;
    public final static String placeholderC = null;
    public final static String placeholderD = null;
    public final static String placeholderE = null;
    public final static String placeholderF = null;
    public final static String placeholderG = null;
    public final static String placeholderH = null;
    private final static String placeholderI = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases already on disk. Because
     * onUpgrade is empty, their schema would stay as first created.
     */
    private final static int DB_VERSION = 1;

    public ConfigDbHelper(Context context) {
        super(context, StringDecoder3.closeButton(new byte[]{}, 110), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not yet exist, so this
        // statement runs once per install.
        db.execSQL(StringDecoder3.closeButton(new byte[]{}, 10));
        Log.d(StringDecoder3.closeButton(new byte[]{}, 217), SessionReporter.timer(new byte[]{}, 129));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
