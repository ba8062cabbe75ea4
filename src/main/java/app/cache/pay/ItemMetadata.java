/*
 * Holds one order as typed fields and converts it to and from a string map, which is the form
 * OrderStore keeps. The map constructor removes each known key from a copy and parses the numbers,
 * leaving unknown keys as extras. toMap starts from the extras and writes the fields over them.
 * State defaults to -1 and every other number to 0, both when unset and when a map value is
 * missing or not a number.
 */
package app.cache.pay;

import java.util.HashMap;

/**
 * One pay order: what the game orders (pay point, amount, channel, product, extra) and how it ended.
 * The pay code names its fields in several ways; each group of names below is one field. Its map form
 * (toMap / the map constructor) keeps the fields under their names and anything else as extras.
 */
public class ItemMetadata {
    private int payType;
    private int amount;
    private int index;
    private String product;
    private String extra;
    private String orderId;
    /**
     * -1 means no result yet, so a fresh order never counts as paid (0) in OrderStore.
     */
    private int state = -1;
    private String caption;
    private String name;
    private String subtitle;
    private String ratio;
    private String sourceId;
    private int mode;
    private int flag;
    private int scale;
    private int count;
    private HashMap<String, String> extras = new HashMap<>();

    public ItemMetadata() {
    }

    public ItemMetadata(HashMap<String, String> map) {
        // Works on a copy so the caller's map is unchanged, and the keys left after the removals
        // become the extras.
        HashMap<String, String> rest = new HashMap<>(map);
        payType = toInt(rest.remove("payType"), 0);
        amount = toInt(rest.remove("amount"), 0);
        index = toInt(rest.remove("index"), 0);
        // A missing or unparsable state gives -1, not 0, so such an order is never taken as paid.
        state = toInt(rest.remove("state"), -1);
        mode = toInt(rest.remove("mode"), 0);
        flag = toInt(rest.remove("flag"), 0);
        scale = toInt(rest.remove("scale"), 0);
        count = toInt(rest.remove("count"), 0);
        // Text fields stay null when absent, and toMap leaves them out again.
        product = rest.remove("product");
        extra = rest.remove("extra");
        orderId = rest.remove("orderId");
        caption = rest.remove("caption");
        name = rest.remove("name");
        subtitle = rest.remove("subtitle");
        ratio = rest.remove("ratio");
        sourceId = rest.remove("sourceId");
        // E.g. {"amount":"600","color":"red"} gives amount 600 and extras {color=red}.
        extras = rest;
    }

    public static HashMap<String, String> toMap(ItemMetadata item) {
        // Extras go in first, so a field put after them replaces any extra of the same name.
        HashMap<String, String> map = new HashMap<>(item.extras);
        // Numbers are always written, even 0, so reading the map back gives the same values.
        map.put("payType", String.valueOf(item.payType));
        map.put("amount", String.valueOf(item.amount));
        map.put("index", String.valueOf(item.index));
        map.put("state", String.valueOf(item.state));
        map.put("mode", String.valueOf(item.mode));
        map.put("flag", String.valueOf(item.flag));
        map.put("scale", String.valueOf(item.scale));
        map.put("count", String.valueOf(item.count));
        // Null text fields are left out, so a read-back keeps them null.
        putText(map, "product", item.product);
        putText(map, "extra", item.extra);
        putText(map, "orderId", item.orderId);
        putText(map, "caption", item.caption);
        putText(map, "name", item.name);
        putText(map, "subtitle", item.subtitle);
        putText(map, "ratio", item.ratio);
        putText(map, "sourceId", item.sourceId);
        return map;
    }

    private static void putText(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Null or non-numeric text gives the default: "12" gives 12, while "12.5", "" and values
     * beyond int range give defValue.
     */
    private static int toInt(String value, int defValue) {
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    // the pay point (fee type)
    public int getPayType() {
        return payType;
    }

    /**
     * Another name for the pay point; setWidth writes the same field.
     */
    public int getWidth() {
        return payType;
    }

    public void setWidth(int payType) {
        this.payType = payType;
    }

    // the price in cents
    public int getAmount() {
        return amount;
    }

    /**
     * Another name for the amount; setDepth writes it.
     */
    public int getDepth() {
        return amount;
    }

    public void setDepth(int amount) {
        this.amount = amount;
    }

    // the channel (pay type) that pays it
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // the product ordered
    public String getProduct() {
        return product;
    }

    /**
     * getProduct, getDescription and getTitle all return the one product field.
     */
    public String getDescription() {
        return product;
    }

    public String getTitle() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    // the game's extra data for the order
    public String getExtra() {
        return extra;
    }

    /**
     * getExtra, getNote and getUserInfo share one field.
     */
    public String getNote() {
        return extra;
    }

    public String getUserInfo() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // the order id: paid and reported under it, and handed to the trade-id listener
    public String getOrderId() {
        return orderId;
    }

    /**
     * All the order-id getters and setters share one field, which OrderStore also uses as the key.
     */
    public String getLabel() {
        return orderId;
    }

    public String getTradeId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLabel(String orderId) {
        this.orderId = orderId;
    }

    // the result: 0 paid, 1 failed, 2 cancelled, -2 channel not ready, -3 no product, -1 none yet
    public int getStatus() {
        return state;
    }

    /**
     * setState, setStatus and setResultCode all write the one result that getStatus reads;
     * OrderStore treats only 0 as paid.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public void setResultCode(int state) {
        this.state = state;
    }

    // the result message
    public void setCaption(String caption) {
        // The message has setters only, and toMap writes it under "caption".
        this.caption = caption;
    }

    public void setMessage(String caption) {
        this.caption = caption;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getScale() {
        return scale;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live map, not a copy, so changes to it show up in the next toMap.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }
}
