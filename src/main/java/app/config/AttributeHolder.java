/*
 * Holds one parsed element's attribute map, storing the caller's map itself without copying it.
 */
package app.config;

import java.util.HashMap;

public class AttributeHolder {
    public final HashMap<String, String> attributes;

    public AttributeHolder(HashMap<String, String> attributeMap) {
        attributes = attributeMap;
    }
}
