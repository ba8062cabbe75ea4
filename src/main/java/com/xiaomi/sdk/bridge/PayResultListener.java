/*
 * Handles the end of a payment flow. finishPayProcess maps the SDK result code onto the item's
 * caption and numeric status, then passes the item to the manager's finishWithResult. Code 0
 * records status 0 and also reports the order; -18004 and -12 give status 2, and any other code
 * gives status 1. Code -102 is the exception when showRetry is set: it starts a login, and
 * RetryCallback decides the outcome.
 */
package com.xiaomi.sdk.bridge;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.cache.pay.ItemMetadata;
import app.core.util.log.output.Logger;
import app.util.base.strings.decode.StringDecoder;
import app.util.base.strings.decode.StringDecoder2;

public class PayResultListener
  implements OnPayProcessListener
{
  public final Activity activity;
  public final MiBuyInfo buyInfo;
  public final ItemMetadata item;
  public final MiSdkManager sdkManager;
  public final boolean showRetry;
  
  public PayResultListener(MiSdkManager sdkManager, ItemMetadata item, boolean showRetry, Activity activity, MiBuyInfo buyInfo)
  {
    this.sdkManager = sdkManager;
    this.item = item;
    this.showRetry = showRetry;
    this.activity = activity;
    this.buyInfo = buyInfo;
  }
  
  @Override
  public void finishPayProcess(int resultCode)
  {
    Logger.log(StringDecoder2.decode(new byte[0], 0), StringDecoder2.decode(new byte[0], 224) + resultCode);
    switch (resultCode)
    {
    // The outer default contains a nested switch with only a default. So any code not listed, for
    // example 5, ends here with status 1 and the same caption that -102 gets when retry is off.
    default: 
      switch (resultCode)
      {
      default: 
        this.item.setCaption(StringDecoder2.decode(new byte[0], 154));
        this.item.setStatus(1);
        this.sdkManager.finishWithResult(this.item);
      }
      
      break;
    case -18004: 
    case -12: 
      this.item.setCaption(StringDecoder.decode(new byte[0], 168));
      this.item.setStatus(2);
      this.sdkManager.finishWithResult(this.item);
      break;
    case -102: 
      // Log in first, then retry the payment once.
      if (this.showRetry) {
        this.sdkManager.login(this.activity, new RetryCallback(this));
      } else {
        this.item.setCaption(StringDecoder2.decode(new byte[0], 154));
        this.item.setStatus(1);
        this.sdkManager.finishWithResult(this.item);
      }
      break;
    case 0: 
      this.item.setCaption(StringDecoder2.decode(new byte[0], 36));
      this.item.setStatus(0);
      this.sdkManager.finishWithResult(this.item);
      // The order is reported only for code 0, and only after finishWithResult has received the
      // item.
      this.sdkManager.reportOrder(this.item.getOrderId(), StringDecoder.decode(new byte[0], 65), true);
    }
  }
}
