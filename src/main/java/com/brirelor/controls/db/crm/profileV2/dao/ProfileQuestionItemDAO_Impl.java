/*
 * Writes and clears rows of the profile_question_item table on the Room database given to the
 * constructor. The constructor prepares an insert-or-replace adapter and a shared delete-all
 * statement. insert stores a list of ProfileQuestionItem objects in one transaction, and delete
 * removes every row in its own transaction. The checked flag is stored as 1, 0 or NULL.
 */
package com.brirelor.controls.db.crm.profileV2.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProfileQuestionItemDAO_Impl implements ProfileQuestionItemDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProfileQuestionItem;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ProfileQuestionItemDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileQuestionItem = new EntityInsertionAdapter<ProfileQuestionItem>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an id of 0 NULL so SQLite can assign the key, and OR REPLACE overwrites a
        // row that conflicts instead of failing.
        return "INSERT OR REPLACE INTO `profile_question_item`(`id`,`ProfileQItemId`,`ProfileQuestId`,`ProfileQItemText`,`ProfileQItemValue`,`ProfileQItemOrder`,`ProfileQItemIdPere`,`ProfileQItemLabel`,`ResponseGroupeId`,`checked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileQuestionItem value) {
        // Parameter order follows the column list above, not the getter names. For example,
        // getQValue fills ProfileQItemValue and getResponseGroupId fills ResponseGroupeId.
        stmt.bindLong(1, value.getId());
        if (value.getQItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getQItemId());
        }
        if (value.getQuestId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getQuestId());
        }
        if (value.getQItemText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQItemText());
        }
        if (value.getQValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getQValue());
        }
        if (value.getQOrder() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getQOrder());
        }
        if (value.getQItemIdPere() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getQItemIdPere());
        }
        if (value.getQItemLabel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQItemLabel());
        }
        if (value.getResponseGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getResponseGroupId());
        }
        // The Boolean is turned into an Integer first: true gives 1 and false gives 0. A null
        // stays null, so the column gets NULL rather than being read as false.
        final Integer _tmp;
        if (value.getChecked() == null) {
          _tmp = null;
        } else {
          _tmp = value.getChecked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every question item row is removed.
        final String _query = "DELETE FROM profile_question_item";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ProfileQuestionItem> items) {
    // The whole list is committed together. If any insert throws, success is never marked and
    // endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileQuestionItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the pool even when the delete throws.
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
}
