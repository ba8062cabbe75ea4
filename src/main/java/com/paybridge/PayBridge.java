package com.paybridge;

import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

import app.asset.crypto.PrefUtils;
import app.cache.pay.ItemMetadata;
import app.cache.pay.PaySdkManager;
import app.cache.pay.SimOperatorHelper;
import app.tracking.internal.sdk.config.AppContextHolder;

/** The pay dispatcher the game's pay front calls: makes the order and hands it to the channel registry. */
public final class PayBridge {
    private static final String TAG = "PayBridge";

    private PayBridge() {
    }

    public static int getDefaultPayType() {
        return PaySdkManager.getInstance().getDefaultType();
    }

    /** The market the app is sold in: the one of its default channel. */
    public static int getMarketType() {
        return getDefaultPayType();
    }

    public static int getPayOperator() {
        return SimOperatorHelper.getOperatorType(AppContextHolder.getInstance().getContext());
    }

    /** Orders the pay point at the amount (cents) through the channel of the pay type. */
    public static void orderPay(int feeType, int amount, int payType, String product, String extra) {
        ItemMetadata item = new ItemMetadata();
        item.setWidth(feeType);
        item.setDepth(amount);
        item.setIndex(payType);
        item.setProduct(product);
        item.setExtra(extra);
        pay(item);
    }

    /** Orders an item given as JSON (its map form). */
    public static void orderPayJson(String json) {
        HashMap<String, String> map;
        try {
            map = PrefUtils.parseJsonMap(json);
        } catch (Exception e) {
            Log.e(TAG, "bad order " + json, e);
            return;
        }
        pay(new ItemMetadata(map));
    }

    private static void pay(ItemMetadata item) {
        if (item.getOrderId() == null) {
            item.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        }
        Log.i(TAG, "order " + ItemMetadata.toMap(item));
        PaySdkManager.getInstance().pay(item);
    }

    public static void setPayResultCallback(PaySdkManager.OrderHandler handler) {
        PaySdkManager.getInstance().orderHandler = handler;
    }

    public static void setTradeIdListener(PaySdkManager.PayResultCallback2 listener) {
        PaySdkManager.getInstance().tradeIdListener = listener;
    }
}
