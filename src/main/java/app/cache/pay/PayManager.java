/*
 * Wraps the app's payment SDK. Lifecycle, certification, exit and market calls go to
 * PaySdkManager, while PayBridge carries pay requests, pay-type queries and result listeners. The
 * two orderPay variants that take full order details store them in orderTempInfo and report an
 * analytics event that includes DeviceInfo's IMEI and IMSI. They also register a trade-id listener
 * that later copies orderTempInfo into payMapCache under the returned trade id. putPayMap and
 * getPayGiftParam keep that cache mirrored in preferences, and the order-status helpers run on new
 * threads, either blocking on a latch or answering through OrderListCallback.
 */
package app.cache.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sdk.plugin.ChannelPlugin;
import com.no.g.EventTracker;
import com.deviceinfo.DeviceInfo;
import com.paybridge.PayBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.text.strings.decode.StringDecoder;
import app.res.text.strings.decode.TextDecoder;
import app.message.PageLoader;
import app.singleton.Singleton;
import app.sdk.base.common.ui.DialogHolder;
import app.sdk.base.common.ui.dialog.ApproveDialog;
import app.sdk.base.common.util.Logger;
import app.asset.crypto.MainThreadRunner;
import app.sdk.base.common.util.ParamEncoder;
import app.asset.crypto.PrefUtils;
import app.sdk.base.stats.event.EventConfig;

/**
 * Process-wide instance obtained through getInstance. Its fields are read and replaced from the
 * caller's thread, from worker threads started here and from SDK callbacks, with no locking.
 */
public class PayManager extends Singleton {

    /**
     * In-memory copy of the persisted map of order parameter maps keyed by trade or order id. It
     * is reloaded from preferences whenever it is null or empty, and every putPayMap rewrites the
     * whole map back.
     */
    private HashMap<String, HashMap<String, String>> payMapCache = new HashMap<>();
    /**
     * Parameters of the most recent order. Each orderPay call that takes full order details
     * replaces this map, and the trade-id listener reads it when the SDK reports a trade id.
     * getPayGiftParam and clearOrderTempInfo empty it.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receiver for getUnshippedOrderListInThread. It is read when the worker finishes, so a
     * listener set after the request but before completion still receives the result.
     */
    private OrderListCallback unshippedCallback = null;

    /**
     * code is 1 when unshipped orders exist, 0 when there are none, and -1 when building the JSON
     * failed; data is the JSON text built by the worker.
     */
    public interface OrderListCallback {
        void onOrderListReady(int code, String data);
    }

