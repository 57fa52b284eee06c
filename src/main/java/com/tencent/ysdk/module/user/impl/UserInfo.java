package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.user.PersonInfo;

public class UserInfo extends PersonInfo {
    public String pictureBase = "";

    /**
     * Strips one known size suffix, then appends the three sizes. For example, WX ".../a/0" gives
     * base ".../a" and small ".../a/46". An unlisted trailing number stays in the base. Other
     * platforms leave all fields unchanged.
     */
    public void setPictureBase(ePlatform platform, String picturePath) {
        if (ePlatform.WX == platform) {
            String tmp = picturePath;
            if ((tmp.endsWith("/0")) || (tmp.endsWith("/46")) || (tmp.endsWith("/96")) || (tmp.endsWith("/132")) || (tmp.endsWith("/64"))) {
                tmp = tmp.substring(0, tmp.lastIndexOf("/"));
            }
            pictureBase = tmp;
            pictureSmall = (this.pictureBase + "/46");
            pictureMiddle = (this.pictureBase + "/96");
            pictureLarge = (this.pictureBase + "/132");
        } else if (ePlatform.QQ == platform) {
            String tmp = picturePath;
            if ((tmp.endsWith("/30")) || (tmp.endsWith("/50")) || (tmp.endsWith("/100"))) {
                tmp = tmp.substring(0, tmp.lastIndexOf("/"));
            }
            pictureBase = tmp;
            pictureSmall = (this.pictureBase + "/30");
            pictureMiddle = (this.pictureBase + "/50");
            pictureLarge = (this.pictureBase + "/100");
        } else {
            LogUtil.debug("YSDK_USER_PERSON", "bad platform:" + platform.pfStr());
        }
    }

    @Override
    public String toString() {
        String ret = "";
        ret = ret + "pictureURL: " + this.pictureBase + "\n";
        ret = super.toString() + ret;
        return ret;
    }
}
