/*
 * Maps WXUserLoginRet to rows of wx_login, which lives in the same database as the QQ logins, and
 * passes WeChat profile caching to QQUserDatabase under ePlatform.WX. Methods touching wx_login
 * are synchronized on this class. That lock is separate from QQUserLoginDb's, so QQ and WeChat
 * writes can overlap. getLastLoginRet returns the row save stamped last. The table has no
 * create_timestamp column, so that field is neither stored nor restored.
 */
package com.tencent.ysdk.module.user.impl.wx.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.database.BaseTableModel;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserDatabase;
import com.tencent.ysdk.module.user.impl.wx.WXUserLoginRet;

/**
 * The stored WeChat login records, one per openid (in the login database), and the cached WeChat
 * profiles.
 */
public class WXUserDao extends BaseTableModel {
	private static final String TABLE = "wx_login";

	/**
	 * Inserts or replaces the user's record, stamping update_timestamp (ms).
	 */
	public static synchronized void saveLoginRet(WXUserLoginRet ret) {
		// The stamp is also written into the caller's object; getLastLoginRet orders by it, so the
		// user saved last becomes the one read back.
		ret.update_timestamp = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		// open_id is the primary key, so saving the same user again replaces that row. A record
		// with an empty open_id is stored under the key "", just like any other value.
		values.put("open_id", ret.open_id);
		values.put("access_token", ret.accessToken);
		values.put("access_token_expire", ret.accessTokenExpire);
		values.put("refresh_token", ret.refreshToken);
		values.put("refresh_token_expire", ret.refreshTokenExpire);
		values.put("union_id", ret.unionId);
		values.put("pf", ret.pf);
		values.put("pf_key", ret.pf_key);
		values.put("nick_name", ret.nick_name);
		values.put("reg_channel", ret.reg_channel);
		values.put("user_type", ret.user_type);
		values.put("update_timestamp", ret.update_timestamp);
		// Writes to the database that QQUserDatabase owns, the same file as the QQ logins.
		QQUserDatabase.getInstance().getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * The most recently saved record; with none, an empty record with no refresh token.
	 */
	public static synchronized WXUserLoginRet getLastLoginRet() {
		// Starts as an empty record with platform 2 (WX) and an empty refresh token, which is what
		// the caller gets when the table is empty.
		WXUserLoginRet ret = new WXUserLoginRet();
		ret.platform = 2;
		// Sorting descending with limit "1" returns only the newest row; among rows with equal
		// timestamps, SQLite does not define which comes first.
		Cursor cursor = QQUserDatabase.getInstance().query(TABLE, null, null, null, null, null,
				"update_timestamp DESC", "1");
		try {
			if (cursor.moveToFirst()) {
				ret.open_id = cursor.getString(cursor.getColumnIndexOrThrow("open_id"));
				ret.accessToken = cursor.getString(cursor.getColumnIndexOrThrow("access_token"));
				ret.accessTokenExpire = cursor.getLong(cursor.getColumnIndexOrThrow("access_token_expire"));
				ret.refreshToken = cursor.getString(cursor.getColumnIndexOrThrow("refresh_token"));
				ret.refreshTokenExpire = cursor.getLong(cursor.getColumnIndexOrThrow("refresh_token_expire"));
				ret.unionId = cursor.getString(cursor.getColumnIndexOrThrow("union_id"));
				ret.pf = cursor.getString(cursor.getColumnIndexOrThrow("pf"));
				ret.pf_key = cursor.getString(cursor.getColumnIndexOrThrow("pf_key"));
				ret.nick_name = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"));
				ret.reg_channel = cursor.getString(cursor.getColumnIndexOrThrow("reg_channel"));
				ret.user_type = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
				ret.update_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("update_timestamp"));
			}
		} finally {
			cursor.close();
		}
		return ret;
	}

	/**
	 * Counts every stored WeChat login, not only the last one. queryNumEntries returns a long, and
	 * the result is cast to int.
	 */
	public static synchronized int getUserCount() {
		return (int) DatabaseUtils.queryNumEntries(QQUserDatabase.getInstance().getWritableDatabase(), TABLE);
	}

	/**
	 * Deletes every WeChat login row; cached WeChat profiles in user_info remain.
	 */
	public static synchronized void clear() {
		QQUserDatabase.getInstance().delete(TABLE, null, null);
	}

	/**
	 * Not synchronized on this class, so it may run concurrently with saveLoginRet or
	 * getLastLoginRet.
	 */
	public static void saveUserInfo(UserInfo info) {
		QQUserDatabase.getInstance().saveUserInfo(ePlatform.WX, info);
	}

	/**
	 * Returns null when no WeChat profile is cached for this openid.
	 */
	public static UserInfo getUserInfo(String openId) {
		return QQUserDatabase.getInstance().readUserInfo(ePlatform.WX, openId);
	}
}
