/*
 * Keeps Message rows in the emat_comment table. Each message can be inserted, deleted by id,
 * listed by entity code and key code, or used to find the highest record_id for an entity code,
 * and the whole table can be cleared. The constructor prepares three reusable statements over the
 * shared database handle: an eight-column insert, a delete keyed on id and a DELETE of all rows.
 * Each write runs in a transaction that commits only when its statement completes without
 * throwing. Reads bind their strings in SQL order and copy cursor rows into Message objects, then
 * close the cursor and release the pooled query in finally.
 */
package com.brirelor.controls.db.emat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.brirelor.controls.db.emat.entities.Message;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MessageDAO_Impl implements MessageDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * Deletes by primary key alone; only the id of the passed Message is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholders 1 to 8 in bind. nullif sends an id of 0 as
        // NULL, and a conflict aborts the statement and throws out of insert.
        return "INSERT OR ABORT INTO `emat_comment`(`id`,`record_id`,`line_num`,`created_by`,`created_date`,`comment_text`,`entity_key_code`,`entity_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getId());
        // record_id and line_num are nullable Integer values: a null goes in as SQL NULL, and any
        // other value is widened to long by bindLong.
        if (value.getRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRecordId());
        }
        if (value.getLineNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLineNum());
        }
        // The name, date and comment getters feed created_by, created_date and comment_text, the
        // columns at positions 4 to 6 in the list above.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getComment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getComment());
        }
        if (value.getEntityKeyCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEntityKeyCode());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEntity());
        }
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `emat_comment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // With only this placeholder, a Message with id 5 removes the row whose id is 5 whatever
        // its other fields hold, and a missing id removes nothing without raising an error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emat_comment";
        return _query;
      }
    };
  }

  @Override
  public void insert(Message message) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Message message) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which delete ignores.
      __deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement goes back to its holder in finally, after the transaction has ended, whether
    // or not the delete succeeded.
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
  public List<Message> getAll(String entity, String code) {
    // Both conditions must hold; a null for either argument binds NULL, which matches no row, so
    // the list is empty.
    final String _sql = "SELECT * FROM emat_comment WHERE entity_code=? AND entity_key_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // entity is bound to entity_code at 1 and code to entity_key_code at 2, following the order of
    // the placeholders.
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("record_id");
      final int _cursorIndexOfLineNum = _cursor.getColumnIndexOrThrow("line_num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("created_date");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment_text");
      final int _cursorIndexOfEntityKeyCode = _cursor.getColumnIndexOrThrow("entity_key_code");
      final int _cursorIndexOfEntity = _cursor.getColumnIndexOrThrow("entity_code");
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpRecordId;
        // getInt cannot return null, so isNull is checked first to keep a missing record_id or
        // line_num as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        final Integer _tmpLineNum;
        if (_cursor.isNull(_cursorIndexOfLineNum)) {
          _tmpLineNum = null;
        } else {
          _tmpLineNum = _cursor.getInt(_cursorIndexOfLineNum);
        }
        _item.setLineNum(_tmpLineNum);
        final String _tmpName;
        // created_by, created_date and comment_text are read into setName, setDate and setComment,
        // mirroring the insert binding.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpEntityKeyCode;
        _tmpEntityKeyCode = _cursor.getString(_cursorIndexOfEntityKeyCode);
        _item.setEntityKeyCode(_tmpEntityKeyCode);
        final String _tmpEntity;
        _tmpEntity = _cursor.getString(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getRecordIdMax(String entity) {
    // Descending order with LIMIT 1 picks the largest record_id for the entity, and SQLite sorts
    // NULL last when descending, so for ids 3, 9 and NULL the result is 9.
    final String _sql = "SELECT record_id FROM emat_comment WHERE entity_code=? ORDER BY record_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      // The result is null either when no row has this entity, or when the top row's record_id is
      // NULL, which happens only if every matching row is NULL there. Column 0 is the only column
      // selected.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
