/*
 * Holds one profile from a user-info query, with every field defaulting to an empty string;
 * toString prints one field per line.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String openId = "";
	public String nickName = "";
	public String pictureSmall = "";
	public String pictureMiddle = "";
	public String pictureLarge = "";

	@Override
	public String toString() {
		return "openId: " + openId + "\nnickName: " + nickName + "\npictureSmall: " + pictureSmall + "\npictureMiddle: "
				+ pictureMiddle + "\npictureLarge: " + pictureLarge + "\n";
	}
}
