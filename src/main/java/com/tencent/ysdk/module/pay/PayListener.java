package com.tencent.ysdk.module.pay;

/**
 * The game's listener for the result of YSDKApi.recharge.
 */
public interface PayListener {
	/**
	 * Read payState only when ret is 0.
	 */
	void OnPayNotify(PayRet ret);
}
