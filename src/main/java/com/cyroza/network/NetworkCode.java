/*
 * Integer codes carried by Result. The positive codes describe local failures that the HTTP client
 * detects: no network, timeout, unreachable host, a non-200 status or unparsable JSON. The client
 * passes the server's "ret" through unchanged, so the negative codes here are compared against
 * that value.
 */
package com.cyroza.network;

import com.cyroza.utils.NotProguard;

public class NetworkCode implements NotProguard {
	
	public static final int NO_ERROR 						= 0;	//没有错误
	
	public static final int NETWORK_NOT_AVAILABLE			= 1;	//网络不可用
	public static final int NETWORK_TIMED_OUT				= 2;	//网络超时
	/**
	 * The HTTP client reports interrupted IO as NETWORK_TIMED_OUT, not with this code.
	 */
	public static final int NETWORK_INTERRUPTED 			= 3;	//网络连接被断开
	
	/**
	 * The numbering is out of order: the host error is 5 and the server status error is 4.
	 */
	public static final int UNKNOWN_HOST_ERROR				= 5;	//无法访问主机
	public static final int UNKNOWN_SERVER_ERROR			= 4;	//请求服务器返回了错误代码 
	public static final int PARSE_JSON_ERROR				= 6;	//解析JSON错误
	
	/**
	 * SERVER_ERROR and CLIENT_ERROR both equal -10, and REQUEST_PARAMETER_ERROR and PARAMS_ERROR
	 * both equal -5, so a switch can name only one constant of each pair.
	 */
	public static final int SERVER_ERROR					= -10;	//服务器错误
	public static final int CLIENT_REQUEST_APPID_ERROR		= -6;	//appid错误
	public static final int REQUEST_PARAMETER_ERROR	 	 	= -5;	//请求参数错误
	public static final int CLIENT_ERROR					= -10;	//客户端错误
	public static final int TOKEN_INVALID					= -16;  //token无效
	
	public static final int PARAMS_ERROR					= -5;	//请求参数错误
	
	/** sevenga错误码 */
    public static final int SEVENGA_ERROR_ACCOUNT_INVALID = -100;
    public static final int SEVENGA_ERROR_PASSWORD_INVALID = -101;
    public static final int SEVENGA_ERROR_ALREADY_IS_FORMAL_USER = -8001;
    public static final int BOUND_EMAIL_ALREADY			  = -120;       //邮箱已经绑定
  
    public static final int USERNAME_EXISTS               = -107;		//用户名已经存在
    public static final int USERNAME_PASSWORD_ERROR       = -104;		//用户名或密码错误
    
    public static final int EMAIL_FORMAT_INCORRECT 		  = -116;		//邮箱格式不正确
    public static final int EMAIL_HAS_BEEN_BOUND  		  = -117;		//邮箱已经被绑定
    public static final int EMAIL_NOT_REGISTERED  		  = -118;		//邮箱未被注册
    
    public static final int PAY_ORDERID_NOT_EXISTS 		  = -19032; //订单号不存在
    public static final int PAY_VERIFY_ORDER_FAILED 	  = -19033; //订单未支付
    public static final int PAY_VERIFY_ORDER_TIMED_OUT 	  = -19034; //订单未验证超时
    
    /** 第三方账号绑定错误码 */
    public static final int TP_TOKEN_INVALID              = -28001; //第三方账号认证失败
    public static final int TP_NUMBER_ALREADY_BIND        = -28003; //该第三方账号已经绑定
}
