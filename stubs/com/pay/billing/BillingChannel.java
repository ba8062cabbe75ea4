// Stand-in for the outside payment services of pay sub-channels 11 and 10 (their SDKs are not in the app):
// each is a channel plugin whose billing answers a while later on the main thread, always unpaid; only
// test code may set it to paid.
package com.pay.billing;

import android.app.Activity;

import com.sdk.plugin.ChannelPlugin;

import app.cache.pay.ItemMetadata;
import app.tracking.internal.sdk.config.AppContextHolder;

public abstract class BillingChannel extends ChannelPlugin {
    /** The billing service's answer: false (unpaid) unless test code sets it. */
    public static boolean paid;

    @Override
    public void startPay(Activity activity, final ItemMetadata item) {
        AppContextHolder.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                item.setState(paid ? 0 : 1);
                reportResult(item);
            }
        });
    }

    public static class Eleven extends BillingChannel {
        @Override
        public int getType() {
            return 11;
        }
    }

    public static class Ten extends BillingChannel {
        @Override
        public int getType() {
            return 10;
        }
    }
}
