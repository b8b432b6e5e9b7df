/*
 * Writes to and empties the structure_item_level table through Room: insert adds a list of levels
 * inside one transaction, and clear deletes every row with a shared prepared statement.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.List;

@SuppressWarnings("unchecked")
public class OuvrageStructureItemLevelDAO_Impl implements OuvrageStructureItemLevelDAO {
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert statement and binds one OuvrageStructureItemLevel per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOuvrageStructureItemLevel;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public OuvrageStructureItemLevelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOuvrageStructureItemLevel = new EntityInsertionAdapter<OuvrageStructureItemLevel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and nullif sends an autoId of 0 as NULL so
        // the database assigns the key instead of storing 0.
        return "INSERT OR ABORT INTO `structure_item_level`(`LevelId`,`OuvrageId`,`LevelName`,`autoId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OuvrageStructureItemLevel value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.ouvrageId);
        // A null name is bound as SQL NULL, since bindString does not accept null.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.autoId);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM structure_item_level";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends OuvrageStructureItemLevel> ouvrages) {
    // The whole list runs as one transaction: if any row aborts, the exception skips
    // setTransactionSuccessful and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOuvrageStructureItemLevel.insert(ouvrages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement in finally returns it for reuse even when the delete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
