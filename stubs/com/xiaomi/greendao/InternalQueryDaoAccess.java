// Stand-in for the Xiaomi-renamed greenDAO query access: the entities of a query's rows, by greenDAO.
package com.xiaomi.greendao;

import android.database.Cursor;

import java.util.List;

public final class InternalQueryDaoAccess<T> {
    private final org.greenrobot.greendao.InternalQueryDaoAccess<T> access;

    public InternalQueryDaoAccess(AbstractDao<T, ?> dao) {
        access = new org.greenrobot.greendao.InternalQueryDaoAccess<>(dao);
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        return access.loadAllAndCloseCursor(cursor);
    }
}
