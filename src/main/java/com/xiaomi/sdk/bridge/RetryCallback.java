/*
 * Continues a payment after the login started for result code -102. On success it pays again with
 * the original activity, item and buy info; on failure it ends the item with status 1.
 */
package com.xiaomi.sdk.bridge;

import app.util.base.strings.decode.StringDecoder;

public class RetryCallback
  implements MiSdkManager.PaymentCallback
{
  public final PayResultListener payListener;
  
  public RetryCallback(PayResultListener payListener)
  {
    this.payListener = payListener;
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    // The code and message from the failed login are ignored, and the item gets a fixed caption.
    this.payListener.item.setCaption(StringDecoder.decode(new byte[0], 234));
    this.payListener.item.setStatus(1);
    this.payListener.sdkManager.finishWithResult(this.payListener.item);
  }
  
  @Override
  public void onSuccess(String result)
  {
    this.payListener.sdkManager.payWithInfo(this.payListener.activity, this.payListener.item, this.payListener.buyInfo, false);
  }
}
