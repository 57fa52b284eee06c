/*
 * Owns the SQLite schema that the QQ and WeChat login stores share, plus the profile cache.
 * getInstance rebuilds the singleton whenever the SDK context object changes, so callers fetch it
 * on each use rather than keeping a reference. Both login DAOs write through this instance.
 * saveUserInfo and readUserInfo key profiles by platform value and openid, so one openid can have
 * both a QQ and a WX profile.
 */
package com.tencent.ysdk.module.user.impl.qq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.database.BaseDatabase;
import com.tencent.ysdk.module.user.impl.UserInfo;

/**
 * The login database "YSDK_U": the QQ records (qq_login), the WX records (wx_login) and the
 * cached profiles of both (user_info). One per application context.
 */
public class QQUserDatabase extends BaseDatabase {
	private static volatile QQUserDatabase instance;

	/**
	 * The context this instance was built for; getInstance compares against it to decide whether
	 * to rebuild.
	 */
	private final Context context;

	private QQUserDatabase(Context context) {
		super(context, "YSDK_U", 1);
		this.context = context;
	}

	public static QQUserDatabase getInstance() {
		Context context = SdkContext.getInstance().getContext();
		synchronized (QQUserDatabase.class) {
			// The comparison is by identity, so a distinct Context object, even one for the same
			// application, replaces the cached instance with a new one.
			if (instance == null || instance.context != context) {
				instance = new QQUserDatabase(context);
			}
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// open_id is the primary key, so replace on the same openid overwrites that user's row,
		// while a new openid adds a row.
		db.execSQL("CREATE TABLE IF NOT EXISTS qq_login (open_id TEXT PRIMARY KEY, access_token TEXT,"
				+ " access_token_expire INTEGER, pay_token TEXT, pay_token_expire INTEGER, pf TEXT, pf_key TEXT,"
				+ " nick_name TEXT, reg_channel TEXT, user_type INTEGER, create_timestamp INTEGER,"
				+ " update_timestamp INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS wx_login (open_id TEXT PRIMARY KEY, access_token TEXT,"
				+ " access_token_expire INTEGER, refresh_token TEXT, refresh_token_expire INTEGER, union_id TEXT,"
				+ " pf TEXT, pf_key TEXT, nick_name TEXT, reg_channel TEXT, user_type INTEGER,"
				+ " update_timestamp INTEGER)");
		// The composite key (platform, open_id) makes a profile save replace only the row for that
		// platform and user.
		db.execSQL("CREATE TABLE IF NOT EXISTS user_info (platform INTEGER, open_id TEXT, nick_name TEXT,"
				+ " picture TEXT, PRIMARY KEY (platform, open_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all three tables and recreates them, losing stored logins and
		// profiles. Because the constructor fixes the version at 1, this runs only once that
		// number is raised.
		db.execSQL("DROP TABLE IF EXISTS qq_login");
		db.execSQL("DROP TABLE IF EXISTS wx_login");
		db.execSQL("DROP TABLE IF EXISTS user_info");
		onCreate(db);
	}

	public void saveUserInfo(ePlatform platform, UserInfo info) {
		ContentValues values = new ContentValues();
		// Stored as an integer. readUserInfo later passes the same value as a string, and it still
		// matches because the column's INTEGER affinity converts the string operand before
		// comparing.
		values.put("platform", platform.val());
		values.put("open_id", info.openId);
		values.put("nick_name", info.nickName);
		values.put("picture", info.pictureBase);
		// replace acts as INSERT OR REPLACE, so an existing row with the same platform and openid
		// is overwritten rather than duplicated.
		getWritableDatabase().replace("user_info", null, values);
	}

	/**
	 * The cached profile of a user, or null.
	 */
	public UserInfo readUserInfo(ePlatform platform, String openId) {
		// The primary key allows at most one matching row.
		Cursor cursor = query("user_info", null, "platform = ? AND open_id = ?",
				new String[] { String.valueOf(platform.val()), openId }, null, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			UserInfo info = new UserInfo();
			info.openId = cursor.getString(cursor.getColumnIndexOrThrow("open_id"));
			info.nickName = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"));
			info.setPictureBase(platform, cursor.getString(cursor.getColumnIndexOrThrow("picture")));
			return info;
		} finally {
			// The finally block closes the cursor on every path, the early null return included.
			cursor.close();
		}
	}
}
