// Stand-in for the Xiaomi-renamed greenDAO (com.xiaomi.greendao): hands on to org.greenrobot:greendao;
// the properties come back as this package's Property.
package com.xiaomi.greendao;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;

public abstract class AbstractDao<T, K> extends org.greenrobot.greendao.AbstractDao<T, K> {

    public AbstractDao(DaoConfig config) {
        super(config);
    }

    @Override
    public Property[] getProperties() {
        org.greenrobot.greendao.Property[] properties = super.getProperties();
        return Arrays.copyOf(properties, properties.length, Property[].class);
    }
}
