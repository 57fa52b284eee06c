/*
 * Maps QQUserLoginRet to rows of qq_login and back, and passes QQ profile caching to
 * QQUserDatabase under ePlatform.QQ. The methods that touch qq_login are synchronized on this
 * class, so a save, a read and a clear never interleave with each other. The profile methods do
 * not take that lock. save stamps update_timestamp and readLast picks the largest one, so the user
 * saved last is the user read back.
 */
package com.tencent.ysdk.module.user.impl.qq.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.database.BaseTableModel;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.qq.QQUserLoginRet;

/**
 * The stored QQ login records, one per openid, and the cached QQ profiles.
 */
public class QQUserLoginDb extends BaseTableModel {
	private static final String TABLE = "qq_login";

	/**
	 * Inserts or replaces the user's record, stamping update_timestamp (ms).
	 */
	public static synchronized void save(QQUserLoginRet ret) {
		// The stamp is also written into the caller's object, so the caller sees the stored time.
		// For example, saving user A, then B, then A again leaves two rows, and readLast returns
		// A.
		ret.update_timestamp = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("open_id", ret.open_id);
		values.put("access_token", ret.accessToken);
		values.put("access_token_expire", ret.accessTokenExpiration);
		values.put("pay_token", ret.payToken);
		values.put("pay_token_expire", ret.payTokenExpiration);
		values.put("pf", ret.pf);
		values.put("pf_key", ret.pf_key);
		values.put("nick_name", ret.nick_name);
		values.put("reg_channel", ret.reg_channel);
		values.put("user_type", ret.user_type);
		// create_timestamp is stored as the caller set it; only update_timestamp is stamped here.
		values.put("create_timestamp", ret.create_timestamp);
		values.put("update_timestamp", ret.update_timestamp);
		QQUserDatabase.getInstance().getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * The most recently saved record; with none, an empty record whose tokens have expired.
	 */
	public static synchronized QQUserLoginRet readLast() {
		// Starts as an empty record with platform 1 (QQ) and expirations of 0, which is what the
		// caller gets when the table is empty.
		QQUserLoginRet ret = new QQUserLoginRet();
		ret.platform = 1;
		// Sorting by update_timestamp descending with limit "1" returns only the newest row. If
		// two rows share the same timestamp, SQLite does not define which of them comes first.
		Cursor cursor = QQUserDatabase.getInstance().query(TABLE, null, null, null, null, null,
				"update_timestamp DESC", "1");
		try {
			if (cursor.moveToFirst()) {
				ret.open_id = cursor.getString(cursor.getColumnIndexOrThrow("open_id"));
				ret.accessToken = cursor.getString(cursor.getColumnIndexOrThrow("access_token"));
				ret.accessTokenExpiration = cursor.getLong(cursor.getColumnIndexOrThrow("access_token_expire"));
				ret.payToken = cursor.getString(cursor.getColumnIndexOrThrow("pay_token"));
				ret.payTokenExpiration = cursor.getLong(cursor.getColumnIndexOrThrow("pay_token_expire"));
				ret.pf = cursor.getString(cursor.getColumnIndexOrThrow("pf"));
				ret.pf_key = cursor.getString(cursor.getColumnIndexOrThrow("pf_key"));
				ret.nick_name = cursor.getString(cursor.getColumnIndexOrThrow("nick_name"));
				ret.reg_channel = cursor.getString(cursor.getColumnIndexOrThrow("reg_channel"));
				ret.user_type = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
				ret.create_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("create_timestamp"));
				ret.update_timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("update_timestamp"));
			}
		} finally {
			cursor.close();
		}
		return ret;
	}

	/**
	 * Deletes every QQ login row; cached QQ profiles in user_info remain.
	 */
	public static synchronized void clear() {
		QQUserDatabase.getInstance().delete(TABLE, null, null);
	}

	/**
	 * Not synchronized on this class, so it may run concurrently with save or readLast.
	 */
	public static void saveUserInfo(UserInfo info) {
		QQUserDatabase.getInstance().saveUserInfo(ePlatform.QQ, info);
	}

	public static UserInfo getUserInfo(String openId) {
		return QQUserDatabase.getInstance().readUserInfo(ePlatform.QQ, openId);
	}
}
