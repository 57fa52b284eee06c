/*
 * Returns a new NetworkClientHttpClientImpl on each call.
 */
package com.cyroza.network;

public class NetworkClientFactory {
	public static NetworkClient newClient() {
		return new NetworkClientHttpClientImpl();
	}
}
