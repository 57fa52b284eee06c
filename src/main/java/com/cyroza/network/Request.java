/*
 * Describes one HTTP call as a chainable builder holding the address, the method (POST by
 * default), parameters and a Response callback. It also carries three volatile flags that a client
 * thread reads while another thread may call interrupt. connect hands the request to the shared
 * NetworkClient from PTController, which marks progress through onConnectStart and onConnectStop.
 */
package com.cyroza.network;

import com.cyroza.engine.controller.PTController;

import java.util.HashMap;
import java.util.Map;

public class Request {
	/**
	 * Volatile, so an interrupt set on one thread is seen by the thread executing the request.
	 */
	protected volatile boolean interrupted = false;
	protected volatile boolean finished = false;
	protected volatile boolean processing = false;
	protected Map<String, String> paramMap;
	protected String requestMethod;
	protected String requestAddress;
	protected Response response;
	
	public Request() {
		paramMap = new HashMap<String, String>();
		requestMethod = RequestMethod.POST;
	}
	
	public void connect() {
		NetworkClient client = PTController.getInstance().getClient();
		client.connect(this);
	}
	
	public Request setRequestAddress(final String requestAddress) {
		this.requestAddress = requestAddress;
		return this;
	}
	
	/**
	 * A repeated key replaces the earlier value, as addParamAll does for each entry.
	 */
	public Request addParam(final String key, final String value) {
		paramMap.put(key, value);
		return this;
	}
	
	public Request addParamAll(final Map<String, String> paramMap) {
		this.paramMap.putAll(paramMap);
		return this;
	}
	
	public Request setResponse(final Response response) {
		this.response = response;
		return this;
	}
	
	public Request setRequestMethod(final String requestMethod) {
		this.requestMethod = requestMethod;
		return this;
	}
	
	public boolean isInterrupted() {
		return interrupted;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isProcessing() {
		return processing;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public String getRequestAddress() {
		return requestAddress;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public Response getResponse() {
		return response;
	}

	/**
	 * Clears only the flags so the request can be sent again; the parameters, address and method
	 * stay, including a method switched to GET by a retry.
	 */
	public void reset() {
		interrupted = false;
		finished = false;
		processing = false;
	}
	
	public void interrupt() {
		interrupted = true;
	}

	protected void onConnectStart() {
		processing = true;
	}

	protected void onConnectStop() {
		processing = false;
		finished = true;
	}

}
