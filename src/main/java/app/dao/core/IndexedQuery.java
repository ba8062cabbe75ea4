package app.dao.core;

import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

import text.codec.text.decoding.decoding.SecondaryStringDecoder;
import text.codec.text.decoding.decoding.StringDecoder;

/**
 * Query with indexed parameters and optional limit and offset parameters.
 *
 * @param <T> The entity class the query works on.
 */
public abstract class IndexedQuery<T> extends BaseQuery<T> {
    public final int limitIndex;
    public final int offsetIndex;

    public IndexedQuery(AbstractDao<T, ?> dao, String tableName, String[] parameters, int limitIndex,
                    int offsetIndex) {
        super(dao, tableName, parameters);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    /**
     * Set a parameter of the final query; the limit and offset parameters are rejected.
     */
    @Override
    public BaseQuery<T> setParameter(int index, Object parameter) {
        return setParameterChecked(index, parameter);
    }

    public IndexedQuery<T> setBoolean(int index, Boolean paramter) {
        Object v = paramter == null ? null : (paramter ? Integer.valueOf(1) : Integer.valueOf(0));
        return setParameterChecked(index, v);
    }

    public IndexedQuery<T> setDate(int index, Date parameter) {
        return setParameterChecked(index, parameter == null ? null : parameter.getTime());
    }

    /**
     * Sets the offset for pagination.
     */
    public void setOffset(int offset) {
        checkThread();
        if (offsetIndex == -1) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 9));
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }

    /**
     * Sets the LIMIT using a parameter for pagination.
     */
    public void setLimit(int limit) {
        checkThread();
        if (limitIndex == -1) {
            throw new IllegalStateException(SecondaryStringDecoder.decode(new byte[]{}, 118));
        }
        parameters[limitIndex] = Integer.toString(limit);
    }

    public IndexedQuery<T> setParameterChecked(int index, Object parameter) {
        if (index >= 0 && (index == limitIndex || index == offsetIndex)) {
            throw new IllegalArgumentException(SecondaryStringDecoder.decode(new byte[]{}, 245) + index);
        }
        return (IndexedQuery<T>) super.setParameter(index, parameter);
    }
}
