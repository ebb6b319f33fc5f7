/*
 * Plain holder for one usage table row, where recordId maps to the _id column and paramString
 * starts empty.
 */
package com.solbelor.gamebox.database;

public final class UsageRecord
{
    public long recordId;
    public long dateTime;
    public int recordType;
    public String paramString = "";
}
