/*
 * Exercises the query classes built on greenDAO against an in-memory SQLite table of three notes.
 * NoteDao is a minimal AbstractDao that reads rows but binds no values, since rows are inserted by
 * raw SQL. ConditionBuilder turns a property condition into a WHERE clause plus a list of bound
 * values, and IndexedQuery carries that SQL and its parameter array, which are then run through
 * the DAO's database. The second test covers refusals: a Property the DAO does not own, and
 * parameter slots reserved for limit and offset.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dao.core.BaseQuery;
import app.dao.core.ConditionBuilder;
import app.dao.core.IndexedQuery;

@RunWith(RobolectricTestRunner.class)
public class DaoQueryTest {

    /**
     * id stays null until the row exists, which is what hasKey checks.
     */
    public static class Note {
        Long id;
        String name;
    }

    public static class NoteDao extends AbstractDao<Note, Long> {
        public static final String TABLENAME = "NOTE";

        public static class Properties {
            /**
             * Ordinals 0 and 1 are the cursor columns readEntity reads at offset and offset + 1;
             * the column names must match the CREATE TABLE in dao().
             */
            public static final Property Id = new Property(0, Long.class, "id", true, "_id");
            public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        }

        NoteDao(DaoConfig config) {
            super(config);
        }

        @Override
        protected Note readEntity(Cursor cursor, int offset) {
            Note note = new Note();
            readEntity(cursor, note, offset);
            return note;
        }

        @Override
        protected Long readKey(Cursor cursor, int offset) {
            // The key is the first column of the entity's range in the cursor.
            return cursor.getLong(offset);
        }

        @Override
        protected void readEntity(Cursor cursor, Note note, int offset) {
            note.id = cursor.getLong(offset);
            note.name = cursor.getString(offset + 1);
        }

        /**
         * Both binders are empty, so an insert through the DAO would bind no values; the tests
         * insert rows only by raw SQL.
         */
        @Override
        protected void bindValues(DatabaseStatement stmt, Note note) {
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Note note) {
        }

        @Override
        protected Long updateKeyAfterInsert(Note note, long rowId) {
            // Stores SQLite's row id as the note's key and returns it.
            return note.id = rowId;
        }

        @Override
        protected Long getKey(Note note) {
            return note.id;
        }

        @Override
        protected boolean hasKey(Note note) {
            return note.id != null;
        }

        @Override
        protected boolean isEntityUpdateable() {
            return true;
        }
    }

    private static NoteDao dao() {
        // SQLiteDatabase.create(null) opens an in-memory database, so every call starts from a
        // fresh table.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        db.execSQL("CREATE TABLE \"NOTE\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        // The rows get _id 1, 2 and 3 in insert order, so 'b' has id 2, as the first test expects.
        db.execSQL("INSERT INTO \"NOTE\" (\"NAME\") VALUES ('a'), ('b'), ('c')");
        return new NoteDao(new DaoConfig(db, NoteDao.class));
    }

    @Test
    public void queryBuiltWithAConditionReadsItsRows() {
        NoteDao dao = dao();
        // "T" is the table alias; it has to match the alias in the SELECT prefix and the one
        // passed to appendConditions.
        ConditionBuilder<Note> where = new ConditionBuilder<>(dao, "T");
        where.addConditions(new WhereCondition.PropertyCondition(NoteDao.Properties.Name, "=?", "b"));
        StringBuilder sql = new StringBuilder("SELECT T.\"_id\",T.\"NAME\" FROM \"NOTE\" T WHERE ");
        List<Object> values = new ArrayList<>();
        where.appendConditions(sql, "T", values);
        // The condition is written with the alias and the quoted column name, and its value goes
        // into the list, not into the SQL.
        assertEquals("SELECT T.\"_id\",T.\"NAME\" FROM \"NOTE\" T WHERE T.\"NAME\"=?", sql.toString());
        assertEquals(Collections.singletonList("b"), values);

        IndexedQuery<Note> query = new IndexedQuery<Note>(dao, sql.toString(),
                BaseQuery.toStringArray(values.toArray()), -1, -1) {
        };
        // tableName here holds the SQL from the constructor's second argument, and
        // loadAllAndCloseCursor maps every row through readEntity.
        List<Note> rows = query.internalAccess.loadAllAndCloseCursor(
                dao.getDatabase().rawQuery(query.tableName, query.parameters));
        assertEquals(1, rows.size());
        assertEquals("b", rows.get(0).name);
        assertEquals(2L, (long) rows.get(0).id);
    }

    @Test
    public void foreignPropertiesAndPagingParametersAreRefused() {
        NoteDao dao = dao();
        // This has the same ordinal and column as Properties.Name but is a separate instance, so
        // the DAO refuses it as not one of its own.
        Property foreign = new Property(1, String.class, "name", false, "NAME");
        assertThrows(DaoException.class, () -> new ConditionBuilder<>(dao, "T")
                .addConditions(new WhereCondition.PropertyCondition(foreign, "=?", "b")));

        // Three null parameter slots, with slot 1 reserved for the limit and no offset slot.
        IndexedQuery<Note> query = new IndexedQuery<Note>(dao, "", new String[3], 1, -1) {
        };
        // Slot 1 belongs to the limit, so setParameter refuses it, and setOffset fails because no
        // offset slot was given; setLimit then writes its value into slot 1 as a string.
        assertThrows(IllegalArgumentException.class, () -> query.setParameter(1, "x"));
        assertThrows(IllegalStateException.class, () -> query.setOffset(5));
        query.setLimit(10);
        assertEquals("10", query.parameters[1]);
    }
}
