/*
 * Gives static access to the usage table through one shared writable database. init must run
 * before loadAll, insert or delete, since they use the database opened there, and later init calls
 * only replace the stored context. loadAll reads every row in _id order into UsageRecord objects.
 * insert adds one row and returns its new id, and delete removes one row by id.
 */
package com.solbelor.gamebox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public final class UsageStore
{
    /**
     * Opened once by init and kept afterwards; it is null until then.
     */
    private static SQLiteDatabase database = null;
    protected static Context appContext = null;

    public static void init(Context context)
    {
        appContext = context;
        if (database == null)
        {
            UsageDbHelper helper = new UsageDbHelper(context);
            database = helper.getWritableDatabase();
        }
    }

    public static List loadAll()
    {
        Cursor cursor = null;

        List list = new LinkedList();
        try
        {
            // Ascending _id returns records in insertion order, because the autoincrement id only
            // grows.
            cursor = database.query(UsageDbHelper.TABLE_USAGE, null, null, null, null, null, "_id asc");

            while (cursor.moveToNext())
            {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                long dateTime = cursor.getLong(cursor.getColumnIndex("dateTime"));
                int recordType = cursor.getInt(cursor.getColumnIndex("recordType"));
                String paramString = cursor.getString(cursor.getColumnIndex("paramString"));

                UsageRecord record = new UsageRecord();
                record.recordId = id;
                record.dateTime = dateTime;
                record.recordType = recordType;
                record.paramString = paramString;
                list.add(record);
            }
        }
        finally
        {
            // The cursor is closed even when reading a row throws. It stays null if the query
            // itself throws.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }

    public static boolean delete(long recordId)
    {
        // Returns true only when exactly one row matched, so an unknown id deletes nothing and
        // gives false.
        return 1 == database.delete(UsageDbHelper.TABLE_USAGE, "_id=?", new String[] { recordId + "" });
    }

    public static long insert(UsageRecord record)
    {
        ContentValues values = new ContentValues();
        values.put("dateTime", Long.valueOf(record.dateTime));
        values.put("recordType", Integer.valueOf(record.recordType));
        values.put("paramString", record.paramString);
        // The record's recordId is not used here, because the database assigns _id.
        // SQLiteDatabase.insert returns -1 on failure.
        return database.insert(UsageDbHelper.TABLE_USAGE, null, values);
    }
}
