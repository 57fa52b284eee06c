/*
 * Runs a Tencent in-app purchase for the framework's IAP layer and reports each outcome through
 * IAPWrapper.onPayResult. payForProduct makes sure the user is logged in. getOrderId then
 * validates the product info, works out the coin price and asks the server for an order id, after
 * which the balance is queried and shown. Paying either goes through sendPaymentResult directly or
 * through addPayment, which opens the YSDK recharge and calls sendPaymentResult on success. Order,
 * zone, role, price and balance live in static fields that later steps read, so the constructor
 * must run first and getOrderId must finish before any balance or payment call.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class IAPOnlineTencent implements InterfaceIAP
{
	private static final String LOG_TAG = "IAPOnlineTencent";
	/**
	 * Set by the constructor and read by every static step for resources, dialogs, toasts and HTTP
	 * calls; a context that is not an Activity fails the cast.
	 */
	static Activity mContext = null;
	static String serverStatus = null;
	static Timer timer = null;
	static TimerTask timerTask = null;
	/**
	 * Counts polling ticks; it is incremented on the timer thread before each message and reset to
	 * 0 when the 20-tick limit is hit.
	 */
	static int timerCount = 0;
	static String mOrderId = null;
	/**
	 * Coin price as a decimal integer string, written by getOrderId and parsed by the balance
	 * dialog, the balance text and both server payloads.
	 */
	static String mGameCionNum;
	static String mZoneId;
	/**
	 * Filled by setBalance from the server's balance reply and read only by getBalanceToString.
	 */
	static int mTencentBalance;
	private static String mRoleId;
	// Polls the RSDK server for delivery status on every timer tick (what == 100).
	static Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only code 100 triggers a status request; the timer task started in sendPaymentResult
			// is what sends that code.
			if (msg.what == 100) {
				IAPWrapper.sendPaymentToServer(mContext, IAPOnlineTencent.getPaymentInfoToRSDKServer(), false,
						new SdkHttpListener() {
							public void onError() {
								System.out.println("-------------------error-- -------------------");
								IAPOnlineTencent.payResult(3, "send to server on error");
							}

							public void onResponse(String response) {
								IAPOnlineTencent.LogD("sent:" + response);
								try {
									IAPOnlineTencent.serverStatus = new JSONObject(response).optString("status");
									// "ok" means the server confirmed delivery, so success is
									// reported and polling stops.
									if (IAPOnlineTencent.serverStatus.equals("ok")) {
										IAPOnlineTencent.payResult(0, "success");
										IAPOnlineTencent.timer.cancel();
									} else if (IAPOnlineTencent.timerCount >= 20) {
										IAPOnlineTencent.timer.cancel();
										IAPOnlineTencent.payResult(0, "success");
										IAPOnlineTencent.timerCount = 0;
										PluginWrapper.runOnMainThread(new Runnable() {
											public void run() {
												Toast.makeText(IAPOnlineTencent.mContext, "发放道具异常，请重新登录刷新",
														Toast.LENGTH_LONG).show();
											}
										});
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The plugin instance passed to IAPWrapper.onPayResult with every result; the most recent
	 * constructor call sets it.
	 */
	private static IAPOnlineTencent mAdapter = null;
	private static boolean bDebug = false;

	public IAPOnlineTencent(Context context) {
		mContext = (Activity) context;
		// mAdapter must be set before configDeveloperInfo, because the init result is reported
		// through it.
		mAdapter = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	// isCanChange is not forwarded: the recharge amount is always fixed.
	static void addPayment(final String serverId, final String saveValue, boolean isCanChange) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The coin icon is looked up by name and handed to the recharge screen as PNG
					// bytes at quality 100.
					Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
							mContext.getResources().getIdentifier(
									"game_coin_icon", "drawable", mContext.getPackageName()));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] appResData = baos.toByteArray();

					String ysdkExt = "";
					// saveValue is the coin amount to recharge: the full price when the balance is
					// empty, otherwise the shortfall.
					YSDKApi.recharge(serverId, saveValue, false, appResData, ysdkExt, new PayListener() {
						public void OnPayNotify(PayRet ret) {
							// ret 0 means the call itself went through, and payState gives the
							// outcome. State 0 continues to the server report, 1 is reported as
							// cancel (code 2), and 2 and -1 as failure (code 1). Other states
							// report nothing.
							if (ret.ret == 0) {
								switch (ret.payState) {
								case 0:
									sendPaymentResult();
									break;
								case 2:
									payResult(1, "PAYSTATE_PAYERROR");
									break;
								case 1:
									payResult(2, "PAYSTATE_PAYCANCEL");
									break;
								case -1:
									payResult(1, "PAYSTATE_PAYUNKOWN");
									break;
								default:
									break;
								}
							} else {
								switch (ret.flag) {
								// An expired token marks the user as logged out and reports user
								// action 15 instead of a pay result.
								case 3100:
									Log.e("IAPOnlineTencent", "用户取消支付 token过期,Login_TokenInvalid");
									TencentWrapper.setIsLogined(false);
									mContext.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(mContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
										}
									});
									UserTencent.actionResult(15, "User_LocalTokenInvalid");
									break;
								case 4002:
									Log.e("IAPOnlineTencent", "Pay_Param_Error");
									payResult(1, "Pay_Param_Error");
									break;
								case 4001:
									payResult(2, "Pay_User_Cancle");
									break;
								default:
									payResult(1, "eFlag.Error");
									break;
								}
							}
						}
					});
				} catch (Exception e) {
					// Any failure while building the icon or starting the recharge is reported as
					// code 1 with the exception message.
					e.printStackTrace();
					payResult(1, e.getMessage());
				}

			}
		});
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public void payForProduct(final Hashtable<String, String> info) {
		Log.w(LOG_TAG, "payForProduct info:" + info.toString());
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				RSDKIAP.getInstance().resetPayState();

				if (!TencentWrapper.isInited()) {
					payResult(6, "SDK init failed");
				}
				// Without a login, code 2 is reported at once and login starts. Only a successful
				// login continues to getOrderId; a failed one just logs.
				if (!TencentWrapper.isLogined()) {
					Log.e("IAPOnlineTencent", "Logined:" + TencentWrapper.isLogined());
					payResult(2, "UserNotLogin");
					TencentWrapper.userLogin(mContext, new ILoginCallback() {

						@Override
						public void onSuccessed(int responseCode, String msg) {
							getOrderId(info);
						}

						@Override
						public void onFailed(int responseCode, String msg) {
							Log.e(LOG_TAG, "Logined onFailed");
						}
					});
				} else {
					getOrderId(info);
				}
			}
		});
	}

	@Override
	public String getPluginId() {
		return TencentWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return TencentWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return TencentWrapper.getSDKVersion();
	}

	/**
	 * Initialises the Tencent SDK and reports the init result.
	 * 
	 * @param hashtable
	 *            - developer info obtained from Wrapper.getDeveloperInfo()
	 */
	private void configDeveloperInfo(Hashtable<String, String> hashtable) {
		TencentWrapper.initSDK(mContext, hashtable);
		if (TencentWrapper.isInited()) {
			IAPWrapper.onPayResult(mAdapter, 5, "SDK init success");
		} else {
			IAPWrapper.onPayResult(mAdapter, 6, "SDK init failed");
		}
	}

	/**
	 * Validates the product info, derives the coin price, then requests an order id from the
	 * server. On a response it stores mOrderId and starts the balance query that leads to the
	 * balance screen.
	 */
	private static void getOrderId(final Hashtable<String, String> info) {
		Log.w(LOG_TAG, "pay info:" + info.toString());
		String productId = info.get("Product_Id");
		String productName = info.get("Product_Name");
		String productPrice = info.get("Product_Price");
		String productCount = info.get("Product_Count");
		String roleId = info.get("Role_Id");
		String roleName = info.get("Role_Name");
		String zoneId = info.get("Server_Id");
		String productType = info.get("Product_Type");
		String coinNum = info.get("Coin_Num");
		// Zone and role are stored before validation, so they are overwritten even when the info
		// turns out to be incomplete.
		mZoneId = zoneId;
		mRoleId = roleId;

		// Every key except EXT is required; a missing one reports code 4 and stops before any
		// request is made.
		if (productId == null || productName == null || productPrice == null || productCount == null || roleId == null
				|| roleName == null || zoneId == null || productType == null || coinNum == null) {
			payResult(4, "PRODUCTIONINFOR_INCOMPLETE");
			return;
		}
		String extsInfo = info.get("EXT");
		if (extsInfo == null)
		{
			extsInfo = "";
		}

		float price = Float.parseFloat(productPrice);
		int count = Integer.parseInt(productCount);
		if (count < 1) {
			count = 1;
		}
		float gameCionNumFloat = (price * count);
		// Example: price "6" and count "2" give 12.0, and with a rate of 10 that is 120 coins. The
		// cast truncates, so a tiny price can give 0, which is then raised to 1.
		int gameCionNum = (int) (gameCionNumFloat * TencentWrapper.getTcRate());
		if (gameCionNum < 1) {
			gameCionNum = 1;
		}
		mGameCionNum = gameCionNum + "";
		// The order request carries the float total (12.0 in the example) as the amount, not the
		// coin count.
		Hashtable<String, String> orderInfo = IAPWrapper.formatPayRequestData(gameCionNumFloat + "", roleId, zoneId,
				TencentWrapper.r_pid, productId, productName, coinNum, productType, productCount, extsInfo);
		orderInfo.put("r_order_url", Wrapper.getSDKParm_r_order_url(TencentWrapper.getSDKServerName()));
		SdkHttpListener getPayOrderListener = new SdkHttpListener() {
			public void onError() {
				IAPOnlineTencent.payResult(3, "get rsdk order id on error");
			}

			public void onResponse(String response) {
				Log.w(LOG_TAG, "getOrderId:" + response);
				try {
					// The callbacks passed here are empty; a response that cannot be turned into
					// an order id throws and is reported as code 1.
					GetOrderIdCallbackDataInfo getOrderIdCallbackDataInfo = IAPWrapper.handlerGetOrderIdDataFromServer(
							response, new IPayCallback() {
								@Override
								public void onSuccessed(int responseCode, String msg) {
								}

								@Override
								public void onFailed(int responseCode, String msg) {
								}
							});
					mOrderId = getOrderIdCallbackDataInfo.orderId;
					IAPOnlineTencent.getTencentBalance();
				} catch (Exception e) {
					e.printStackTrace();
					IAPOnlineTencent.payResult(1, e.getMessage());
				}
			}
		};
		IAPWrapper.getPayOrderId(mContext, orderInfo, getPayOrderListener);
	}

	/**
	 * Every purchase outcome in this class funnels through here to IAPWrapper, with this plugin as
	 * the source.
	 */
	static void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mAdapter, ret, msg);
		LogD("IAPOnlineUC result : " + ret + " msg : " + msg);
	}

	/**
	 * Reports the paid order to the notify URL. An "ok" answer reports success at once. Any other
	 * answer starts the polling timer, showing a toast first when the status is "fail".
	 */
	static void sendPaymentResult() {
		IAPWrapper.sendPaymentToServer(mContext, getPaymentInfoToRSDKServer(), true, new SdkHttpListener() {
			public void onError() {
				System.out.println("-------------------error---------------------");
				IAPOnlineTencent.payResult(3, "send to server on error");
			}

			public void onResponse(String response) {
				IAPOnlineTencent.LogD("sent:" + response);
				try {
					IAPOnlineTencent.serverStatus = new JSONObject(response).optString("status");
					if (IAPOnlineTencent.serverStatus.equals("ok")) {
						IAPOnlineTencent.payResult(0, "success");
					} else {
						if (IAPOnlineTencent.serverStatus == null || IAPOnlineTencent.serverStatus.equals("fail")) {
							PluginWrapper.runOnMainThread(new Runnable() {
								public void run() {
									Toast.makeText(IAPOnlineTencent.mContext, "正在为您发放道具，请保持在线至少3分钟哦",
											Toast.LENGTH_LONG).show();
								}
							});
						}

						// Keep polling the server until delivery is confirmed.
						IAPOnlineTencent.timer = new Timer();
						IAPOnlineTencent.timerTask = new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 100;
								IAPOnlineTencent.timerCount = (1 + IAPOnlineTencent.timerCount);
								IAPOnlineTencent.timerHandler.sendMessage(message);
							}
						};
						// The first tick comes after 3 s, then one every 10 s until the handler
						// cancels the timer.
						IAPOnlineTencent.timer.schedule(IAPOnlineTencent.timerTask, 3000L, 10000L);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	public static void getTencentBalance() {
		PluginWrapper.runOnMainThread(new BalanceQuery());
	}

	/**
	 * Must run before getBalanceToString, which builds its text from the stored balance.
	 */
	static void setBalance(int tencentBalance) {
		mTencentBalance = tencentBalance;
	}

	// The balance screen's text, worded as BalanceDialogRunnable words the choice.
	static String getBalanceToString() {
		// mGameCionNum must already be set by getOrderId. Example: price 60 and balance 40 give
		// the recharge text with 20.
		int gameCionNum = Integer.parseInt(mGameCionNum);
		if (mTencentBalance >= gameCionNum) {
			return "您的腾讯账户余额为" + mTencentBalance + "，可以直接使用账户余额购买此商品。";
		}
		return "您的腾讯账户余额为" + mTencentBalance + "，购买此商品还需充值" + (gameCionNum - mTencentBalance) + "。";
	}

	/**
	 * Sends the same credentials as the payment payload, but to the balance URL and without an
	 * order id.
	 */
	static Hashtable<String, String> getBalanceInfoToRSDKServer() {
		Hashtable<String, String> serverInfo = new Hashtable<String, String>();
		serverInfo.put("server_url", TencentWrapper.mTcChenkBalance);
		serverInfo.put("openid", TencentWrapper.r_pid);
		serverInfo.put("openkey", TencentWrapper.r_token);
		serverInfo.put("pay_token", TencentWrapper.mPayToken);
		serverInfo.put("pf", TencentWrapper.mPf);
		serverInfo.put("pfkey", TencentWrapper.mPfKey);
		serverInfo.put("plat", TencentWrapper._Platform);
		serverInfo.put("gamecoin_num", mGameCionNum);
		serverInfo.put("rate", TencentWrapper.getTcRate() + "");
		serverInfo.put("zoneid", mZoneId);
		serverInfo.put("roleid", mRoleId);
		serverInfo.put("sanboxflag", TencentWrapper.mTcEnvironment);
		return serverInfo;
	}

	/**
	 * Includes mOrderId, so it only carries an order after getOrderId's response has arrived;
	 * sub_channel is added only when it is non-empty.
	 */
	static Hashtable<String, String> getPaymentInfoToRSDKServer() {
		Hashtable<String, String> serverInfo = new Hashtable<String, String>();
		serverInfo.put("server_url", Wrapper.getSDKParm_r_nofify_url(TencentWrapper.getSDKServerName()));
		serverInfo.put("openid", TencentWrapper.r_pid);
		serverInfo.put("openkey", TencentWrapper.r_token);
		serverInfo.put("pay_token", TencentWrapper.mPayToken);
		serverInfo.put("rayorderid", mOrderId);
		serverInfo.put("pf", TencentWrapper.mPf);
		serverInfo.put("pfkey", TencentWrapper.mPfKey);
		serverInfo.put("plat", TencentWrapper._Platform);
		serverInfo.put("gamecoin_num", mGameCionNum);
		serverInfo.put("rate", TencentWrapper.getTcRate() + "");
		serverInfo.put("zoneid", mZoneId);
		serverInfo.put("roleid", mRoleId);
		serverInfo.put("sanboxflag", TencentWrapper.mTcEnvironment);
		if(TencentWrapper.subChannel!=null&&!"".equals(TencentWrapper.subChannel))
		{
			serverInfo.put("sub_channel", TencentWrapper.subChannel);
		}
		return serverInfo;
	}

	@Override
	public void setDebugMode(boolean bSet) {
		bDebug = bSet;
	}

	/**
	 * Queries the balance through the server; the response is handled by BalanceAnswer.
	 */
	private static class BalanceQuery
		implements Runnable
	{
		public void run()
		{
			// Uses the same HTTP helper as the payment report, with the flag false; BalanceAnswer
			// handles the reply.
			IAPWrapper.sendPaymentToServer(IAPOnlineTencent.mContext, IAPOnlineTencent.getBalanceInfoToRSDKServer(), false, new BalanceAnswer(this));
		}
	}

	private static class BalanceAnswer
		implements SdkHttpListener
	{
		final BalanceQuery query;

		BalanceAnswer(BalanceQuery owner)
		{
			query = owner;
		}

		public void onError()
		{
			System.out.println("-------------------error---------------------");
		}

		public void onResponse(String response)
		{
			System.out.println("checkBanlanceResponse==>" + response);
			try
			{
				JSONObject result = new JSONObject(response);
				// A missing status, data or balance key throws JSONException and falls through to
				// the catch path.
				if (result.getString("status").equals("ok"))
				{
					final int tencentBalance = result.getJSONObject("data").getInt("balance");
					PluginWrapper.runOnMainThread(new Runnable()
					{
						public void run()
						{
							// The balance must be stored before the text is built, because
							// getBalanceToString reads mTencentBalance.
							IAPOnlineTencent.setBalance(tencentBalance);
							Intent balanceIntent = new Intent(IAPOnlineTencent.mContext, MyFreeActivity.class);
							balanceIntent.putExtra("msgString", IAPOnlineTencent.getBalanceToString());
							IAPOnlineTencent.mContext.startActivity(balanceIntent);
						}
					});
				}
				else
				{
					// Any non-ok answer logs out of YSDK before the error is shown, then reports
					// code 1.
					YSDKApi.logout();
					JSONObject failmsg = result.getJSONObject("msg");
					int failret = failmsg.getInt("ret");
					final String errorcode = failmsg.getString("err_code");
					// 1018: the login has expired
					if (1018 == failret)
					{
						UserTencent.actionResult(15, "err_code:" + failmsg.getString("err_code"));
						IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(IAPOnlineTencent.mContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
							}
						});
					}
					else
					{
						IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(IAPOnlineTencent.mContext, "查询余额信息失败，请稍后重试,error code :" + errorcode, Toast.LENGTH_SHORT).show();
							}
						});
					}
					IAPOnlineTencent.payResult(1, "getbalance fail");
				}
			}
			catch (Exception e)
			{
				// A reply that cannot be parsed is treated like an expired login: logout, user
				// action 15, a toast and code 1.
				YSDKApi.logout();
				e.printStackTrace();
				UserTencent.actionResult(15, "err_code");
				IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(IAPOnlineTencent.mContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
					}
				});
				IAPOnlineTencent.payResult(1, "getbalance fail");
			}
		}
	}
}
