/*
 * Creates and upgrades the SQLite file gamebox.db at schema version 2. It holds one usage table of
 * timestamped, typed records that each carry a text parameter.
 */
package com.solbelor.gamebox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class UsageDbHelper extends SQLiteOpenHelper
{
    protected static final String TABLE_USAGE = "usage";

    public UsageDbHelper(Context context)
    {
        super(context, "gamebox.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table usage (_id INTEGER PRIMARY KEY AUTOINCREMENT,dateTime INTEGER,recordType INTEGER,paramString TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        Log.e("GameBoxDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will integrade all old data.");
        database.execSQL("DROP TABLE IF EXISTS usage");
        onCreate(database);
    }
}
