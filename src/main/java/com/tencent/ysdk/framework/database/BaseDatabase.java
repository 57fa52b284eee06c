/*
 * Thin SQLiteOpenHelper base whose delete, insert and query each open the writable database and
 * pass their arguments straight through; subclasses still supply onCreate and onUpgrade.
 */
package com.tencent.ysdk.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SDK database; inserts, deletes and queries go through the one writable database.
 */
public abstract class BaseDatabase extends SQLiteOpenHelper {
	public BaseDatabase(Context context, String name, int version) {
		// The null cursor factory means the default cursors are used.
		super(context, name, null, version);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Returns the new row id, or -1 on error, as SQLiteDatabase.insert does.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * Queries also use the writable handle, so the first call of any kind may create or upgrade
	 * the database.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
}
