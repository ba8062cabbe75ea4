package app.dao.core;

import android.os.Process;
import android.util.SparseArray;

import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;

import text.codec.text.decoding.decoding.StringDecoder;

/**
 * Query cache keyed by thread id. Uses an {@link SparseArray} internally and
 * weak references.
 *
 * @param <T> The entity class the query works on.
 */
public abstract class QueryCache<T, Q extends BaseQuery<T>> {
    public final AbstractDao<T, ?> dao;
    public final String tableName;

    public final String[] parameters;
    public final SparseArray<WeakReference<Q>> queryCache;

    public QueryCache(AbstractDao<T, ?> dao, String tableName, String[] parameters) {
        this.dao = dao;
        this.tableName = tableName;
        this.parameters = parameters;
        this.queryCache = new SparseArray<WeakReference<Q>>();
    }

    public abstract Q createQuery();

    public Q reuseQuery(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            // Same thread: no need to re-create
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        } else {
            // Other thread: obtain the query for the current thread
            return obtainQuery();
        }
    }

    /**
     * Returns the cached query of the current thread, creating it if needed.
     */
    public Q obtainQuery() {
        int tid = Process.myTid();
        if (tid == 0) {
            // tid may be zero; fall back to the thread id
            long longId = Thread.currentThread().getId();
            if (longId < 0 || longId > Integer.MAX_VALUE) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 210) + longId);
            }
            tid = (int) longId;
        }
        synchronized (queryCache) {
            Q query = null;
            WeakReference<Q> queryRef = queryCache.get(tid);

            if (queryRef != null) {
                query = queryRef.get();
            }
            if (query == null) {
                purgeStaleEntries();
                query = createQuery();
                queryCache.put(tid, new WeakReference<Q>(query));
            } else {
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    /**
     * remove stale entries
     */
    public void purgeStaleEntries() {
        synchronized (queryCache) {
            for (int i = queryCache.size() - 1; i >= 0; i--) {
                if (queryCache.valueAt(i).get() == null) {
                    queryCache.remove(queryCache.keyAt(i));
                }
            }
        }
    }
}
