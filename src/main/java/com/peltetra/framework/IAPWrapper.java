package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the payment plugins share: their results go to RSDKIAP's listener, and the order and payment
 * requests to the RSDK server.
 */
public class IAPWrapper {
	private static final String LOG_TAG = "IAPWrapper";

	/**
	 * Hands a payment plugin's result to RSDKIAP's listener; a result before the listener is set is
	 * dropped. A payment (0) is told as {"game_order_id": the plugin's order id}, the JSON the
	 * listener reads; other results keep their message.
	 */
	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		RSDKListener listener = RSDKIAP.getInstance().getListener();
		// A missing plugin drops the result just as a missing listener does.
		if (adapter == null || listener == null) {
			Log.w(LOG_TAG, "pay result " + code + " dropped: no plugin or no listener");
			return;
		}
		if (code == 0) {
			JSONObject paid = new JSONObject();
			try {
				// A null order id is skipped by putOpt, so the listener then gets {}.
				paid.putOpt("game_order_id", adapter.getOrderId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg = paid.toString();
		}
		// The listener gets "" rather than null when the plugin gives no message.
		listener.onCallBack(code, msg == null ? "" : msg);
	}

	/**
	 * Posts info to its "server_url"; the other entries are the form fields.
	 */
	public static void sendPaymentToServer(Context context, Hashtable<String, String> info, boolean flag,
			SdkHttpListener listener) {
		// The copy keeps the caller's table intact when "server_url" is removed. Hashtable rejects
		// null values, so info cannot hold any.
		Hashtable<String, String> fields = new Hashtable<String, String>(info);
		Wrapper.post(fields.remove("server_url"), fields, listener);
	}

	/**
	 * The order request's fields; the caller adds "r_order_url".
	 */
	public static Hashtable<String, String> formatPayRequestData(String price, String roleId, String zoneId,
			String pid, String productId, String productName, String coinNum, String productType,
			String productCount, String ext) {
		// Every argument must be non-null, since Hashtable.put throws NullPointerException on a
		// null value. Pass "" for an empty field.
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put("price", price);
		data.put("roleid", roleId);
		data.put("zoneid", zoneId);
		data.put("pid", pid);
		data.put("productid", productId);
		data.put("productname", productName);
		data.put("coinnum", coinNum);
		data.put("producttype", productType);
		data.put("productcount", productCount);
		data.put("ext", ext);
		return data;
	}

	/**
	 * Posts the order request to its "r_order_url".
	 */
	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
		Hashtable<String, String> fields = new Hashtable<String, String>(orderInfo);
		Wrapper.post(fields.remove("r_order_url"), fields, listener);
	}

	/**
	 * Reads the order answer {"status":"ok","data":{"order_id":...}}; null when the status is not
	 * "ok" or the answer is not JSON. The caller reports the failure, so callback is not called.
	 */
	public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String response, IPayCallback callback) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"ok".equals(json.optString("status"))) {
				Log.w(LOG_TAG, "order refused: " + response);
				return null;
			}
			GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
			// A missing "data" object or "order_id" throws JSONException, which also gives null.
			info.orderId = json.getJSONObject("data").getString("order_id");
			return info;
		} catch (JSONException e) {
			Log.e(LOG_TAG, "bad order answer: " + response, e);
			return null;
		}
	}
}
