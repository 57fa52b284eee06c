package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The real-name form and the session it is sent for. certType is the index of the identity type
 * picked, as a decimal string.
 */
public class RegisterRealNameRequestPara {
	public String openId = "";
	public ePlatform platform = ePlatform.None;
	public String accessToken = "";
	public String realName = "";
	public String certId = "";
	public String certType = "";
}
