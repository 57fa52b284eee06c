package com.peltetra.framework;

/**
 * The game's user, handed to the user plugin. logType: "0" login, "1" new user, "2" level up.
 */
public class GameUserInfo {
	/**
	 * Every value is a string, so a level travels as text such as "12".
	 */
	public String gameUserID;
	public String platformUserID;
	public String gameUserName;
	public String level;
	public String zoneID;
	public String zoneName;
	public String isPayUser;
	public String backday;
	public String inGuide;
	public String isNew;
	public String logType;
	public String extData;
}
