package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's error: the code and detail the QQ app reports.
 */
public class UiError {
	public int errorCode;
	public String errorDetail;

	public UiError(int errorCode, String errorDetail) {
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}
}
