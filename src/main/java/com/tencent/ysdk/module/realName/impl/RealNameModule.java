/*
 * Runs a real-name registration flow across two handler threads. startRealName stores the login
 * session and posts message 1 to the UI handler, which either reports a skip or opens the
 * registration activity. registerRealName stores uiListener and posts the parameters as message 2
 * to the work handler, which fills in the stored session values and queues a request. The response
 * becomes a BaseRet and goes as message 3 to uiListener on the UI thread, while login-side results
 * go as message 4 to loginListener on the work thread. init must run first because both handlers
 * stay null until it does.
 */
package com.tencent.ysdk.module.realName.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.libware.verification.YsdkErrorTips;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.realName.impl.request.RealNameResponse;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequestPara;
import com.tencent.ysdk.module.realName.impl.request.SetRealNameRequest;

public class RealNameModule extends BaseModule implements RealNameApi
{

	/**
	 * Both handlers are null until init, so posting any message before init throws a
	 * NullPointerException.
	 */
	private Handler uiHandler = null;
	private Handler workHandler = null;

	/**
	 * Two listeners are kept apart: loginListener is set by startRealName and gets results through
	 * message 4, while uiListener is set by registerRealName and gets results through message 3.
	 */
	private RealNameCallback loginListener = null;
	private RealNameCallback uiListener = null;

	private ePlatform loginPlatform = null;
	/**
	 * These session values are copied into every outgoing request by sendRegisterRequest, so if
	 * startRealName has not run, empty strings and a null platform are sent.
	 */
	private String openId = "";
	private String accessToken = "";

	private String nickName = "";

	public RealNameModule()
	{
		moduleName = "realName";
	}

	@Override
	public void init()
	{
		super.init();
		LogUtil.debug("YSDK_RealName", "RealNameModule init start");
		// 初始化UI线程
		Looper uiLooper = SdkContext.getInstance().getLooper(0);
		// Messages 1 and 3 run on SdkContext looper 0 and messages 2 and 4 run on looper 1.
		uiHandler = new UiHandler(uiLooper);

		// 初始化工作线程
		Looper workLooper = SdkContext.getInstance().getLooper(1);
		workHandler = new WorkHandler(workLooper);

	}

	/**
	 * 将RegisterRealName的注册结果发送到UiHandler
	 * 
	 * @param ret
	 */
	private void sendRegisterResultToUi(BaseRet ret)
	{
		Message msg = new Message();
		// Code 3 is routed by UiHandler to notifyRegisterResultToUi on the UI looper.
		msg.what = 3;
		msg.obj = ret;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 将RegisterRealName的注册结果回调给uiListener
	 * 
	 * @param ret
	 */
	private void notifyRegisterResultToUi(BaseRet ret)
	{
		LogUtil.debug("YSDK_RealName", "notifyRegisterResultToUiAsync");
		// A null result is dropped without a listener call.
		if (ret != null)
		{
			LogUtil.debug("YSDK_RealName", ret.toString());
			// 若mUiRealNameInnerListener不为空，调用其回调
			if (uiListener != null)
			{
				LogUtil.debug("YSDK_RealName", "mUiRealNameInnerListener OnRegisterRealNameNotify");
				uiListener.onResult(ret);
			}
			else
			{
				LogUtil.warning("YSDK_RealName", "mUiRealNameInnerListener is null");
			}
		}
	}

	private class UiHandler extends Handler
	{
		public UiHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Message codes other than 1 and 3 are ignored.
			switch (msg.what)
			{
			case 1:
			{
				LogUtil.debug("YSDK_RealName", "showRegisterPageAsync");
				showRegisterPage();
			}
				break;
			case 3:
			{
				// The instanceof test also rejects a null obj, which is logged and then dropped.
				if (msg.obj instanceof BaseRet)
				{
					LogUtil.debug("YSDK_RealName", "notifyRegisterResultToUiAsync");
					BaseRet ret = (BaseRet) msg.obj;
					notifyRegisterResultToUi(ret);
				}
				else
				{
					LogUtil.warning("YSDK_RealName", "notifyRegisterResultToUiAsync is bad");
				}
			}
				break;
			default:
				break;
			}
		}
	}