    /**
     * Turns the numeric order fields into strings in a fresh map. discount both selects which key
     * carries the amount and is stored under its own key; a cp of null is stored as the text
     * "null" because of the string concatenation.
     */
    private HashMap<String, String> buildPayParams(int feeType, int price, int operator, String orderId, String product, int discount, String gameData, String cp) {
        Logger.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 158));
        HashMap<String, String> params = new HashMap<>();
        String fee_type = feeType + "";
        params.put(StringDecoder.decode(new byte[]{}, 185), fee_type);
        String cate = price + "";
        params.put(TextDecoder.decode(new byte[]{}, 254), cate);
        params.put(TextDecoder.decode(new byte[]{}, 219), gameData);
        String sms_type = operator + "";
        params.put(TextDecoder.decode(new byte[]{}, 208), sms_type);
        params.put(TextDecoder.decode(new byte[]{}, 191), orderId);
        params.put(TextDecoder.decode(new byte[]{}, 181), product);

        // With a discount the stored value is the price divided by it
        String render;
        String title;
        if (discount != 0) {
            // Integer division truncates: price 600 with discount 3 stores "200", and price 7 with
            // discount 2 stores "3". The zero check above keeps this from dividing by zero.
            render = "" + (price / discount);
            title = StringDecoder.decode(new byte[]{}, 136);
        } else {
            render = "" + price;
            title = TextDecoder.decode(new byte[]{}, 127);
        }
        // Only one of the two amount keys is ever present in the map, so readers must check for
        // both.
        params.put(title, render);
        String tag = discount + "";
        params.put(StringDecoder.decode(new byte[]{}, 244), tag);
        String cpData = cp + "";
        params.put(StringDecoder.decode(new byte[]{}, 215), cpData);

        Logger.log(TextDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 127));
        return params;
    }

    /**
     * Static accessor that lets the anonymous callbacks below read the current orderTempInfo of a
     * given instance at the moment they run, not when they were created.
     */
    public static HashMap accessOrderTempInfo(PayManager payManager) {
        return payManager.orderTempInfo;
    }

    /**
     * Returns the listener as it is when called; it may be null.
     */
    public static OrderListCallback accessUnshippedCallback(PayManager payManager) {
        return payManager.unshippedCallback;
    }

    /**
     * Delegates to Singleton's per-class registry and casts the result, so every caller shares one
     * instance and one set of cached maps.
     */
    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    // Updates the stored order's state, or stores a new record for the order
    public void startOrder(String orderId, int state) {
        ItemMetadata order;
        String tag;
        String message;
        // A state of 0 keeps 0; any other value, such as 1 or 5, is written as 1.
        if (state == 0) {
            order = OrderStore.getInstance().findOrder(orderId);
            // When OrderStore already knows the order, only its state changes; the record is saved
            // through PaySdkManager and the method returns without logging.
            if (order != null) {
                order.setState(0);
                PaySdkManager.getInstance().updateOrder(order);
                return;
            }
            // No stored record exists, so a new one is created with only a name, the order id and
            // the state set, then saved the same way.
            ItemMetadata newOrder = new ItemMetadata();
            newOrder.setName(TextDecoder.decode(new byte[]{}, 204));
            newOrder.setOrderId(orderId);
            newOrder.setState(0);
            PaySdkManager.getInstance().updateOrder(newOrder);
            tag = StringDecoder.decode(new byte[]{}, 44);
            message = StringDecoder.decode(new byte[]{}, 83);
        } else {
            order = OrderStore.getInstance().findOrder(orderId);
            if (order != null) {
                order.setState(1);
                PaySdkManager.getInstance().updateOrder(order);
                return;
            }
            ItemMetadata newOrder = new ItemMetadata();
            newOrder.setName(StringDecoder.decode(new byte[]{}, 238));
            newOrder.setOrderId(orderId);
            newOrder.setState(1);
            PaySdkManager.getInstance().updateOrder(newOrder);
            tag = TextDecoder.decode(new byte[]{}, 92);
            message = TextDecoder.decode(new byte[]{}, 81);
        }
        // Reached only when a new record was created.
        Logger.trace(tag, message);
    }

    /**
     * This and the following lifecycle methods forward unchanged to PaySdkManager, so the host
     * Activity or Application must call each one from its matching callback.
     */
    public void activityOnActivityResult(Activity activity, 
                                         int requestCode, 
                                         int resultCode, 
                                         Intent intent) {
        PaySdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    public void activityOnCreate(Activity activity) {
        PaySdkManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PaySdkManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PaySdkManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PaySdkManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PaySdkManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PaySdkManager.getInstance().activityOnStart(activity);
    }

    /**
     * Must be called from Application.attachBaseContext, before applicationOnCreate, for the SDK
     * to see the base context.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        PaySdkManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        PaySdkManager.getInstance().applicationOnCreate(application);
    }

    /**
     * An empty id does nothing; a null id throws NullPointerException on length(). The check
     * result arrives later through startOrder on a background thread, and this method returns
     * immediately.
     */
    public void checkOrderId(String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The request URL prefix comes from DeviceInfo.decryptWithKey; the order id is
                    // appended as an encoded JSON object.
                    String wrapperUrl = DeviceInfo.decryptWithKey(StringDecoder.decode(new byte[]{}, 228), TextDecoder.decode(new byte[]{}, 215));
                    JSONObject postData = new JSONObject();
                    String orderKey = TextDecoder.decode(new byte[]{}, 200);

                    try {
                        postData.put(orderKey, orderId);
                        String fullUrl = wrapperUrl + ParamEncoder.encode(postData.toString());

                        // fetchPage runs synchronously on this worker thread; its body is the only
                        // input to the checks below.
                        String resultData = new PageLoader().fetchPage(fullUrl, "").getBody();

                        // An empty or null body leaves the order untouched, because no startOrder
                        // call happens in that branch.
                        if (!TextUtils.isEmpty(resultData)) {
                            JSONObject responseRoot = new JSONObject(resultData);

                            // Three conditions must all hold before the nested data object is
                            // parsed. Any failure logs the raw body and falls through to mark the
                            // order with state 1.
                            if (responseRoot.has(TextDecoder.decode(new byte[]{}, 165))
                                    && responseRoot.getString(StringDecoder.decode(new byte[]{}, 234)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 245))
                                    && responseRoot.has(TextDecoder.decode(new byte[]{}, 51))) {
                                JSONObject dataObj = new JSONObject(responseRoot.getString(TextDecoder.decode(new byte[]{}, 43)));

                                // Only a matching value inside the nested object marks the order
                                // with state 0 and stops. A parsed object without it also falls
                                // through to state 1.
                                if (dataObj.has(StringDecoder.decode(new byte[]{}, 18))
                                        && dataObj.getString(TextDecoder.decode(new byte[]{}, 107)).equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 82))) {
                                    PayManager.this.startOrder(orderId, 0);
                                    return;
                                }
                            } else {
                                Logger.trace(TextDecoder.decode(new byte[]{}, 61), resultData);
                            }

                            PayManager.this.startOrder(orderId, 1);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the map in place, so any holder of the reference returned by getOrderTempInfo sees
     * it empty too.
     */
    public void clearOrderTempInfo() {
        Logger.log(StringDecoder.decode(new byte[]{}, 2), TextDecoder.decode(new byte[]{}, 230));
        orderTempInfo.clear();
    }

    /**
     * Runs the OrderStore lookup on a new thread but blocks the caller on a latch until that
     * thread finishes, so it must not be called where blocking is not allowed. The result is an
     * empty string when no fee record exists, a JSON object of five fields otherwise, and null if
     * JSON building failed.
     */
    public String consumeOrderLocked(String orderId) {
        CountDownLatch outerLatch = new CountDownLatch(1);
        final String[] responseHolder = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                String prefix = "";

                try {
                    ItemMetadata m = OrderStore.getInstance().getFeeByOrder(orderId);
                    // A missing record yields "" rather than null; the finally block still
                    // releases the latch after this return.
                    if (m == null) {
                        responseHolder[0] = prefix;
                        return;
                    }
                    JSONObject json = new JSONObject();
                    String oKey = StringDecoder.decode(new byte[]{}, 94);
                    json.put(oKey, m.getOrderId());
                    String pKey = StringDecoder.decode(new byte[]{}, 198);
                    json.put(pKey, m.getPayType());
                    String aKey = StringDecoder.decode(new byte[]{}, 71);
                    json.put(aKey, m.getAmount());
                    String pdKey = TextDecoder.decode(new byte[]{}, 101);
                    json.put(pdKey, m.getProduct());
                    String eKey = StringDecoder.decode(new byte[]{}, 64);
                    json.put(eKey, m.getExtra());
                    responseHolder[0] = json.toString();
                } catch (JSONException je) {
                    je.printStackTrace();
                } finally {
                    // Counting down in finally guarantees the waiting caller wakes up whether the
                    // body returned early, succeeded or threw JSONException.
                    outerLatch.countDown();
                }
            }
        }).start();

        // Block until the worker thread has filled the result
        try {
            // If the caller is interrupted the wait ends early and responseHolder[0] may still be
            // null when it is returned below.
            outerLatch.await();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        String logPrefix = TextDecoder.decode(new byte[]{}, 196);
        String logMessage = logPrefix + responseHolder[0];
        Logger.log(TextDecoder.decode(new byte[]{}, 62), logMessage);
        return responseHolder[0];
    }

    /**
     * Uses the pay type PayBridge reports as the default; the result is null when PaySdkManager
     * has no item for that type.
     */
    public XmlConfigParser getDefaultFeeInfo() {
        int defaultType = getDefaultPayType();
        return getFeeInfo(defaultType);
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    /**
     * Returns null both when no channel item exists for feeType and when the item itself returns
     * null.
     */
    public XmlConfigParser getFeeInfo(int feeType) {
        XmlConfigParser result = null;
        ChannelPlugin payItem = PaySdkManager.getInstance().getFeeItem(feeType);

        if (payItem != null) {
            result = payItem.getFeeInfo();
        }

        return result;
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    /**
     * Returns the live map rather than a copy; writes through it change what the trade-id listener
     * later stores.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.log(TextDecoder.decode(new byte[]{}, 0), TextDecoder.decode(new byte[]{}, 248));
        return orderTempInfo;
    }

    /**
     * Looks up the saved parameters for an order id and, when flag is true, removes that entry and
     * persists what remains. orderTempInfo is cleared first on every call.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean flag) {
        String orderLog = StringDecoder.decode(new byte[]{}, 19) + orderId;
        Logger.log(TextDecoder.decode(new byte[]{}, 133), orderLog);
        orderTempInfo.clear();

        // The cache is reloaded only when null or empty. Entries added with putPayMap stay in
        // memory, so a populated cache is not re-read from preferences.
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            payMapCache = PrefUtils.readNestedMap(TextDecoder.decode(new byte[]{}, 63));
            Logger.log(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 57));

            // With nothing stored in preferences the method returns null, and payMapCache stays
            // null until putPayMap replaces it.
            if (payMapCache == null) {
                return null;
            }
        }

        // Null when the id was never stored; with flag true the removal and rewrite below still
        // run.
        HashMap<String, String> result = payMapCache.get(orderId);

        if (flag) {
            String removeLog = TextDecoder.decode(new byte[]{}, 86) + orderId;
            Logger.log(TextDecoder.decode(new byte[]{}, 40), removeLog);
            payMapCache.remove(orderId);
            // Each inner map is converted to a JSONObject because PrefUtils.writeMap takes JSON
            // values. Unlike putPayMap, the rewrite happens even when the cache is now empty,
            // which clears the stored copy.
            HashMap<String, JSONObject> storeMapJson = new HashMap<>();

            for (String key : payMapCache.keySet()) {
                HashMap<String, String> entry = payMapCache.get(key);
                storeMapJson.put(key, new JSONObject(entry));
            }

            PrefUtils.writeMap(StringDecoder.decode(new byte[]{}, 143), storeMapJson);
        }

        String sizeLog = StringDecoder.decode(new byte[]{}, 49) + payMapCache.size();
        Logger.log(TextDecoder.decode(new byte[]{}, 224), sizeLog);
        return result;
    }

    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }

    /**
     * Blocking form of getUnshippedOrderListInThread. It waits on a latch for a worker that reads
     * OrderStore and returns the JSON text, or null when building it failed or the wait was
     * interrupted.
     */
    public String getUnshippedOrderList() {
        CountDownLatch wait = new CountDownLatch(1);
        final String[] holder = new String[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject responseBase = new JSONObject();
                final List<ItemMetadata> tempList = OrderStore.getInstance().getUnshippedList();

                try {
                    // A null or empty list produces status -1 with an empty array, so callers
                    // always receive an array under the data key.
                    if (tempList == null || tempList.size() == 0) {
                        String codeLabel = TextDecoder.decode(new byte[]{}, 95);
                        responseBase.put(codeLabel, -1);
                        String payloadLabel = TextDecoder.decode(new byte[]{}, 98);
                        responseBase.put(payloadLabel, new JSONArray());
                    } else {
                        JSONArray messageArray = new JSONArray();

                        // Each unshipped item becomes an object of seven fields, and put(index,
                        // value) keeps the array order the same as the list order.
                        for (int loop = 0; loop < tempList.size(); loop++) {
                            JSONObject itemEntry = new JSONObject();
                            String key1 = TextDecoder.decode(new byte[]{}, 218);
                            itemEntry.put(key1, tempList.get(loop).getNote());
                            String key2 = TextDecoder.decode(new byte[]{}, 184);
                            itemEntry.put(key2, tempList.get(loop).getMode());
                            String key3 = StringDecoder.decode(new byte[]{}, 30);
                            itemEntry.put(key3, tempList.get(loop).getSourceId());
                            String key4 = TextDecoder.decode(new byte[]{}, 246);
                            itemEntry.put(key4, tempList.get(loop).getScale());
                            String key5 = TextDecoder.decode(new byte[]{}, 186);
                            itemEntry.put(key5, tempList.get(loop).getCount());
                            String key6 = TextDecoder.decode(new byte[]{}, 144);
                            itemEntry.put(key6, tempList.get(loop).getRatio());
                            String key7 = StringDecoder.decode(new byte[]{}, 52);
                            itemEntry.put(key7, tempList.get(loop).getExtras());
                            messageArray.put(loop, itemEntry);
                        }

                        String statusKey = TextDecoder.decode(new byte[]{}, 5);
                        // 200 is written only when at least one item exists; together with -1
                        // above these are the only two status values this method emits.
                        responseBase.put(statusKey, 200);
                        String dataKey = TextDecoder.decode(new byte[]{}, 238);
                        responseBase.put(dataKey, messageArray);
                    }

                    holder[0] = responseBase.toString();
                } catch (JSONException je) {
                    String errorTag = StringDecoder.decode(new byte[]{}, 107);
                    String errMsg = StringDecoder.decode(new byte[]{}, 220) + je.toString();
                    Logger.log(errorTag, errMsg);
                } finally {
                    // Releases the caller even when a JSONException left holder[0] null.
                    wait.countDown();
                }
            }
        }).start();

        try {
            wait.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        String logData = TextDecoder.decode(new byte[]{}, 35) + holder[0];
        Logger.log(TextDecoder.decode(new byte[]{}, 248), logData);
        return holder[0];
    }

    /**
     * Asynchronous form: it returns at once and reports through unshippedCallback, which is called
     * on the worker thread rather than the main thread.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject innerResponse = new JSONObject();
                List<ItemMetadata> innerList = OrderStore.getInstance().getUnshippedList();

                try {
                    int statusFlag;

                    // The JSON status uses -1 and 200 while the callback code uses 0 and 1. For
                    // example, an empty list delivers code 0 with a JSON status of -1.
                    if (innerList == null || innerList.size() == 0) {
                        statusFlag = 0;
                        String statusField = StringDecoder.decode(new byte[]{}, 226);
                        innerResponse.put(statusField, -1);
                        String dataField = TextDecoder.decode(new byte[]{}, 43);
                        innerResponse.put(dataField, new JSONArray());
                    } else {
                        statusFlag = 1;
                        JSONArray msgArray = new JSONArray();

                        for (int loop = 0; loop < innerList.size(); loop++) {
                            JSONObject entryObj = new JSONObject();
                            String note = StringDecoder.decode(new byte[]{}, 135);
                            entryObj.put(note, innerList.get(loop).getNote());
                            String mode = StringDecoder.decode(new byte[]{}, 62);
                            entryObj.put(mode, innerList.get(loop).getMode());
                            String source = StringDecoder.decode(new byte[]{}, 198);
                            entryObj.put(source, innerList.get(loop).getSourceId());
                            String scale = StringDecoder.decode(new byte[]{}, 81);
                            entryObj.put(scale, innerList.get(loop).getScale());
                            String cnt = StringDecoder.decode(new byte[]{}, 106);
                            entryObj.put(cnt, innerList.get(loop).getCount());
                            String ratio = StringDecoder.decode(new byte[]{}, 244);
                            entryObj.put(ratio, innerList.get(loop).getRatio());
                            String extras = StringDecoder.decode(new byte[]{}, 222);
                            entryObj.put(extras, innerList.get(loop).getExtras());
                            msgArray.put(loop, entryObj);
                        }

                        String status = TextDecoder.decode(new byte[]{}, 20);
                        int okCode = 200;
                        innerResponse.put(status, okCode);
                        String dataKey = TextDecoder.decode(new byte[]{}, 238);
                        innerResponse.put(dataKey, msgArray);
                    }

                    String logLabel = TextDecoder.decode(new byte[]{}, 62);
                    String logMessage = StringDecoder.decode(new byte[]{}, 147) + innerResponse.toString();
                    Logger.log(logLabel, logMessage);

                    // Without a registered callback the result is only logged and then dropped.
                    if (accessUnshippedCallback(PayManager.this) != null) {
                        accessUnshippedCallback(PayManager.this).onOrderListReady(statusFlag, innerResponse.toString());
                    }
                } catch (JSONException exception) {
                    // On a JSON error the callback gets code -1 and a fallback object; if even
                    // that fails, nothing is delivered and the error is swallowed.
                    try {
                        JSONObject emptyResponse = new JSONObject();
                        String errorCode = TextDecoder.decode(new byte[]{}, 18);
                        emptyResponse.put(errorCode, -1);
                        String errorList = TextDecoder.decode(new byte[]{}, 30);
                        emptyResponse.put(errorList, new JSONArray());

                        if (accessUnshippedCallback(PayManager.this) != null) {
                            int errorResult = -1;
                            accessUnshippedCallback(PayManager.this).onOrderListReady(errorResult, emptyResponse.toString());
                        }
                    } catch (JSONException ex2) {
                    }
                }
            }
        }).start();
    }

    /**
     * Forwards the context unchanged; the PaySdkManager-backed queries below rely on this having
     * run first.
     */
    public void init(Context context) {
        PaySdkManager.getInstance().init(context);
    }

    /**
     * This and the following query and open calls forward directly to PaySdkManager and return its
     * answer unchanged.
     */
    public boolean isCertificationed() {
        return PaySdkManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PaySdkManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PaySdkManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PaySdkManager.getInstance().openAppraise();
    }

    public void openCertification(PaySdkManager.CertificationListener certificationListener) {
        PaySdkManager.getInstance().openCertification(certificationListener);
    }

    public void openExitGame() {
        PaySdkManager.getInstance().openExitGame();
    }

    public boolean openMarket(String str) {
        return PaySdkManager.getInstance().openMarket(str);
    }

    public void openMoreGame() {
        PaySdkManager.getInstance().openMoreGame();
    }

    /**
     * Shortest form: it expands to orderPay(feeType, "") and so to the default-fee-info lookup
     * below.
     */
    public void orderPay(int feeType) {
        orderPay(feeType, "");
    }

    /**
     * Fills in the default pay type and an empty order id, then calls PayBridge through the
     * four-argument form.
     */
    public void orderPay(int feeType, int portcode) {
        orderPay(feeType, portcode, getDefaultPayType(), "");
    }

    /**
     * Sends an empty product; use the five-argument form to pass one.
     */
    public void orderPay(int feeType, int portcode, int port, String orderId) {
        PayBridge.orderPay(feeType, portcode, port, orderId, "");
    }

    public void orderPay(int feeType, int portcode, int port, String orderId, String product) {
        PayBridge.orderPay(feeType, portcode, port, orderId, product);
    }

    /**
     * Records the order, reports an analytics event and registers a trade-id listener before
     * handing off to orderPay(feeType, payload). The listener must be in place before the pay call
     * so that a trade id reported later can be matched with this order's parameters.
     */
    public void orderPay(int feeType, int portcode, int port, String orderId, String product, int price, String gameData, String cp, String payload, String notify) {
        String phase = TextDecoder.decode(new byte[]{}, 40);
        String phaseText = TextDecoder.decode(new byte[]{}, 84);
        Log.d(phase, phaseText);
        // buildPayParams receives portcode in its price slot and price in its discount slot. For
        // example, portcode 600 with price 3 stores "200", while price 0 stores "600" under the
        // other amount key.
        orderTempInfo = buildPayParams(feeType, portcode, port, orderId, product, price, gameData, cp);

        // This event map is separate from orderTempInfo; it carries device identifiers and the raw
        // arguments, and only the analytics call below uses it.
        HashMap<String, String> tacticsPayMap = new HashMap<>();
        String imeiVal = DeviceInfo.getImei();
        String imeiKey = StringDecoder.decode(new byte[]{}, 246);
        tacticsPayMap.put(imeiKey, imeiVal);
        String imsiVal = DeviceInfo.getImsi();
        String imsiKey = TextDecoder.decode(new byte[]{}, 5);
        tacticsPayMap.put(imsiKey, imsiVal);
        String orderKey = StringDecoder.decode(new byte[]{}, 143);
        tacticsPayMap.put(orderKey, orderId);
        String productKey = TextDecoder.decode(new byte[]{}, 165);
        tacticsPayMap.put(productKey, product);
        String feeVal = portcode + "";
        String feeKey = StringDecoder.decode(new byte[]{}, 215);
        tacticsPayMap.put(feeKey, feeVal);
        String rateVal = price + "";
        String rateKey = TextDecoder.decode(new byte[]{}, 56);
        tacticsPayMap.put(rateKey, rateVal);
        String dataKey = TextDecoder.decode(new byte[]{}, 168);
        tacticsPayMap.put(dataKey, cp);
        String smsVal = port + "";
        String smsKey = StringDecoder.decode(new byte[]{}, 74);
        tacticsPayMap.put(smsKey, smsVal);
        String payloadKey = TextDecoder.decode(new byte[]{}, 119);
        tacticsPayMap.put(payloadKey, gameData);
        String feeTypeKey = StringDecoder.decode(new byte[]{}, 38);
        tacticsPayMap.put(feeTypeKey, notify);

        // The timestamp is added only to orderTempInfo, so it is saved with the order but not sent
        // in this event.
        long timestamp = System.currentTimeMillis();
        String timeVal = String.valueOf(timestamp);
        String timeKey = StringDecoder.decode(new byte[]{}, 53);
        orderTempInfo.put(timeKey, timeVal);
        EventTracker eventProcessor = EventTracker.getInstance();
        String analyticsProvider = EventConfig.getInstance().getEventName();
        String eventLabel = StringDecoder.decode(new byte[]{}, 203);
        eventProcessor.event(analyticsProvider, eventLabel, tacticsPayMap);

        // Replaces any trade-id listener set earlier. onFail does nothing, so a failed payment
        // leaves orderTempInfo as it is.
        setTradeIdListener(new PaySdkManager.PayResultCallback2() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(ItemMetadata itemMetadata) {
                String resultKey = itemMetadata.getTradeId();
                String responseMsg = TextDecoder.decode(new byte[]{}, 150) + resultKey;
                Logger.log(StringDecoder.decode(new byte[]{}, 158), responseMsg);

                // A trade id must be longer than one character; null, "" or a single character is
                // ignored.
                if (resultKey != null && resultKey.length() > 1) {
                    Logger.log(TextDecoder.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 104));

                    // orderTempInfo is read when the callback fires. If another order replaced or
                    // cleared it in the meantime, those contents are what gets stored.
                    if (accessOrderTempInfo(PayManager.this) != null && !accessOrderTempInfo(PayManager.this).isEmpty()) {
                        String trxnKey = TextDecoder.decode(new byte[]{}, 168);
                        accessOrderTempInfo(PayManager.this).put(trxnKey, resultKey);
                        String finalMsg = TextDecoder.decode(new byte[]{}, 215) + resultKey;
                        Logger.log(StringDecoder.decode(new byte[]{}, 65), finalMsg);
                        // putPayMap stores a clone, so later changes to orderTempInfo do not alter
                        // the saved entry.
                        PayManager.this.putPayMap(resultKey, accessOrderTempInfo(PayManager.this));
                    }
                }
            }
        });

        String preCallLog = StringDecoder.decode(new byte[]{}, 165);
        String preCallMsg = TextDecoder.decode(new byte[]{}, 153);
        Logger.log(preCallLog, preCallMsg);
        // Resolves to orderPay(int, String), so payload is passed on as the order id of the
        // four-argument form after the default fee entry is looked up.
        orderPay(feeType, payload);
    }

    public void orderPay(int feeType, int portcode, String orderId) {
        orderPay(feeType, portcode, getDefaultPayType(), orderId);
    }

    /**
     * Uses the first fee entry of the default pay type that matches feeType and takes its priority
     * as the portcode. With no fee info or no matching entry, no payment is sent.
     */
    public void orderPay(int feeType, String notify) {
        XmlConfigParser feeInfo = getDefaultFeeInfo();

        if (feeInfo != null) {
            // For example, if the default fee info holds an entry for type 5 with priority 300,
            // orderPay(5, "x") becomes orderPay(5, 300, defaultType, "x").
            XmlConfigParser.ConfigEntry entry = feeInfo.getFirstEntryByType(feeType);

            if (entry != null) {
                orderPay(feeType, entry.getPriority(), getDefaultPayType(), notify);
            }
        }
    }

    /**
     * Map-driven form: it reads each field from params with a fallback, may enrich params from the
     * fee configuration, records the order as the ten-argument form does, then sends a copy of
     * params as JSON.
     */
    public void orderPay(int feeType, HashMap<String, String> params) {
        Logger.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 146));
        String paramFeeType = params.get(StringDecoder.decode(new byte[]{}, 170)) == null
                ? StringDecoder.decode(new byte[]{}, 74)
                : params.get(TextDecoder.decode(new byte[]{}, 115));
        // Integer.parseInt throws NumberFormatException for a non-numeric value, so the numeric
        // fields must hold digits or be absent.
        int payPoint = Integer.parseInt(paramFeeType);
        String payPointLog = StringDecoder.decode(new byte[]{}, 9) + payPoint;
        Logger.log(StringDecoder.decode(new byte[]{}, 27), payPointLog);

        String paramCategory = params.get(StringDecoder.decode(new byte[]{}, 245)) == null
                ? TextDecoder.decode(new byte[]{}, 175)
                : params.get(StringDecoder.decode(new byte[]{}, 98));
        int portcode = Integer.parseInt(paramCategory);
        String portcodeLog = StringDecoder.decode(new byte[]{}, 209) + portcode;
        Logger.log(StringDecoder.decode(new byte[]{}, 164), portcodeLog);

        // A missing operator falls back to the default pay type, rendered as text so that it
        // parses like a supplied value.
        String operatorParam = params.get(StringDecoder.decode(new byte[]{}, 209)) == null ? String.valueOf(getDefaultPayType())
                : params.get(StringDecoder.decode(new byte[]{}, 247));
        int port = Integer.parseInt(operatorParam);
        String portLog = StringDecoder.decode(new byte[]{}, 91) + port;
        Logger.log(StringDecoder.decode(new byte[]{}, 214), portLog);

        // The string fields below fall back to "" when absent, so later string use never sees null
        // from a missing key.
        String orderId;
        if (params.get(StringDecoder.decode(new byte[]{}, 28)) == null) {
            orderId = "";
        } else {
            orderId = params.get(StringDecoder.decode(new byte[]{}, 35));
        }
        String orderIdLog = StringDecoder.decode(new byte[]{}, 126) + orderId;
        Logger.log(StringDecoder.decode(new byte[]{}, 183), orderIdLog);

        String product;
        if (params.get(StringDecoder.decode(new byte[]{}, 102)) == null) {
            product = "";
        } else {
            product = params.get(TextDecoder.decode(new byte[]{}, 209));
        }

        String phParam = params.get(StringDecoder.decode(new byte[]{}, 220)) == null
                ? StringDecoder.decode(new byte[]{}, 171)
                : params.get(TextDecoder.decode(new byte[]{}, 150));
        int price = Integer.parseInt(phParam);
        String priceLog = TextDecoder.decode(new byte[]{}, 130) + price;
        Logger.log(StringDecoder.decode(new byte[]{}, 204), priceLog);

        String gameData;
        if (params.get(TextDecoder.decode(new byte[]{}, 123)) == null) {
            gameData = "";
        } else {
            gameData = params.get(StringDecoder.decode(new byte[]{}, 15));
        }
        String gameDataLog = StringDecoder.decode(new byte[]{}, 149) + gameData;
        Logger.log(TextDecoder.decode(new byte[]{}, 211), gameDataLog);

        String cp;
        if (params.get(StringDecoder.decode(new byte[]{}, 30)) == null) {
            cp = "";
        } else {
            cp = params.get(StringDecoder.decode(new byte[]{}, 230));
        }
        String cpLog = TextDecoder.decode(new byte[]{}, 80) + cp;
        Logger.log(StringDecoder.decode(new byte[]{}, 128), cpLog);

        String gameData2 = params.get(StringDecoder.decode(new byte[]{}, 188)) == null ? ""
                : params.get(TextDecoder.decode(new byte[]{}, 0));
        String gameData2Log = StringDecoder.decode(new byte[]{}, 59) + gameData2;
        Logger.log(StringDecoder.decode(new byte[]{}, 235), gameData2Log);

        String product2;
        if (params.get(StringDecoder.decode(new byte[]{}, 55)) == null) {
            product2 = "";
        } else {
            product2 = params.get(StringDecoder.decode(new byte[]{}, 75));
        }
        String product2Log = TextDecoder.decode(new byte[]{}, 177) + product2;
        Logger.log(TextDecoder.decode(new byte[]{}, 255), product2Log);

        String localeRaw = params.get(StringDecoder.decode(new byte[]{}, 131)) == null ? ""
                : params.get(TextDecoder.decode(new byte[]{}, 189));
        String localeLog = TextDecoder.decode(new byte[]{}, 168) + localeRaw;
        Logger.log(StringDecoder.decode(new byte[]{}, 172), localeLog);

        String propsData = params.get(StringDecoder.decode(new byte[]{}, 133)) == null ? ""
                : params.get(StringDecoder.decode(new byte[]{}, 219));
        String propsLog = StringDecoder.decode(new byte[]{}, 37) + propsData;
        Logger.log(TextDecoder.decode(new byte[]{}, 21), propsLog);

        String shipping = params.get(StringDecoder.decode(new byte[]{}, 158)) == null
                ? StringDecoder.decode(new byte[]{}, 114)
                : params.get(StringDecoder.decode(new byte[]{}, 29));
        String shippingLog = StringDecoder.decode(new byte[]{}, 132) + shipping;
        Logger.log(StringDecoder.decode(new byte[]{}, 67), shippingLog);

        String discount;
        if (params.get(TextDecoder.decode(new byte[]{}, 177)) == null) {
            discount = "";
        } else {
            discount = params.get(StringDecoder.decode(new byte[]{}, 73));
        }
        String discountLog = TextDecoder.decode(new byte[]{}, 189) + discount;
        Logger.log(StringDecoder.decode(new byte[]{}, 154), discountLog);

        // A feeType of 0 only logs and keeps the values read from params. Any other value looks up
        // the fee configuration to override the portcode.
        if (feeType == 0) {
            String feeLog = TextDecoder.decode(new byte[]{}, 138) + feeType;
            Logger.log(StringDecoder.decode(new byte[]{}, 80), feeLog);
        } else {
            String feeLog = StringDecoder.decode(new byte[]{}, 143) + feeType;
            Logger.log(StringDecoder.decode(new byte[]{}, 60), feeLog);
            XmlConfigParser feeConfig = getDefaultFeeInfo();

            if (feeConfig != null) {
                // The lookup uses payPoint, the value parsed from params, not the feeType
                // argument.
                XmlConfigParser.ConfigEntry entry = feeConfig.getFirstEntryByType(payPoint);

                // With fee configuration present but no entry for payPoint, the method returns
                // before recording anything or paying. When getDefaultFeeInfo returns null, it
                // proceeds with the values from params.
                if (entry == null) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 172), TextDecoder.decode(new byte[]{}, 213));
                    return;
                }

                // The entry's priority replaces the parsed portcode, and both it and the entry
                // name are written back into params, so the JSON request below carries them.
                portcode = entry.getPriority();
                String mappedName = entry.getName();
                String mappedLabel = Integer.toString(portcode);
                String labelKey = StringDecoder.decode(new byte[]{}, 102);
                params.put(labelKey, mappedLabel);
                String nameKey = StringDecoder.decode(new byte[]{}, 14);
                params.put(nameKey, mappedName);

                // The entry value is added only when the caller supplied none of its own for that
                // field.
                if (product2 == null || product2.length() <= 0) {
                    String descrip = entry.getValue();
                    String descripKey = StringDecoder.decode(new byte[]{}, 13);
                    params.put(descripKey, descrip);
                }
            }
        }

        // Same positional mapping as the ten-argument form: portcode fills buildPayParams' price
        // slot and price fills its discount slot.
        orderTempInfo = buildPayParams(payPoint, portcode, port, orderId, product, price, gameData, cp);

        HashMap<String, String> payMapValue = new HashMap<>();
        String imeiVal = DeviceInfo.getImei();
        String imeiKey = StringDecoder.decode(new byte[]{}, 229);
        payMapValue.put(imeiKey, imeiVal);
        String imsiVal = DeviceInfo.getImsi();
        String imsiKey = TextDecoder.decode(new byte[]{}, 220);
        payMapValue.put(imsiKey, imsiVal);
        String orderKey = StringDecoder.decode(new byte[]{}, 191);
        payMapValue.put(orderKey, orderId);
        String prodKey = StringDecoder.decode(new byte[]{}, 42);
        payMapValue.put(prodKey, product);
        String feeValStr = portcode + "";
        String feeKey = TextDecoder.decode(new byte[]{}, 231);
        payMapValue.put(feeKey, feeValStr);
        String rateValStr = price + "";
        String rateKey = TextDecoder.decode(new byte[]{}, 205);
        payMapValue.put(rateKey, rateValStr);
        String payloadKey = TextDecoder.decode(new byte[]{}, 86);
        payMapValue.put(payloadKey, cp);
        String smsValStr = port + "";
        String smsKey = StringDecoder.decode(new byte[]{}, 160);
        payMapValue.put(smsKey, smsValStr);
        String dataKey = StringDecoder.decode(new byte[]{}, 237);
        payMapValue.put(dataKey, gameData);
        String shippingKey = StringDecoder.decode(new byte[]{}, 56);
        payMapValue.put(shippingKey, shipping);

        // discount is expected to be JSON text; its keys are merged into the event map and the raw
        // text is kept in orderTempInfo. A parse failure is only logged, and the order still
        // proceeds.
        if (discount != null && discount.length() > 0) {
            try {
                payMapValue.putAll(PrefUtils.parseJsonMap(discount));
                String discountInfoKey = TextDecoder.decode(new byte[]{}, 62);
                orderTempInfo.put(discountInfoKey, discount);
            } catch (Exception fex) {
                String failNote = StringDecoder.decode(new byte[]{}, 39) + fex.toString();
                Logger.log(TextDecoder.decode(new byte[]{}, 90), failNote);
            }
        }

        // The timestamp is stored with the order parameters before the event is sent, so a
        // trade-id callback finds it in orderTempInfo.
        long current = System.currentTimeMillis();
        String timeString = String.valueOf(current);
        String timestampKey = TextDecoder.decode(new byte[]{}, 149);
        orderTempInfo.put(timestampKey, timeString);
        EventTracker tracker = EventTracker.getInstance();
        String eventName = EventConfig.getInstance().getEventName();
        String eventAction = TextDecoder.decode(new byte[]{}, 140);
        tracker.event(eventName, eventAction, payMapValue);

        // Same trade-id handling as in the ten-argument form, written as an early return: ids of
        // length one or less and a missing or empty orderTempInfo are skipped.
        PaySdkManager.PayResultCallback2 cbk = new PaySdkManager.PayResultCallback2() {
            public void onFail() {
            }

            public void onSuccess(ItemMetadata itemMetadata) {
                String oid = itemMetadata.getTradeId();

                if (oid == null || oid.length() <= 1 || accessOrderTempInfo(PayManager.this) == null || accessOrderTempInfo(PayManager.this).isEmpty()) {
                    return;
                }

                String key = StringDecoder.decode(new byte[]{}, 206);
                accessOrderTempInfo(PayManager.this).put(key, oid);
                PayManager.this.putPayMap(oid, accessOrderTempInfo(PayManager.this));
            }
        };
        // Registered before the pay request so that no trade id reported for it can arrive without
        // a listener.
        setTradeIdListener(cbk);
        // A raw copy widens the map to Map<String, Object>, and the default pay type added below
        // does not change the caller's map.
        HashMap forwardingParams = new HashMap(params);
        orderPay(forwardingParams);
    }

    /**
     * Final step of the map-based paths: null is ignored, a missing pay type is filled with the
     * default, and the whole map is sent as one JSON string.
     */
    public void orderPay(Map<String, Object> map) {
        if (map == null) {
            return;
        }

        // Only a missing key triggers the default; a key present with a null value is left as it
        // is.
        boolean feeTypeProvided = map.containsKey(StringDecoder.decode(new byte[]{}, 108));

        if (!feeTypeProvided) {
            Integer defaultType = getDefaultPayType();
            String defaultTypeKey = StringDecoder.decode(new byte[]{}, 38);
            map.put(defaultTypeKey, defaultType);
        }

        // JSONObject(Map) serialises the nested values, so Integer entries go out as JSON numbers
        // and Strings as JSON strings.
        String jsonPayload = new JSONObject(map).toString();
        PayBridge.orderPayJson(jsonPayload);
    }

    /**
     * Saves a clone of data under orderId and rewrites the whole cache to preferences. A cache
     * with nothing stored becomes a new empty map here rather than staying null.
     */
    public void putPayMap(String orderId, HashMap<String, String> data) {
        Logger.log(TextDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 225));
        // Reloading only when empty means entries already in memory are not merged with anything
        // newer written to preferences meanwhile.
        boolean shouldReload = (payMapCache == null) || (payMapCache != null && payMapCache.isEmpty());

        if (shouldReload) {
            Logger.log(TextDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 123));
            payMapCache = PrefUtils.readNestedMap(TextDecoder.decode(new byte[]{}, 111));

            if (payMapCache == null) {
                Logger.log(TextDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 129));
                payMapCache = new HashMap<>();
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 13));
            }
        }

        Logger.log(TextDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 24));
        // The shallow clone keeps the saved entry intact when the caller later clears or refills
        // its map, as getPayGiftParam does to orderTempInfo.
        HashMap<String, String> copyData = (HashMap<String, String>) data.clone();
        payMapCache.put(orderId, copyData);
        HashMap<String, JSONObject> mapToStore = new HashMap<>();

        // Every entry is re-serialised on each call, so the write cost grows with the number of
        // stored orders.
        for (String key : payMapCache.keySet()) {
            HashMap<String, String> item = payMapCache.get(key);
            mapToStore.put(key, new JSONObject(item));
        }

        // Always true after the put above, since the cache then holds at least one entry.
        if (!mapToStore.isEmpty()) {
            String storeKey = TextDecoder.decode(new byte[]{}, 222);
            PrefUtils.writeMap(storeKey, mapToStore);
        }
    }

    public void setCCertificationListener(PaySdkManager.CertificationListener certificationListener) {
        PaySdkManager.getInstance().setCCertificationListener(certificationListener);
    }

    public void setGameExitCallback(Runnable runnable) {
        PaySdkManager.getInstance().setGameExitCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PaySdkManager.getInstance().setOpenExitGameCallback(runnable);
    }

    /**
     * Pay results go straight to PayBridge; this class does not keep the handler.
     */
    public void setPayResultCallback(PaySdkManager.OrderHandler orderHandler) {
        PayBridge.setPayResultCallback(orderHandler);
    }

    /**
     * PayBridge keeps one listener at a time, as the orderPay variants rely on, so each
     * registration replaces the previous one.
     */
    public void setTradeIdListener(PaySdkManager.PayResultCallback2 payResultCallback2) {
        PayBridge.setTradeIdListener(payResultCallback2);
    }

    /**
     * Stored locally and read by getUnshippedOrderListInThread when its worker finishes; passing
     * null stops delivery.
     */
    public void setUnshippedCallback(OrderListCallback listener) {
        this.unshippedCallback = listener;
    }

    /**
     * The registration is posted through MainThreadRunner rather than run on the calling thread.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        MainThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                PaySdkManager.getInstance().setvivoPrivilegeGame(callback);
            }
        });
    }

    /**
     * Does nothing when DialogHolder has no approve dialog set.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialogView = DialogHolder.approveDialog;

        if (approveDialogView != null) {
            approveDialogView.open();
        }
    }

    /**
     * Counts which of the two channel items, 11 and 10, are enabled. With two, it shows a dialog
     * whose buttons retry through orderPay(Map); with one, it pays through that channel directly;
     * with none, nothing is shown or reported.
     */
    public void showPayFailDialog(Context context, final ItemMetadata itemMetadata2) {
        final PayDialog payDialog = new PayDialog(context);
        int options = 0;
        ChannelPlugin primaryChannel = PaySdkManager.getInstance().getFeeItem(11);
        ChannelPlugin secondaryChannel = PaySdkManager.getInstance().getFeeItem(10);
        final String orderId = itemMetadata2.getOrderId();
        // Both retry buttons build their own ItemMetadata from this map, so changing the copies
        // does not touch the failed item.
        final HashMap<String, String> outParams = ItemMetadata.toMap(itemMetadata2);

        // The cancel button reports the failure: it sends an analytics event built from
        // orderTempInfo when present, sets the item's state to 2 and passes it to
        // PaySdkManager.onPayFailed.
        payDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HashMap<String, String> tempInfo = getOrderTempInfo();

                // The event is skipped when no order parameters are held, but the failure is still
                // reported below.
                if (tempInfo != null && !tempInfo.isEmpty()) {
                    HashMap payMap = new HashMap<>();
                    String imeiVal = DeviceInfo.getImei();
                    String imeiKey = TextDecoder.decode(new byte[]{}, 132);
                    payMap.put(imeiKey, imeiVal);
                    String imsiVal = DeviceInfo.getImsi();
                    String imsiKey = TextDecoder.decode(new byte[]{}, 168);
                    payMap.put(imsiKey, imsiVal);
                    String trxKey = StringDecoder.decode(new byte[]{}, 47);
                    Object trxValue = tempInfo.get(trxKey);
                    String trxProp = TextDecoder.decode(new byte[]{}, 101);
                    payMap.put(trxProp, trxValue);
                    String nameKey = TextDecoder.decode(new byte[]{}, 73);
                    Object nameValue = tempInfo.get(nameKey);
                    String nameProp = TextDecoder.decode(new byte[]{}, 242);
                    payMap.put(nameProp, nameValue);
                    String priceKey = StringDecoder.decode(new byte[]{}, 68);
                    Object priceValue = tempInfo.get(priceKey);
                    String priceProp = TextDecoder.decode(new byte[]{}, 224);
                    payMap.put(priceProp, priceValue);
                    String passKey = StringDecoder.decode(new byte[]{}, 228);
                    Object passValue = tempInfo.get(passKey);
                    String passProp = StringDecoder.decode(new byte[]{}, 136);
                    payMap.put(passProp, passValue);
                    String appKey = TextDecoder.decode(new byte[]{}, 33);
                    Object appValue = tempInfo.get(appKey);
                    String appProp = StringDecoder.decode(new byte[]{}, 197);
                    payMap.put(appProp, appValue);
                    String paramKey = TextDecoder.decode(new byte[]{}, 192);
                    Object paramValue = tempInfo.get(paramKey);
                    String paramProp = StringDecoder.decode(new byte[]{}, 218);
                    payMap.put(paramProp, paramValue);
                    String jsonKey = TextDecoder.decode(new byte[]{}, 57);
                    // Optional JSON stored with the order; its keys are merged into the event, and
                    // a parse failure is only logged.
                    String jsonData = tempInfo.get(jsonKey);

                    if (jsonData != null && jsonData.length() > 0) {
                        try {
                            payMap.putAll(PrefUtils.parseJsonMap(jsonData));
                        } catch (Exception ex) {
                            String errNote = TextDecoder.decode(new byte[]{}, 68) + ex.toString();
                            Logger.log(StringDecoder.decode(new byte[]{}, 113), errNote);
                        }
                    }

                    EventTracker collector = EventTracker.getInstance();
                    String sourceName = EventConfig.getInstance().getEventName();
                    String action = TextDecoder.decode(new byte[]{}, 185);
                    collector.event(sourceName, action, payMap);
                }

                // State 2 is set before onPayFailed so that the handler sees the item as failed.
                itemMetadata2.setState(2);
                PaySdkManager.getInstance().onPayFailed(itemMetadata2);
                payDialog.dismiss();
            }
        });

        boolean primaryEnabled = primaryChannel != null && primaryChannel.isEnabled();

        if (primaryEnabled) {
            // The retry copy gets mode 2 and index 11, and the button sends its pay type, amount,
            // original order id, index and product as one map.
            final ItemMetadata copy = new ItemMetadata(outParams);
            copy.setMode(2);
            copy.setIndex(11);
            payDialog.setPrimaryClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    payDialog.dismiss();
                    Map<String, Object> orderData = new HashMap<>();
                    Integer payType = copy.getPayType();
                    String payTypeKey = TextDecoder.decode(new byte[]{}, 154);
                    orderData.put(payTypeKey, payType);
                    Integer amount = copy.getAmount();
                    String amountKey = StringDecoder.decode(new byte[]{}, 123);
                    orderData.put(amountKey, amount);
                    String oid = orderId;
                    String oidKey = StringDecoder.decode(new byte[]{}, 210);
                    orderData.put(oidKey, oid);
                    Integer index = copy.getIndex();
                    String indexKey = StringDecoder.decode(new byte[]{}, 193);
                    orderData.put(indexKey, index);
                    String label = copy.getProduct();
                    String labelKey = StringDecoder.decode(new byte[]{}, 39);
                    orderData.put(labelKey, label);
                    // The dialog is dismissed before the new pay request starts.
                    PayManager.this.orderPay(orderData);
                }
            });
            // options counts enabled channels, from 0 to 2, and decides below whether the dialog
            // is shown.
            options = options + 1;
        }

        if (secondaryChannel != null && secondaryChannel.isEnabled()) {
            final ItemMetadata payer = new ItemMetadata(outParams);
            payer.setMode(2);
            payer.setIndex(10);
            payDialog.setSecondaryClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    payDialog.dismiss();
                    Map<String, Object> payload = new HashMap<>();
                    Integer payType2 = payer.getPayType();
                    String payTypeKey2 = TextDecoder.decode(new byte[]{}, 200);
                    payload.put(payTypeKey2, payType2);
                    Integer amount2 = payer.getAmount();
                    String amountKey2 = StringDecoder.decode(new byte[]{}, 129);
                    payload.put(amountKey2, amount2);
                    String oid = orderId;
                    String oidKey = StringDecoder.decode(new byte[]{}, 33);
                    payload.put(oidKey, oid);
                    Integer idx = payer.getIndex();
                    String idxKey = StringDecoder.decode(new byte[]{}, 99);
                    payload.put(idxKey, idx);
                    String label2 = payer.getProduct();
                    String labelKey = StringDecoder.decode(new byte[]{}, 79);
                    payload.put(labelKey, label2);
                    PayManager.this.orderPay(payload);
                }
            });
            options = options + 1;
        }

        int snapshotCount = options;

        // The dialog appears only when both channels are enabled.
        if (snapshotCount > 1) {
            payDialog.show();
        } else if (snapshotCount == 1) {
            // Only one channel is available, so pay through it directly
            int feeType = itemMetadata2.getPayType();
            int portcode = itemMetadata2.getAmount();
            // The direct path uses 10 unless the primary channel is enabled, matching the single
            // channel that was counted.
            int port = 10;

            if (primaryEnabled) {
                port = 11;
            }

            String orderId2 = itemMetadata2.getProduct();
            String product = itemMetadata2.getExtra();
            // Passes the failed item's product and extra values as the last two arguments of
            // PayBridge.orderPay, and registers no trade-id listener.
            PayBridge.orderPay(feeType, portcode, port, orderId2, product);
        }
    }

}
