/*
 * Implements BasketDao on a RoomDatabase. Each write runs inside a begin,
 * setTransactionSuccessful, endTransaction block. Each read maps cursor columns by name into
 * BasketItemEntity objects. EngravingDetails is stored as text through one BasketDaoConverter in
 * both directions. Reads close their cursor and release their query in finally, and the delete and
 * update statements are released in finally too.
 */
package fr.valnodor.aoc2.data.basket.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BasketDao_Impl implements BasketDao {
  private final RoomDatabase __db;

  // Builds the INSERT once and binds it per entity for each item passed to insertAll.
  private final EntityInsertionAdapter<BasketItemEntity> __insertionAdapterOfBasketItemEntity;

  // A SharedSQLiteStatement hands out one compiled statement through acquire and takes it back
  // through release, so the same SQL is not recompiled on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItemId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantityForItemId;

  // A single converter instance serves both the insert binding and the read paths.
  private final BasketDaoConverter __basketDaoConverter = new BasketDaoConverter();

  public BasketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBasketItemEntity = new EntityInsertionAdapter<BasketItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement and throw. nullif(?, 0) turns a
        // uid of 0 into NULL, so SQLite assigns the next key. Example: a fresh entity with uid 0
        // gets a new key, while an entity carrying uid 7 is written with key 7.
        return "INSERT OR ABORT INTO `basketItems` (`uid`,`sku_id`,`quantity`,`item_id`,`engraving_details`,`user_added`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BasketItemEntity value) {
        // Indexes 1 to 6 follow the column order of the INSERT, and a null field is bound
        // explicitly as NULL.
        stmt.bindLong(1, value.uid);
        if (value.skuId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.skuId);
        }
        if (value.quantity == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.quantity);
        }
        if (value.itemId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemId);
        }
        // The converter's String form of the engraving is stored, and a null result becomes SQL
        // NULL.
        final String _tmp = __basketDaoConverter.fromEngravingDetails(value.engravingDetails);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // SQLite has no boolean type, so userAdded is stored as 1 or 0.
        final int _tmp_1 = value.userAdded ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM basketItems";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM basketItems WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuantityForItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE basketItems SET quantity = ? WHERE item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final BasketItemEntity... items) {
    // Room's check that this blocking call is not made inside a transaction held by a coroutine.
    __db.assertNotSuspendingTransaction();
    // All items go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBasketItemEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement becomes reusable even if the delete throws.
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
  public void deleteItemId(final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemId.acquire();
    int _argIndex = 1;
    // In SQL, item_id = NULL is never true, so a null itemId binds without error but deletes no
    // row.
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItemId.release(_stmt);
    }
  }

  @Override
  public void updateQuantityForItemId(final int quantity, final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantityForItemId.acquire();
    int _argIndex = 1;
    // quantity fills placeholder 1 and itemId fills placeholder 2, matching their order in the
    // UPDATE; a null itemId updates no row.
    _stmt.bindLong(_argIndex, quantity);
    _argIndex = 2;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuantityForItemId.release(_stmt);
    }
  }

  @Override
  public List<BasketItemEntity> getAll() {
    final String _sql = "SELECT * FROM basketItems";
    // The query takes zero bind arguments and is released in finally with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfEngravingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "engraving_details");
      final int _cursorIndexOfUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "user_added");
      // The list is presized to the cursor's row count.
      final List<BasketItemEntity> _result = new ArrayList<BasketItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BasketItemEntity _item;
        final String _tmpSkuId;
        // Each nullable column is checked with isNull first, so SQL NULL maps to a Java null.
        if (_cursor.isNull(_cursorIndexOfSkuId)) {
          _tmpSkuId = null;
        } else {
          _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
        }
        final Integer _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        }
        final String _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEngravingDetails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEngravingDetails);
        }
        final EngravingDetails _tmpEngravingDetails;
        // The stored text, which may be null, is handed to the converter to rebuild
        // EngravingDetails.
        _tmpEngravingDetails = __basketDaoConverter.toEngravingDetails(_tmp);
        final boolean _tmpUserAdded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserAdded);
        // Any non-zero stored value reads as true, mirroring the 1 or 0 written on insert.
        _tmpUserAdded = _tmp_1 != 0;
        _item = new BasketItemEntity(_tmpSkuId,_tmpQuantity,_tmpEngravingDetails,_tmpItemId,_tmpUserAdded);
        // uid is not a constructor parameter, so it is set from the row's key after construction.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getItemIdFromVariantId(final String skuId) {
    final String _sql = "SELECT item_id FROM basketItems WHERE sku_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // moveToFirst reads only the first matching row. No match or a NULL item_id both give null,
      // and a null skuId never matches in SQL, so it gives null too.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  @Override
  public BasketItemEntity getItemFromVariantId(final String skuId) {
    final String _sql = "SELECT * FROM basketItems WHERE sku_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfEngravingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "engraving_details");
      final int _cursorIndexOfUserAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "user_added");
      final BasketItemEntity _result;
      // Same single-row rule as getItemIdFromVariantId: the first match is returned, or null when
      // no row has this sku_id.
      if(_cursor.moveToFirst()) {
        final String _tmpSkuId;
        if (_cursor.isNull(_cursorIndexOfSkuId)) {
          _tmpSkuId = null;
        } else {
          _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
        }
        final Integer _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        }
        final String _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEngravingDetails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEngravingDetails);
        }
        final EngravingDetails _tmpEngravingDetails;
        _tmpEngravingDetails = __basketDaoConverter.toEngravingDetails(_tmp);
        final boolean _tmpUserAdded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserAdded);
        _tmpUserAdded = _tmp_1 != 0;
        _result = new BasketItemEntity(_tmpSkuId,_tmpQuantity,_tmpEngravingDetails,_tmpItemId,_tmpUserAdded);
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter classes are listed; the BasketDaoConverter is created directly as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
