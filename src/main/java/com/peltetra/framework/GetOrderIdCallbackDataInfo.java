package com.peltetra.framework;

/**
 * The RSDK server's answer to an order request.
 */
public class GetOrderIdCallbackDataInfo {
	/**
	 * Holds data.order_id from an answer whose status is ok.
	 */
	public String orderId;
}
