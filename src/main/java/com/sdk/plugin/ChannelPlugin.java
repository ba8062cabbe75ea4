package com.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import app.cache.pay.ItemMetadata;
import app.cache.pay.PaySdkManager;
import app.cache.pay.XmlConfigParser;
import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * A pay channel plugin (its callers also name it BaseChannel and FeeChannel; the pairs of names below
 * are one member each). The registry creates it at start and calls onApplicationInit; a channel that
 * is ready registers itself and pays the orders of its type; its results go to the registry.
 */
public abstract class ChannelPlugin {
    /** The channel's fee config (pay points), read from the app's files or assets. */
    public static final String FEE_FILE = "fee.xml";

    public interface Callback {
        void onResult(ItemMetadata item);
    }

    private boolean ready;
    private Callback callback;
    private XmlConfigParser feeInfo;

    public boolean onApplicationInit(Context context) {
        return doPay(context);
    }

    public boolean doPay(Context context) {
        if (isAvailable()) {
            return true;
        }
        if (isPayable(context)) {
            onInitSuccess();
            return true;
        }
        return false;
    }

    public boolean isPayable(Context context) {
        return initRemote(context);
    }

    public boolean initRemote(Context context) {
        return true;
    }

    public void onInitSuccess() {
        PaySdkManager.getManager().register(this);
        recordPayment();
    }

    public void recordPayment() {
        ready = true;
    }

    public boolean isAvailable() {
        return ready;
    }

    public boolean isTargetBrand() {
        return isAvailable();
    }

    public boolean isEnabled() {
        return isAvailable();
    }

    public void startPayment(Activity activity, ItemMetadata item) {
        startPay(activity, item);
    }

    public void startPay(Activity activity, ItemMetadata item) {
        item.setState(-2);
        reportResult(item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void reportResult(ItemMetadata item) {
        if (callback != null) {
            callback.onResult(item);
        }
        PaySdkManager.getInstance().updateOrder(item);
    }

    public void finishWithResult(ItemMetadata item) {
        reportResult(item);
    }

    public XmlConfigParser getFeeInfo() {
        if (feeInfo == null) {
            feeInfo = new XmlConfigParser();
            feeInfo.parseXml(AppContextHolder.getInstance().getContext(), FEE_FILE);
        }
        return feeInfo;
    }

    public int getType() {
        return getSdkType();
    }

    public int getSdkType() {
        return 0;
    }

    public String getName() {
        return getPluginName();
    }

    public String getPluginName() {
        return getClass().getName();
    }

    public int getRequestCode() {
        return 0;
    }

    public int getSdkVersion() {
        return 0;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
