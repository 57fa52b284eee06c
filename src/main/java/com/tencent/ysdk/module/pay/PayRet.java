package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Result of a recharge. ret 0: the payment screen ran and payState tells how it ended (0 paid, 1 cancelled, 2 error,
 * -1 unknown); otherwise flag tells why it could not run (3100 login expired, 4001 user cancel, 4002 bad parameter).
 */
public class PayRet extends BaseRet {
	/**
	 * Stays -1 until the payment screen reports, so an unset state reads as unknown.
	 */
	public int payState = -1;
}
