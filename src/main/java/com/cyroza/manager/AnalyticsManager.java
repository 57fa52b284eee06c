/*
 * Interface for reporting a game user's profile under an integer action code, through either
 * analyticsUser or analyticsBI. GameUserInfo carries the data as plain public string fields.
 */
package com.cyroza.manager;

import com.cyroza.utils.NotProguard;

public interface AnalyticsManager extends NotProguard{
	//游戏用户角色信息上传的类型
	public static final int ANALYTICS_TYPE_SET_GAME_INFO = 0;

	/**
	 * These BI codes sit in their own range, starting at 10, apart from code 0 above.
	 */
	public static final int ANALYTICS_TYPE_BI_LOGIN = 10;
	public static final int ANALYTICS_TYPE_BI_TUTORIAL = 11;
	public static final int ANALYTICS_TYPE_BI_HEARTBEAT = 12;

	/**
	 * Every field is a String, including numeric-looking ones such as level and age; fields left
	 * unset stay null.
	 */
	public class GameUserInfo implements NotProguard{
		public String channelId;
		public String userId;
		public String userName;
		public String gameUserId;
		public String gameUserName;
		public String serverName;
		public String serverId;
		public String registTime;
		public String firstexperienceStep;
		public String age;
		public String gender;
		public String level;
		public String vipLevel;
		public String userDays;
	}

	public void analyticsUser(int action,GameUserInfo info);
	public void analyticsBI(int action,GameUserInfo info);	
}
