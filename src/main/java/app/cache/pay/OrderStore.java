package app.cache.pay;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.asset.crypto.PrefUtils;

/**
 * The orders and their results, kept by order id in the app's settings: found again by the order check,
 * listed while paid and not yet shipped, and taken out when the game consumes them.
 */
public class OrderStore {
    private static final String KEY = "pay_orders";
    private static final OrderStore store = new OrderStore();

    public static OrderStore getInstance() {
        return store;
    }

    private HashMap<String, HashMap<String, String>> read() {
        HashMap<String, HashMap<String, String>> orders = PrefUtils.readNestedMap(KEY);
        return orders == null ? new HashMap<String, HashMap<String, String>>() : orders;
    }

    private void write(HashMap<String, HashMap<String, String>> orders) {
        HashMap<String, JSONObject> json = new HashMap<>();
        for (String id : orders.keySet()) {
            json.put(id, new JSONObject(orders.get(id)));
        }
        PrefUtils.writeMap(KEY, json);
    }

    public synchronized void save(ItemMetadata item) {
        if (item.getOrderId() == null) {
            return;
        }
        HashMap<String, HashMap<String, String>> orders = read();
        orders.put(item.getOrderId(), ItemMetadata.toMap(item));
        write(orders);
    }

    public synchronized ItemMetadata findOrder(String orderId) {
        HashMap<String, String> order = read().get(orderId);
        return order == null ? null : new ItemMetadata(order);
    }

    /** The paid order, consumed: it leaves the store. Null when the order is not paid (or gone). */
    public synchronized ItemMetadata getFeeByOrder(String orderId) {
        HashMap<String, HashMap<String, String>> orders = read();
        HashMap<String, String> order = orders.get(orderId);
        if (order == null || new ItemMetadata(order).getStatus() != 0) {
            return null;
        }
        orders.remove(orderId);
        write(orders);
        return new ItemMetadata(order);
    }

    public synchronized List<ItemMetadata> getUnshippedList() {
        List<ItemMetadata> paid = new ArrayList<>();
        for (HashMap<String, String> order : read().values()) {
            ItemMetadata item = new ItemMetadata(order);
            if (item.getStatus() == 0) {
                paid.add(item);
            }
        }
        return paid;
    }
}
