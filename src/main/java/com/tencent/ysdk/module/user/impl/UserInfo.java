/*
 * Derives three avatar URLs for a WX or QQ user from one picture URL. A trailing size segment
 * known for that platform is cut off to get pictureBase, and fixed size suffixes are then appended
 * for the small, middle and large pictures.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.user.PersonInfo;

public class UserInfo extends PersonInfo {
    public String pictureBase = "";

    /**
     * picturePath must be non-null for WX or QQ, because endsWith is called on it directly.
     */
    public void setPictureBase(ePlatform platform, String picturePath) {
        if (ePlatform.WX == platform) {
            String base = picturePath;
            // Only the last segment is cut, so ".../x/132" gives base ".../x" and then ".../x/46",
            // ".../x/96" and ".../x/132". A path with no listed suffix is used whole as the base.
            if ((base.endsWith("/0")) || (base.endsWith("/46")) || (base.endsWith("/96")) || (base.endsWith("/132")) || (base.endsWith("/64"))) {
                base = base.substring(0, base.lastIndexOf("/"));
            }
            pictureBase = base;
            pictureSmall = (this.pictureBase + "/46");
            pictureMiddle = (this.pictureBase + "/96");
            pictureLarge = (this.pictureBase + "/132");
        } else if (ePlatform.QQ == platform) {
            String base = picturePath;
            if ((base.endsWith("/30")) || (base.endsWith("/50")) || (base.endsWith("/100"))) {
                base = base.substring(0, base.lastIndexOf("/"));
            }
            pictureBase = base;
            pictureSmall = (this.pictureBase + "/30");
            pictureMiddle = (this.pictureBase + "/50");
            pictureLarge = (this.pictureBase + "/100");
        } else {
            // For any other platform, all picture fields keep their previous values.
            LogUtil.debug("YSDK_USER_PERSON", "bad platform:" + platform.pfStr());
        }
    }

    @Override
    public String toString() {
        return super.toString() + "pictureURL: " + this.pictureBase + "\n";
    }
}
