package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in request: the scopes asked for, the state to get back and
 * the transaction that names the answer.
 */
public class SendAuth {
	public static class Req {
		public String scope;
		public String state;
		public String transaction;
	}
}
