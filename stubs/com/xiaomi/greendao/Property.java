// Stand-in for the Xiaomi-renamed greenDAO property: greenDAO's Property, its column name also as field c.
package com.xiaomi.greendao;

public class Property extends org.greenrobot.greendao.Property {
    public final String c;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
        c = columnName;
    }
}
