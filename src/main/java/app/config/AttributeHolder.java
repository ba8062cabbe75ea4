package app.config;

import java.util.HashMap;

public class AttributeHolder {
    public AttributeHolder(HashMap<String, String> attributeMap) {
    }
}
