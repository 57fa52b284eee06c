package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plugin; it reports through IAPWrapper.onPayResult.
 */
public interface InterfaceIAP {
	/**
	 * Read by IAPWrapper.onPayResult on a payment (0). A null result leaves game_order_id out.
	 */
	String getOrderId();

	void payForProduct(Hashtable<String, String> info);

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void setDebugMode(boolean debug);
}
