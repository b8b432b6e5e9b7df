/*
 * Stores and reads the emat_class table with Room and maps each row to a Classe holding an id, a
 * classe value and a description. Inserts go through a prepared adapter, and the shared delete
 * empties the table. Both run in transactions that roll back when a step throws. getAll returns
 * every row unchanged, and getClasse returns the first row whose classe equals the argument, or
 * null when there is none.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Classe;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ClasseDAO_Impl implements ClasseDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement for emat_class and binds a Classe's fields to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClasse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClasseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClasse = new EntityInsertionAdapter<Classe>(__db) {
      @Override
      public String createQuery() {
        // nullif stores NULL instead of an id of 0, so a database-assigned key can take its place.
        // OR ABORT throws on a constraint violation.
        return "INSERT OR ABORT INTO `emat_class`(`id`,`classe`,`description`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Classe value) {
        // The id is bound as a long. Null strings are bound as SQL NULL through bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getClasse() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClasse());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
      }
    };
    // Compiled once and reused through acquire and release for every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_class";
        return _query;
      }
    };
  }

  @Override
  public void insert(Classe classe) {
    // The transaction commits only when setTransactionSuccessful runs. An exception from insert
    // leads to a rollback in endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClasse.insert(classe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is released in the finally block after the transaction ends, so it can
    // be acquired again even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Classe> getAll() {
    // Unlike some other tables' queries, this one has no GROUP BY, so duplicate classe values each
    // produce their own object.
    final String _sql = "SELECT * FROM emat_class";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final List<Classe> _result = new ArrayList<Classe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Classe _item;
        _item = new Classe();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _item.setClasse(_tmpClasse);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Classe getClasse(String classe) {
    // There is no LIMIT clause, so when several rows match, moveToFirst keeps only the first
    // returned row. A null argument matches no row because classe=NULL is never true.
    final String _sql = "SELECT * FROM emat_class WHERE classe=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classe == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classe);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClasse = _cursor.getColumnIndexOrThrow("classe");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final Classe _result;
      if(_cursor.moveToFirst()) {
        _result = new Classe();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpClasse;
        _tmpClasse = _cursor.getString(_cursorIndexOfClasse);
        _result.setClasse(_tmpClasse);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      } else {
        // When no row matches, the method returns null instead of an empty Classe.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including
      // exceptions thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
