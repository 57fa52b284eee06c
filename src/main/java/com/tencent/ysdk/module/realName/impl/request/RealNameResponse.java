/*
 * Turns a real-name server reply into one result code, which ends up in both code and flag.
 */
package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.LogUtil;

public class RealNameResponse extends BaseResponse {

	@Override
	public void parseBody(JsonData res) {
		super.parseCommon(res);
		// With ret 1, code 5 becomes 1, 6 becomes 2, 100 becomes 6, 101 becomes 3, 102 becomes 4,
		// 103 becomes 5, 104 and 32 become 103001, and any other code becomes 100105. The mapped
		// code is then appended to msg, so msg "x" with server code 5 ends as "x1". Any other ret
		// sets code to 0.
		if (1 == this.ret) {
			LogUtil.info("YSDK_RealName", res.toString());
			// 将服务端返回码映射为实名结果码
			switch (this.code){
			case 5:
				this.code = 1;
				break;
			case 6:
				this.code = 2;
				break;
			case 100:
				this.code = 6;
				break;
			case 101:
				this.code = 3;
				break;
			case 102:
				this.code = 4;
				break;
			case 103:
				this.code = 5;
				break;
			case 104:
			case 32:
				this.code = 103001;
				break;
			default:
				this.code = 100105;


			}
			this.msg = this.msg.toString() + this.code;
		}else {
			this.code = 0;
		}
		this.flag = this.code;
	}
}