	private class WorkHandler extends Handler
	{
		public WorkHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
			{
				// A null or wrongly typed obj sends no request and produces no callback.
				if (msg.obj instanceof RegisterRealNameRequestPara)
				{
					LogUtil.debug("YSDK_RealName", "registerRealNameAsync");
					RegisterRealNameRequestPara para = (RegisterRealNameRequestPara) msg.obj;
					sendRegisterRequest(para);
				}
				else
				{
					LogUtil.warning("YSDK_RealName",
							"RegisterRealNameRequestPara is bad , not instanceof RegisterRealNameRequestPara");
				}

			}
				break;
			case 4:
			{
				if (msg.obj instanceof BaseRet)
				{
					LogUtil.debug("YSDK_RealName", "notifyRegisterRealNameToLoginModuleAsync");
					BaseRet ret = (BaseRet) msg.obj;
					notifyRegisterRealNameToLoginModule(ret);
				}
				else
				{
					LogUtil.warning("YSDK_RealName", "notifyRegisterRealNameToLoginModuleAsync is bad");
				}

			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 将RegisterRealName的注册结果发送到WorkHandler
	 * 
	 * @param ret
	 */
	@Override
	public void sendRegisterResultToLoginModule(BaseRet ret)
	{
		Message msg = new Message();
		// Code 4 is handled by WorkHandler, so loginListener is called on the work looper, not the
		// UI looper.
		msg.what = 4;
		msg.obj = ret;
		workHandler.sendMessage(msg);
	}

	/**
	 * 弹出实名注册界面
	 */
	@Override
	public void startRealName(ePlatform platform,String openId, String accessToken, String name,
			RealNameCallback loginListener)
	{
		LogUtil.debug("YSDK_RealName", "platform:" + platform);
		LogUtil.debug("YSDK_RealName", "openid:" + openId);
		LogUtil.debug("YSDK_RealName", "nickName:" + name);

		// Each call overwrites the whole session and listener, so only the latest login is used by
		// later requests.
		loginPlatform = platform;
		this.openId = openId;
		this.accessToken = accessToken;
		this.nickName = name;
		this.loginListener = loginListener;

		// 发送消息到uiHandler
		Message msg = new Message();
		msg.what = 1;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 显示注册页面
	 */
	public void showRegisterPage()
	{
		// 检测应用是否跳过实名认证
		boolean isSkipRealName = Config.isSwitchEnabled("YSDK_REAL_NAME_SWITCH", false);
		LogUtil.debug("YSDK_RealName", "isSkipRealName:" + isSkipRealName);
		// The switch defaults to false, so the registration page is shown unless configuration
		// enables skipping. The skip result (ret 0, flag 0) goes to loginListener.
		if (isSkipRealName)
		{
			BaseRet ret = new BaseRet();
			ret.ret = 0;
			ret.flag = 0;
			ret.msg = "app skip real name auth ";
			sendRegisterResultToLoginModule(ret);
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(SdkContext.getInstance().getActivity(), RegisterRealNameActivity.class);
			try
			{
				// The activity is started from the SDK's current activity, and starting it fails
				// when the activity is not declared in the manifest.
				SdkContext.getInstance().getActivity().startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
				LogUtil.debug("YSDK_RealName", e.toString());
				YsdkErrorTips.logRealNameManifestTips();

				BaseRet ret = new BaseRet();
				// A missing activity is reported to loginListener as ret 1 with flag 3101 instead
				// of being thrown.
				ret.ret = 1;
				ret.flag = 3101;
				ret.msg = "ActivityNotFoundException e " + e.toString();
				sendRegisterResultToLoginModule(ret);
			}
		}
	}

	/**
	 * 实名认证请求的回调
	 */
	private class RegisterCallback implements RequestCallback
	{
		protected RegisterRealNameRequestPara para = null;

		public void onRegisterResponse(RealNameResponse response)
		{
			// The response is used without a null check.
			LogUtil.info(response.toString());

			// 若mUiRealNameInnerListener不为空，调用其回调
			if (uiListener != null)
			{
				BaseRet ret = new BaseRet();
				// For example, flag 0 gives ret 0, while flag 5 gives ret 1 with flag 5; msg is
				// passed on unchanged either way.
				if (response.flag == 0)
				{
					ret.ret = 0;
				}
				else
				{
					ret.ret = 1;
				}
				ret.flag = response.flag;
				ret.msg = response.msg;
				sendRegisterResultToUi(ret);
			}
			else
			{
				LogUtil.error("mUiRealNameInnerListener is null");
			}
		}

		@Override
		public void onResponse(Object response)
		{
			// The cast requires the delivered object to be a RealNameResponse.
			onRegisterResponse((RealNameResponse) response);
		}

	};

	public void sendRegisterRequest(RegisterRealNameRequestPara para)
	{
		LogUtil.debug("YSDK_RealName", "registerRealNameAsync");
		RegisterCallback callback = new RegisterCallback();
		callback.para = para;
		// The caller's para object is changed in place: any openId, platform or accessToken it
		// carried is replaced by the values stored in startRealName.
		callback.para.openId = openId;
		callback.para.platform = loginPlatform;
		callback.para.accessToken = accessToken;
		SetRealNameRequest realNameReq = new SetRealNameRequest(para, callback);

		// The request runs asynchronously through RequestManager, and RegisterCallback.onResponse
		// receives its result.
		RequestManager.getInstance().addRequest(realNameReq);
	}

	/**
	 * 保存应用层设置的回调监听
	 * 
	 * @param para
	 * @param listener
	 */
	@Override
	public void registerRealName(RegisterRealNameRequestPara para, RealNameCallback listener)
	{
		LogUtil.debug("YSDK_RealName", "registerRealName");
		// The listener is replaced even when para is null, so a null para only swaps the callback
		// and sends no request.
		uiListener = listener;

		if (para != null)
		{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = para;
			workHandler.sendMessage(msg);
		}

	}

	@Override
	public ePlatform getLoginPlatform()
	{
		// Returns ePlatform.None rather than null before startRealName has stored a platform.
		ePlatform loginPlatform = ePlatform.None;
		if (this.loginPlatform != null)
		{
			loginPlatform = this.loginPlatform;
		}
		else
		{
			LogUtil.debug("YSDK_RealName", "mLoginPlatForm  is null");
		}

		return loginPlatform;
	}

	public void notifyRegisterRealNameToLoginModule(BaseRet ret)
	{
		LogUtil.debug("YSDK_RealName", "notifyRegisterRealNameToLoginModule");
		if (ret != null)
		{
			LogUtil.debug("YSDK_RealName", ret.toString());

			// Without a loginListener the result is logged and then lost.
			if (loginListener != null)
			{
				LogUtil.debug("YSDK_RealName", "mMaoYangRealNameInnerListener OnRegisterRealNameNotify");
				loginListener.onResult(ret);

			}
			else
			{
				LogUtil.warning("YSDK_RealName", "mMaoYangRealNameInnerListener is null");

			}
		}
	}

	@Override
	public String getNickName()
	{

		// Returns an empty string instead of the stored value whenever StrUtil reports the stored
		// name as empty.
		String nickName = "";
		if (!StrUtil.isEmpty(this.nickName))
		{
			nickName = this.nickName;
		}
		else
		{
			LogUtil.debug("YSDK_RealName", "mNickName  is null");
		}

		return nickName;

	}

}
