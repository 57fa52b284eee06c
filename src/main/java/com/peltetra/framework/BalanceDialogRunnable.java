/*
 * Decides what happens once the user's Tencent balance is known, comparing it with the integer
 * coin price in IAPOnlineTencent.mGameCionNum. If the balance covers the price, a confirm dialog
 * reports the payment to the server. A zero balance goes straight to a recharge of the full price.
 * Any other shortfall gets a dialog that offers to recharge just the difference. Declining either
 * dialog reports code 2.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;

class BalanceDialogRunnable implements Runnable{
	private final int tencentBalance;

	BalanceDialogRunnable(int tencentBalance) {
		this.tencentBalance = tencentBalance;
	}

	public void run() {
		// Example with price "60": a balance of 60 or more takes this branch, 40 gets the
		// shortfall dialog, and 0 skips every dialog.
		if (this.tencentBalance >= Integer.parseInt(IAPOnlineTencent.mGameCionNum)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(IAPOnlineTencent.mContext,
					IAPOnlineTencent.mContext.getResources().getIdentifier("MyAppDialogheme", "style",
							IAPOnlineTencent.mContext.getPackageName()));
			builder.setMessage("您的腾讯账户余额为" + tencentBalance + "，可以直接使用账户余额购买此商品。");
			builder.setPositiveButton("马上购买", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					IAPOnlineTencent.sendPaymentResult();
				}
			});
			builder.setNegativeButton("暂不购买", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					IAPOnlineTencent.payResult(2, "payment fail");
				}
			});
			builder.show();
		} else {
			if (this.tencentBalance == 0) {
				IAPOnlineTencent.addPayment(IAPOnlineTencent.mZoneId, IAPOnlineTencent.mGameCionNum, false);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(IAPOnlineTencent.mContext,
						IAPOnlineTencent.mContext.getResources().getIdentifier("MyAppDialogheme", "style",
								IAPOnlineTencent.mContext.getPackageName()));
				builder.setMessage("您的腾讯账户余额为" + this.tencentBalance + "，购买此商品还需充值"
						+ (Integer.parseInt(IAPOnlineTencent.mGameCionNum) - this.tencentBalance) + "。");
				builder.setPositiveButton("先去充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With price 60 and balance 40, the recharge asks for "20", the same
						// figure the message showed.
						int toAddTencentTemp = Integer.parseInt(IAPOnlineTencent.mGameCionNum) - tencentBalance;
						String toAddTencentBanlance = String.valueOf(toAddTencentTemp);
						IAPOnlineTencent.addPayment(IAPOnlineTencent.mZoneId, toAddTencentBanlance, false);
					}
				});
				builder.setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						IAPOnlineTencent.payResult(2, "payment fail");
					}
				});
				builder.show();
			}
		}
	}
}
