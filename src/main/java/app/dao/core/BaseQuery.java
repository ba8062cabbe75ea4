package app.dao.core;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import text.codec.text.decoding.decoding.SecondaryStringDecoder;

/**
 * Base class for queries that are bound to the thread that created them.
 *
 * @param <T> The entity class the query works on.
 */
public abstract class BaseQuery<T> {

    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> internalAccess;
    public final String tableName;
    public final String[] parameters;
    public final Thread ownerThread;

    public BaseQuery(AbstractDao<T, ?> dao, String tableName, String[] parameters) {
        this.dao = dao;
        this.internalAccess = new InternalQueryDaoAccess<T>(dao);
        this.tableName = tableName;
        this.parameters = parameters;
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Converts the values to strings, keeping null entries as null.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    /**
     * Set a parameter of the final query.
     */
    public BaseQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    /**
     * Throws if called from a thread other than the one that created this query.
     */
    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(SecondaryStringDecoder.decode(new byte[]{}, 104));
        }
    }

}
