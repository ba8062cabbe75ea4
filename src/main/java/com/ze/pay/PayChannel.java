/*
 * Runs a payment channel that shows a non-cancelable dialog offering two sub-channels, looked up
 * by index 11 and 10 from PaySdkManager, plus a close button. startPay checks availability, builds
 * the dialog with createDialog, then wires the primary and secondary buttons through bindOptionOne
 * and bindOptionTwo. Each button places an order through PayManager.orderPay and then sends a
 * tracking event built from PayManager's temporary order info, device values from DeviceInfo and
 * optional JSON extras. If only one sub-channel is available, the dialog is skipped and the order
 * goes straight to PayBridge. Results reach the caller through reportResult with state -2 for
 * unavailable and 2 for closed.
 */
package com.ze.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.sdk.base.support.util.Logger;
import app.asset.crypto.PrefUtils;
import app.cache.pay.ItemMetadata;
import app.cache.pay.MessageDialog;
import app.cache.pay.PayManager;
import app.cache.pay.PaySdkManager;

import com.sdk.plugin.ChannelPlugin;
import com.no.g.EventTracker;
import com.deviceinfo.DeviceInfo;
import com.paybridge.PayBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Channel plugin whose request code and type are fixed constants; its display name comes from
 * StringDecoder.
 */
public class PayChannel extends ChannelPlugin {
    /**
     * Returned unchanged by getRequestCode.
     */
    public static final int REQUEST_CODE = 13;
    public static final String DEFAULT_TITLE = null;
    /**
     * Returned by getType as this plugin's channel type.
     */
    public static final int TYPE_WECHAT = 2;

    /**
     * Returns true without registering when the channel already reports itself available;
     * otherwise it registers with PaySdkManager and records a payment only when isPayable accepts
     * the context.
     */
    @Override
    public boolean doPay(Context context) {
        // An available channel short-circuits here, so register and recordPayment run only for a
        // channel that was not yet available.
        if (isAvailable()) {
            return true;
        }
        // Reaching the final return false means the channel was neither available nor payable for
        // this context.
        if (isPayable(context)) {
            PaySdkManager.getManager().register(this);
            recordPayment();
            return true;
        }
        return false;
    }

    /**
     * 绑定渠道选项（确认）
     *
     * @param dialog 弹窗
     * @param item   条目数据
     */
    public final boolean bindOptionOne(final MessageDialog dialog, final ItemMetadata item) {
        // 获取渠道
        ChannelPlugin channel = PaySdkManager.getManager().getChannel(11);
        // Returns before the dialog is touched, so an unavailable channel 11 leaves the primary
        // button without a listener and lets startPay choose another path.
        if (channel == null || !channel.isAvailable()) {
            return false;
        }

        // 注册渠道结果回调
        channel.setCallback(new Callback() {

            // The dialog is dismissed whenever channel 11 reports any result; the item passed back
            // is not read here.
            @Override
            public void onResult(ItemMetadata item) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // 构造新的条目
        HashMap<String, String> data = ItemMetadata.toMap(item);
        // Builds a separate item from the map form of the original, so changing mode and index
        // below leaves the caller's item as it was.
        final ItemMetadata payItem = new ItemMetadata(data);
        // Mode 2 and index 11 mark this copy for sub-channel 11; the index is also sent in the
        // order map below.
        payItem.setMode(2);
        payItem.setIndex(11);
        // The order is placed only when the primary button is clicked, not when the listener is
        // bound.
        dialog.setPrimaryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fixed order fields come first; the subtitle is read from the original item while
                // the other values come from the copy.
                Map<String, Object> data = new HashMap<String, Object>();
                data.put(StringDecoder.decode(new byte[]{}, 148), payItem.getWidth());
                data.put(StringDecoder2.decode(new byte[]{}, 33), payItem.getDepth());
                data.put(StringDecoder.decode(new byte[]{}, 207), item.getSubtitle());
                data.put(StringDecoder.decode(new byte[]{}, 81), payItem.getIndex());
                data.put(StringDecoder.decode(new byte[]{}, 142), payItem.getDescription());
                data.put(StringDecoder.decode(new byte[]{}, 137), payItem.getNote());

                // Extras are copied after the fixed fields, so an extra whose key matches a fixed
                // field replaces that field's value in the order.
                HashMap<String, String> extras = payItem.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        data.put(key, extras.get(key));
                    }
                }

                // The order is placed before the tracking data is read, so the temporary order
                // info read next is what PayManager holds after this call.
                PayManager.getInstance().orderPay(data);

                // When there is no temporary order info, or it is empty, the order still goes out
                // but no event is sent.
                HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                if (map != null && !map.isEmpty()) {
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();

                    String androidId = DeviceInfo.getDeviceToken();
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 120), androidId);

