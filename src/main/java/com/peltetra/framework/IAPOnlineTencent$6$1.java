package com.peltetra.framework;

import android.content.Intent;
import android.widget.Toast;

import com.peltetra.Util.SdkHttpListener;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;

/**
 * Handles the balance query response: on status "ok" shows the balance screen, otherwise logs out,
 * reports a failed payment and shows a toast.
 */
class IAPOnlineTencent$6$1
  implements SdkHttpListener
{
  final IAPOnlineTencent$6 this$1;
  
  IAPOnlineTencent$6$1(IAPOnlineTencent$6 owner)
  {
    this$1 = owner;
  }
  
  public void onError()
  {
    System.out.println("-------------------error---------------------");
  }
  
  public void onResponse(String response)
  {
    System.out.println("checkBanlanceResponse==>" + response);
    try
    {
      JSONObject result = new JSONObject(response);
      if (result.getString("status").equals("ok"))
      {
        // Read here, off the main thread, but stored and shown in the Runnable below; a missing
        // "data" or "balance" throws and lands in the catch.
        final int tencentBalance = result.getJSONObject("data").getInt("balance");
        PluginWrapper.runOnMainThread(new Runnable()
        {
          public void run()
          {
            IAPOnlineTencent.setBalance(tencentBalance);
            Intent balanceIntent = new Intent(IAPOnlineTencent.mContext, MyFreeActivity.class);
            balanceIntent.putExtra("msgString", IAPOnlineTencent.getBalanceToString());
            IAPOnlineTencent.mContext.startActivity(balanceIntent);
          }
        });
      }
      else
      {
        // Every non-ok status logs out first, whatever the error code, then always ends with
        // payResult(1).
        YSDKApi.logout();
        JSONObject failmsg = result.getJSONObject("msg");
        int failret = failmsg.getInt("ret");
        final String errorcode = failmsg.getString("err_code");
        // 1018: the login has expired
        if (1018 == failret)
        {
          UserTencent.actionResult(15, "err_code:" + failmsg.getString("err_code"));
          IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
          {
            public void run()
            {
              Toast.makeText(IAPOnlineTencent.mContext, "登录过期，请重新登录", 0).show();
            }
          });
        }
        else
        {
          IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
          {
            public void run()
            {
              Toast.makeText(IAPOnlineTencent.mContext, "查询余额信息失败，请稍后重试,error code :" + errorcode, 0).show();
            }
          });
        }
        IAPOnlineTencent.payResult(1, "getbalance fail");
      }
    }
    catch (Exception e)
    {
      YSDKApi.logout();
      e.printStackTrace();
      UserTencent.actionResult(15, "err_code");
      IAPOnlineTencent.mContext.runOnUiThread(new Runnable()
      {
        public void run()
        {
          Toast.makeText(IAPOnlineTencent.mContext, "登录过期，请重新登录", 0).show();
        }
      });
      IAPOnlineTencent.payResult(1, "getbalance fail");
    }
  }
}
