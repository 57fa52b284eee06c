/*
 * Keeps one lazily created SQLite database named "YSDK_R" at version 1, with a single table,
 * report_cgi, whose rows hold a key, a type and a blob. An upgrade or a downgrade drops that table
 * and rebuilds it through onCreate, so stored rows do not survive a version change. Errors in
 * these schema steps are printed and swallowed.
 */
package com.tencent.ysdk.module.report.impl.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.database.BaseDatabase;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserDatabase;

public class ReportDatabase extends BaseDatabase {
	//单例
	private static volatile ReportDatabase instance;
	
	private ReportDatabase(Context context, String name, int version) {
		super(context, name, version);
	}
	
	
	/**
	 * Double-checked locking: the volatile field plus the recheck inside the lock mean that racing
	 * first callers build only one instance.
	 */
	public static ReportDatabase getInstance() {
		if (instance == null) {
			synchronized (QQUserDatabase.class) {
				if (instance == null) {
					// The context is read from SdkContext only on the first call, and every later
					// call reuses this instance.
					instance = new ReportDatabase(SdkContext.getInstance().getContext(), "YSDK_R", 1);
				}
			}
		}
		return instance;
	}


	/**
	 * IF NOT EXISTS keeps this harmless when it runs again after the drop in onUpgrade or
	 * onDowngrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS [").append("report_cgi").append("] (");
			sql.append("[ _id ] INTEGER PRIMARY KEY,");
			sql.append("key TEXT,");
			sql.append("type TEXT,");
			sql.append("blob BLOB");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS report_cgi");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rows are discarded on a version change, not migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("DROP TABLE IF EXISTS report_cgi");
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