                    String imsi = DeviceInfo.loadAppIdentifier();
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 197), imsi);

                    Object orderIdTemp = map.get(StringDecoder2.decode(new byte[]{}, 123));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 11), orderIdTemp);

                    Object orderIdInline = map.get(StringDecoder2.decode(new byte[]{}, 242));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 84), orderIdInline);

                    Object city = map.get(StringDecoder2.decode(new byte[]{}, 183));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 164), city);

                    Object name = map.get(StringDecoder2.decode(new byte[]{}, 233));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 163), name);

                    Object extraValue = map.get(StringDecoder.decode(new byte[]{}, 84));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 111), extraValue);

                    // Records the sub-channel index as the string "11", separate from the numeric
                    // index in the order map.
                    eventMap.put(StringDecoder.decode(new byte[]{}, 175), String.valueOf(11));

                    // A non-empty value is parsed as a JSON map and merged last, so its keys
                    // overwrite any device or order entries with the same name.
                    String param = map.get(StringDecoder.decode(new byte[]{}, 98));
                    if (param != null && param.length() > 0) {
                        try {
                            Map<String, Object> custom = PrefUtils.parseJsonMap(param);
                            eventMap.putAll(custom);
                        } catch (Exception e) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 132) + e.toString());
                        }
                    }
                    // The event is sent even when JSON parsing failed, in which case the exception
                    // text is only logged and the custom keys are left out.
                    EventTracker.getInstance().event(AppContextHolder.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 26), eventMap);
                }
            }
        });

        // True tells startPay that channel 11 was available and the primary button is bound.
        return true;
    }

    /**
     * 绑定渠道选项（取消）
     *
     * @param dialog 弹窗
     * @param item   条目数据
     */
    public final boolean bindOptionTwo(final MessageDialog dialog, final ItemMetadata item) {
        // Same flow as bindOptionOne but for sub-channel 10 and the secondary button; an
        // unavailable channel returns false before the dialog is touched.
        ChannelPlugin channel = PaySdkManager.getManager().getChannel(10);
        if (channel == null || !channel.isAvailable()) {
            return false;
        }

        // 注册渠道结果回调
        channel.setCallback(new ChannelPlugin.Callback() {

            // Dismisses the dialog on any result from channel 10.
            @Override
            public void onResult(ItemMetadata item) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // 构造新的条目
        HashMap<String, String> data = ItemMetadata.toMap(item);
        // Copy of the item so that mode 2 and index 10 do not change the caller's object.
        final ItemMetadata payItem = new ItemMetadata(data);
        payItem.setMode(2);
        payItem.setIndex(10);
        // Binds the secondary button; nothing is ordered until it is clicked.
        dialog.setSecondaryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Map<String, Object> data = new HashMap<String, Object>();
                data.put(StringDecoder2.decode(new byte[]{}, 104), payItem.getWidth());
                data.put(StringDecoder2.decode(new byte[]{}, 224), payItem.getDepth());
                data.put(StringDecoder2.decode(new byte[]{}, 121), item.getSubtitle());
                data.put(StringDecoder2.decode(new byte[]{}, 208), payItem.getIndex());
                data.put(StringDecoder.decode(new byte[]{}, 128), payItem.getDescription());
                data.put(StringDecoder2.decode(new byte[]{}, 174), payItem.getNote());

                // Later puts win, so extras override fixed order fields that share a key.
                HashMap<String, String> extras = payItem.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        data.put(key, extras.get(key));
                    }
                }

                // The order is placed first; the event below uses whatever temporary order info
                // PayManager holds afterwards.
                PayManager.getInstance().orderPay(data);

                HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                if (map != null && !map.isEmpty()) {
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();

                    String androidId = DeviceInfo.getDeviceToken();
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 70), androidId);

                    String imsi = DeviceInfo.loadAppIdentifier();
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 130), imsi);

                    Object orderIdTemp = map.get(StringDecoder2.decode(new byte[]{}, 207));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 4), orderIdTemp);

                    Object orderIdInline = map.get(StringDecoder.decode(new byte[]{}, 113));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 219), orderIdInline);

                    Object city = map.get(StringDecoder2.decode(new byte[]{}, 42));
                    eventMap.put(StringDecoder.decode(new byte[]{}, 163), city);

                    Object name = map.get(StringDecoder2.decode(new byte[]{}, 56));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 28), name);

                    Object extraValue = map.get(StringDecoder2.decode(new byte[]{}, 225));
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 75), extraValue);

                    // Stores the sub-channel index as the string "10" in the event.
                    eventMap.put(StringDecoder2.decode(new byte[]{}, 217), String.valueOf(10));

                    // Non-empty JSON is merged over the entries already set; a parse failure is
                    // logged and the event is still sent.
                    String param = map.get(StringDecoder2.decode(new byte[]{}, 225));
                    if (param != null && param.length() > 0) {
                        try {
                            Map<String, Object> custom = PrefUtils.parseJsonMap(param);
                            eventMap.putAll(custom);
                        } catch (Exception e) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 148) + e.toString());
                        }
                    }
                    // Sent only when temporary order info exists and is non-empty.
                    EventTracker.getInstance().event(AppContextHolder.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 21), eventMap);
                }
            }
        });

        // True tells startPay that channel 10 was available and the secondary button is bound.
        return true;
    }

    /**
     * 创建弹窗
     *
     * @param item 条目数据
     * @return 弹窗
     */
    public final MessageDialog createDialog(final ItemMetadata item) {
        // The dialog is built on the activity held by AppContextHolder, using the item's depth and
        // subtitle.
        final MessageDialog dialog = new MessageDialog(AppContextHolder.getInstance().getActivity(), item.getDepth(), item.getSubtitle());
        // With cancelable off, the back key does not dismiss the dialog, so it closes only through
        // the close button or a channel result callback.
        dialog.setCancelable(false);

        // 设置弹窗标题
        dialog.setTitle(StringDecoder2.decode(new byte[]{}, 234));
        // 获取当前弹窗视图
        Window window = dialog.getWindow();
        // Without a window no views can be looked up, so null is returned before any listeners or
        // message are set.
        if (window == null) {
            return null;
        }
        // The resources and package name below are used to look up the close button by name at
        // runtime.
        Resources resource = AppContextHolder.getInstance().getActivity().getResources();
        String packageName = DeviceInfo.getAppPackageName();

        // 解析并设置关闭按钮点击事件
        String id = StringDecoder2.decode(new byte[]{}, 59);
        String type = StringDecoder2.decode(new byte[]{}, 51);
        // Resources.getIdentifier returns 0 when no resource matches the name, type and package.
        int resId = resource.getIdentifier(id, type, packageName);
        // When an ImageButton is found here, the else branch with the ImageView lookup is skipped.
        ImageButton viewClose = (ImageButton) window.findViewById(resId);
        if (viewClose != null) {
            viewClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The close handler sends an event only when temporary order info is
                    // non-empty, then always reports state 2 and dismisses.
                    HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                    if (map != null && !map.isEmpty()) {
                        HashMap<String, Object> data = new HashMap<String, Object>();

                        String androidId = DeviceInfo.getDeviceToken();
                        data.put(StringDecoder2.decode(new byte[]{}, 248), androidId);

                        String imsi = DeviceInfo.loadAppIdentifier();
                        data.put(StringDecoder.decode(new byte[]{}, 216), imsi);

                        Object orderId = map.get(StringDecoder2.decode(new byte[]{}, 146));
                        data.put(StringDecoder.decode(new byte[]{}, 160), orderId);

                        Object amount = map.get(StringDecoder.decode(new byte[]{}, 31));
                        data.put(StringDecoder2.decode(new byte[]{}, 223), amount);

                        Object price = map.get(StringDecoder2.decode(new byte[]{}, 55));
                        data.put(StringDecoder2.decode(new byte[]{}, 30), price);

                        Object quantity = map.get(StringDecoder2.decode(new byte[]{}, 169));
                        data.put(StringDecoder2.decode(new byte[]{}, 131), quantity);

                        Object detail = map.get(StringDecoder2.decode(new byte[]{}, 116));
                        data.put(StringDecoder2.decode(new byte[]{}, 222), detail);

                        Object extraValue = map.get(StringDecoder2.decode(new byte[]{}, 77));
                        data.put(StringDecoder2.decode(new byte[]{}, 246), extraValue);

                        // Optional JSON is merged last, overwriting same-named keys; a parse
                        // failure is logged and the event is still sent.
                        String param = map.get(StringDecoder2.decode(new byte[]{}, 17));
                        if (param != null && param.length() > 0) {
                            try {
                                Map<String, Object> custom = PrefUtils.parseJsonMap(param);
                                data.putAll(custom);
                            } catch (Exception e) {
                                Logger.log(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 134) + e.toString());
                            }
                        }
                        EventTracker.getInstance().event(AppContextHolder.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 39), data);
                    }

                    // State 2 is set on the caller's own item, not a copy, before reportResult
                    // hands it back.
                    item.setState(2);
                    reportResult(item);
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback used when no ImageButton was found: looks up a second resource by name and
            // treats it as an ImageView.
            String tmpId = StringDecoder.decode(new byte[]{}, 97);
            String tmpType = StringDecoder2.decode(new byte[]{}, 112);
            int tmpResId = resource.getIdentifier(tmpId, tmpType, packageName);
            ImageView viewCloseTmp = (ImageView) window.findViewById(tmpResId);
            // Logged whenever the fallback path runs, whether or not the ImageView is found.
            Logger.logEvent(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 101));
            // If neither view exists, no close listener is set and the dialog can only be closed
            // by a channel result callback.
            if (viewCloseTmp != null) {
                viewCloseTmp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same steps as the ImageButton handler, with an extra log entry at the
                        // start of each click.
                        Logger.logEvent(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 190));
                        HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
                        if (map != null && !map.isEmpty()) {
                            HashMap<String, Object> data = new HashMap<String, Object>();

                            String androidId = DeviceInfo.getDeviceToken();
                            data.put(StringDecoder.decode(new byte[]{}, 149), androidId);

                            String imsi = DeviceInfo.loadAppIdentifier();
                            data.put(StringDecoder2.decode(new byte[]{}, 222), imsi);

                            Object orderId = map.get(StringDecoder.decode(new byte[]{}, 56));
                            data.put(StringDecoder.decode(new byte[]{}, 35), orderId);

                            Object amount = map.get(StringDecoder2.decode(new byte[]{}, 171));
                            data.put(StringDecoder2.decode(new byte[]{}, 74), amount);

                            Object price = map.get(StringDecoder.decode(new byte[]{}, 51));
                            data.put(StringDecoder2.decode(new byte[]{}, 164), price);

                            Object quantity = map.get(StringDecoder.decode(new byte[]{}, 187));
                            data.put(StringDecoder.decode(new byte[]{}, 98), quantity);

                            Object detail = map.get(StringDecoder2.decode(new byte[]{}, 216));
                            data.put(StringDecoder.decode(new byte[]{}, 69), detail);

                            Object extraValue = map.get(StringDecoder.decode(new byte[]{}, 149));
                            data.put(StringDecoder2.decode(new byte[]{}, 221), extraValue);

                            String param = map.get(StringDecoder.decode(new byte[]{}, 71));
                            if (param != null && param.length() > 0) {
                                try {
                                    Map<String, Object> custom = PrefUtils.parseJsonMap(param);
                                    data.putAll(custom);
                                } catch (Exception e) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 18) + e.toString());
                                }
                            }
                            EventTracker.getInstance().event(AppContextHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 165), data);
                        }
                        // Reports state 2 after the optional event and before dismissing, as the
                        // ImageButton handler does.
                        item.setState(2);
                        reportResult(item);
                        dialog.dismiss();
                    }
                });
            }
        }

        // 设置消息内容
        dialog.setMessage(item.getRatio());

        // Returned with the message set; the option buttons are bound afterwards by startPay.
        return dialog;
    }

    /**
     * Chooses among three outcomes once the channel is available: show the dialog when both
     * sub-channels are usable, pay directly when only one is, or report failure when neither is.
     */
    @Override
    public void startPay(Activity activity, final ItemMetadata item) {
        // An unavailable channel reports state -2 right away and never builds a dialog.
        if (!isAvailable()) {
            item.setState(-2);
            reportResult(item);
            return;
        }

        // Both bind calls always run, because each result is kept in its own variable, so every
        // available sub-channel gets its callback and button before the branch.
        MessageDialog dialog = createDialog(item);
        boolean result1 = bindOptionOne(dialog, item);
        boolean result2 = bindOptionTwo(dialog, item);
        // The dialog is shown only when channels 11 and 10 are both available.
        if (result1 && result2) {
            dialog.show();

            // The show event is sent only when temporary order info is non-empty; custom JSON keys
            // overwrite same-named entries.
            HashMap<String, String> map = PayManager.getInstance().getOrderTempInfo();
            if (map != null && !map.isEmpty()) {
                HashMap<String, Object> payMap = new HashMap<String, Object>();

                String androidId = DeviceInfo.getDeviceToken();
                payMap.put(StringDecoder.decode(new byte[]{}, 208), androidId);

                String imsi = DeviceInfo.loadAppIdentifier();
                payMap.put(StringDecoder.decode(new byte[]{}, 111), imsi);

                Object orderIdTemp = map.get(StringDecoder2.decode(new byte[]{}, 216));
                payMap.put(StringDecoder.decode(new byte[]{}, 137), orderIdTemp);

                Object orderIdInline = map.get(StringDecoder.decode(new byte[]{}, 8));
                payMap.put(StringDecoder.decode(new byte[]{}, 107), orderIdInline);

                Object city = map.get(StringDecoder2.decode(new byte[]{}, 18));
                payMap.put(StringDecoder.decode(new byte[]{}, 171), city);

                Object name = map.get(StringDecoder2.decode(new byte[]{}, 105));
                payMap.put(StringDecoder.decode(new byte[]{}, 127), name);

                Object extraValue = map.get(StringDecoder.decode(new byte[]{}, 70));
                payMap.put(StringDecoder.decode(new byte[]{}, 195), extraValue);

                String param = map.get(StringDecoder2.decode(new byte[]{}, 121));
                if (param != null && param.length() > 0) {
                    try {
                        Map<String, Object> custom = PrefUtils.parseJsonMap(param);
                        payMap.putAll(custom);
                    } catch (Exception e) {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 244) + e.toString());
                    }
                }
                // Sent after dialog.show, so the event follows the dialog being displayed.
                EventTracker.getInstance().event(AppContextHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 214), payMap);
            }
        } else if (result1 || result2) {
            // Picks the available index: for example result1 true and result2 false gives 11,
            // while result1 false and result2 true gives 10.
            PayBridge.orderPay(item.getWidth(), item.getDepth(), result1 ? 11 : 10, item.getDescription(), item.getNote());
        } else {
            // Neither sub-channel is available, so state -2 is reported.
            item.setState(-2);
            reportResult(item);
        }
    }

    /**
     * Returns the fixed REQUEST_CODE of 13.
     */
    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Returns TYPE_WECHAT, the value 2.
     */
    @Override
    public int getType() {
        return TYPE_WECHAT;
    }

    /**
     * The name is decoded on each call rather than stored in a field.
     */
    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 123);
    }
}
