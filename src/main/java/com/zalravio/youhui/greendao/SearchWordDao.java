/*
 * Maps SearchWord objects to rows of a two-column table, an autoincrement _id and a WORD text
 * column, for greenDAO's generic insert, update and load code. The column order, 0 for id and 1
 * for word, is shared by the Properties indices, the one-based bind positions 1 and 2, and the
 * cursor offsets. Changing one of them means changing all of them. A null id leaves its slot
 * unbound, so SQLite assigns the next key, and updateKeyAfterInsert writes that key back into the
 * entity.
 */
package com.zalravio.youhui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalravio.youhui.entity.SearchWord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_WORD", in the form the greenDAO generator writes.
 */
public class SearchWordDao extends AbstractDao<SearchWord, Long> {

    public static final String TABLENAME = "SEARCH_WORD";

    /**
     * Properties of entity SearchWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The last argument is the column name, so the id lives in "_id". The true flag marks it
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
    }

    public SearchWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists = true makes creation a no-op when the table already exists; DaoMaster's
        // OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_WORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT);"); // 1: word
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_WORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchWord entity) {
        // Bindings are cleared first because statements are reused; without this, a null word
        // would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchWord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. A null _id reads back as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchWord readEntity(Cursor cursor, int offset) {
        SearchWord entity = new SearchWord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // word
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchWord entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchWord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchWord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchWord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
