// Stand-in for the Xiaomi-renamed greenDAO where-condition: greenDAO's conditions, a property condition
// keeping this package's Property.
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.Property;

public interface WhereCondition extends org.greenrobot.greendao.query.WhereCondition {

    class StringCondition extends org.greenrobot.greendao.query.WhereCondition.StringCondition
            implements WhereCondition {
        public StringCondition(String string, Object... values) {
            super(string, values);
        }
    }

    class PropertyCondition extends org.greenrobot.greendao.query.WhereCondition.PropertyCondition
            implements WhereCondition {
        public final Property property;

        public PropertyCondition(Property property, String op, Object value) {
            super(property, op, value);
            this.property = property;
        }
    }
}
