package app.cache.pay.model;

/** An order item as text fields (what the pay code copies into an ItemMetadata). */
public interface ItemData {
    String getDepth();

    String getWidth();

    String getIndex();

    String getLabel();

    String getSubtitle();
}
