package com.peltetra.framework;

/**
 * Queries the balance through the server; the response is handled by IAPOnlineTencent$6$1.
 */
class IAPOnlineTencent$6
  implements Runnable
{
  public void run()
  {
    IAPWrapper.sendPaymentToServer(IAPOnlineTencent.mContext, IAPOnlineTencent.getBalanceInfoToRSDKServer(), false, new IAPOnlineTencent$6$1(this));
  }
}
