/*
 * Stores AdsMessage objects in digital_group_message and reads them back by group and
 * conversation, by unread state, or by message id. Two insert overloads share one INSERT OR
 * REPLACE adapter: the list form writes many rows in one transaction, and the single form also
 * returns the row id. delete empties the whole table through a reusable prepared statement. The
 * three readers map columns the same way: long ids and date, nullable strings, an int conversation
 * id and a 0/1 read flag.
 */
package com.brirelor.controls.db.crm.groupV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.brirelor.objects.crm.AdsMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DigitalGroupMessageDAO_Impl implements DigitalGroupMessageDAO {
  private final RoomDatabase __db;

  /**
   * One raw-typed adapter serves both insert overloads, so their column mapping cannot drift
   * apart.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdsMessage;

  /**
   * A DELETE with no arguments, compiled once and reused by delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DigitalGroupMessageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdsMessage = new EntityInsertionAdapter<AdsMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif writes a MessageId of 0 as NULL, while a nonzero id is kept and, with OR REPLACE,
        // overwrites a clashing row. The nine placeholders match bind positions 1 to 9.
        return "INSERT OR REPLACE INTO `digital_group_message`(`MessageId`,`GroupeId`,`MessageAuthor`,`MessageDate`,`MessageMessage`,`AnnuairePhoto`,`AnnuaireId`,`ConverId`,`isread`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsMessage value) {
        // MessageId, GroupeId, MessageDate and ConverId are bound with no null check.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAdsId());
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        stmt.bindLong(4, value.getDate());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoto());
        }
        // The author id is bound as text and read back with getString.
        if (value.getAuthorId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuthorId());
        }
        stmt.bindLong(8, value.getConverId());
        final int _tmp;
        // A message saved with isRead false is stored as 0, which is the value getMessageNotRead
        // filters on.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_group_message";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<? extends AdsMessage> adsResponseList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdsMessage.insert(adsResponseList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final AdsMessage m) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the written row. The return sits inside try, so
      // endTransaction in finally commits before the caller receives the value.
      long _result = __insertionAdapterOfAdsMessage.insertAndReturnId(m);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // Removes every message of every group and conversation, not just one conversation's messages.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<AdsMessage> getMessages(final int adsId, final int converId) {
    // No ORDER BY is given, so the rows come back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM digital_group_message WHERE (GroupeId=? AND ConverId=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 takes adsId for GroupeId and placeholder 2 takes converId for ConverId, in the
    // order the ? marks appear.
    _statement.bindLong(_argIndex, adsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, converId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("MessageId");
      final int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("MessageAuthor");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("MessageDate");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("MessageMessage");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isread");
      final List<AdsMessage> _result = new ArrayList<AdsMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdsMessage _item;
        _item = new AdsMessage();
        final long _tmpId;
        // MessageId and GroupeId are read as long, matching the bindLong calls used on insert.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpAdsId;
        _tmpAdsId = _cursor.getLong(_cursorIndexOfAdsId);
        _item.setAdsId(_tmpAdsId);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        final String _tmpAuthorId;
        // getString keeps a NULL author id as null.
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        _item.setAuthorId(_tmpAuthorId);
        final int _tmpConverId;
        _tmpConverId = _cursor.getInt(_cursorIndexOfConverId);
        _item.setConverId(_tmpConverId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero isread counts as read, for example a stored 1 gives true.
        _tmpIsRead = _tmp != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdsMessage getMessageNotRead(final int adsId, final int converId) {
    // LIMIT 1 with no ORDER BY returns one unread message of the conversation, whichever SQLite
    // finds first. The result is null when every message there is read.
    final String _sql = "SELECT * FROM digital_group_message WHERE (GroupeId=? AND ConverId=? AND isread=0) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, converId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("MessageId");
      final int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("MessageAuthor");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("MessageDate");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("MessageMessage");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isread");
      final AdsMessage _result;
      // With no unread row, moveToFirst is false and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new AdsMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpAdsId;
        _tmpAdsId = _cursor.getLong(_cursorIndexOfAdsId);
        _result.setAdsId(_tmpAdsId);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _result.setPhoto(_tmpPhoto);
        final String _tmpAuthorId;
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        _result.setAuthorId(_tmpAuthorId);
        final int _tmpConverId;
        _tmpConverId = _cursor.getInt(_cursorIndexOfConverId);
        _result.setConverId(_tmpConverId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result.setRead(_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdsMessage getMessage(final int messageId) {
    final String _sql = "SELECT * FROM digital_group_message WHERE MessageId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int messageId is widened to long for the MessageId placeholder.
    _statement.bindLong(_argIndex, messageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("MessageId");
      final int _cursorIndexOfAdsId = _cursor.getColumnIndexOrThrow("GroupeId");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("MessageAuthor");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("MessageDate");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("MessageMessage");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("AnnuairePhoto");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("AnnuaireId");
      final int _cursorIndexOfConverId = _cursor.getColumnIndexOrThrow("ConverId");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isread");
      final AdsMessage _result;
      // Null is returned when no message has this id.
      if(_cursor.moveToFirst()) {
        _result = new AdsMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpAdsId;
        _tmpAdsId = _cursor.getLong(_cursorIndexOfAdsId);
        _result.setAdsId(_tmpAdsId);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _result.setPhoto(_tmpPhoto);
        final String _tmpAuthorId;
        _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
        _result.setAuthorId(_tmpAuthorId);
        final int _tmpConverId;
        _tmpConverId = _cursor.getInt(_cursorIndexOfConverId);
        _result.setConverId(_tmpConverId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result.setRead(_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed on both the return path and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
