/*
 * Provides InterfaceIAP on top of the shared DebugWrapper, reporting its own plugin ID "0001"
 * instead of DebugWrapper's. Construction starts DebugWrapper's init on the main thread and turns
 * its result into payResult codes 5 or 6. payForProduct checks init and network, then requires a
 * login. If the shared login flag is clear, it opens DebugWrapper's login dialog and builds the
 * order only after that login succeeds. Order checks fill in an empty EXT and set the count to at
 * least 1 and the price to at least 0.01, then report the caller's updated table with code 0. All
 * outcomes reach IAPWrapper.onPayResult through payResult.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class IAPDebug2 implements InterfaceIAP {
	private final static String LOG_TAG = "IAPDebug2";
	private Context mContext = null;
	private InterfaceIAP mAdapter = null;
	private String mOrderId;

	public IAPDebug2(Context context) {
		mContext = context;
		// Init Purchase CallBack
		mAdapter = this;
		// mAdapter is already this here, so initSDK records this object as the IAP adapter.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
		// Init Sdk info
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// Init success reports code 5 and init failure reports code 6, with the message
				// unchanged.
				ILoginCallback callback = new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						payResult(6, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						payResult(5, msg);
					}
				};
				boolean result = DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, callback);
				if (!result) {
					payResult(6, "initSDK false");
				}
			}
		});

	}


	private void getPayOrderId(Hashtable<String, String> curCPInfo) {
		String Product_Id = curCPInfo.get("Product_Id");
		String Product_Name = curCPInfo.get("Product_Name");
		String Product_Price = curCPInfo.get("Product_Price");
		String Product_Count = curCPInfo.get("Product_Count");
		String Role_Id = curCPInfo.get("Role_Id");
		String Role_Name = curCPInfo.get("Role_Name");
		String Server_Id = curCPInfo.get("Server_Id");
		String Product_Type = curCPInfo.get("Product_Type");
		String Coin_Num = curCPInfo.get("Coin_Num");
		String EXT = curCPInfo.get("EXT");
		// A missing key among the seven checked here reports code 4. EXT alone may be absent.
		if (Product_Id == null || Product_Name == null || Product_Price == null
				|| Product_Count == null || Role_Id == null
				|| Role_Name == null || Server_Id == null
				) {
			LogD("something is null");
			payResult(4, "something is null");
			return;
		}
		
		if(EXT==null)EXT="";
		
		//-------------------
		int order_product_num = Integer.parseInt(Product_Count);
			// For example, count "0" with price "6.5" becomes 1 × 6.5, formatted as "6.50".
			if (order_product_num < 1) {
				order_product_num = 1;
			}
		float price = Float.parseFloat(Product_Price);
		if (price < 0.01f) {
			price = 0.01f;
		}
		float order_price = price * order_product_num;
		DecimalFormat df = new DecimalFormat("0.00");
		//两位小数
		String order_price_str = df.format(order_price);
		String order_product_num_str = String.valueOf(order_product_num);
		
		//------------------
		curCPInfo.put("Product_Price", order_price_str);
		// The caller's table is changed in place, and Product_Price becomes the order total.
		curCPInfo.put("Product_Count", order_product_num_str);
		curCPInfo.put("EXT", EXT);
		payResult(0, curCPInfo.toString());
	}

	private void payInSDK(Hashtable<String, String> curCPInfo) {
		try {
			/**
			 * Use this func to get your notifyurl address
			 */
			Wrapper.getSDKParm_r_nofify_url(DebugWrapper.getInstance().getSDKServerName());

			LogD("pay params:");

			PluginWrapper.runOnMainThread(new Runnable() {
				public void run() {

				}
			});
		} catch (Exception e) {
			LogE("payInSDK error", e);
			payResult(1, "payInSDK error");
		}

	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getPluginId() {
		LogD("getPluginId() invoked!");
		/*
		 * IAPDebug 对应的ID是"0000"
		 * IAPDebug2对应的ID是"0001"
		 */
		return "0001";
	}

	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return DebugWrapper.getInstance().getPluginVersion();
	}

	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return DebugWrapper.getInstance().getSDKVersion();
	}

	public void payForProduct(final Hashtable<String, String> curCPInfo) {
		LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Checks run in order: no init reports code 1, no network reports code 3, and then
				// login is checked.
				if (!DebugWrapper.getInstance().isInited()) {
					payResult(1, "init fail");
				}else if(!DebugWrapper.getInstance().networkReachable(mContext)){
					//network not available
					payResult(3,"Network not available!");
				}else if(DebugWrapper.getInstance().isLogined()){
					getPayOrderId(curCPInfo);
				}else{
					// An empty field or Cancel in the dialog reaches onFailed and is reported as
					// code 1, with the login message added after "login fail,msg:".
					DebugWrapper.getInstance().userLogin(new ILoginCallback() {
						
						@Override
						public void onSuccessed(int code, String strLog) {
							// The login payload is ignored, and the order is built from the
							// original curCPInfo table.
							getPayOrderId(curCPInfo);
						}
						
						@Override
						public void onFailed(int code, String loginFailedMsg) {
							payResult(1, "login fail,msg:"+loginFailedMsg);
						}
					});
				}
			}
		});
	}

	public void payResult(int code, String msg) {
		LogD("payResult( " + code + ", " + msg + ") invoked!");
		// The adapter passed on is always this object, which the constructor set.
		IAPWrapper.onPayResult(mAdapter, code, msg);
	}

	// ---------------------------------可选择实现部分--------------------------------

	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	

}
