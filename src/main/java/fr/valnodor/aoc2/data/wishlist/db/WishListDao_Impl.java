/*
 * Implements the wish list DAO on a Room database, storing rows of a uid and a variant id in the
 * wishListItems table. Writes go through an insertion adapter or one of two shared prepared
 * statements. Each write runs inside a begin, set-successful, end transaction, so a failure rolls
 * the change back. Reads acquire a RoomSQLiteQuery and map cursor columns, found by name, into
 * WishListItemEntity objects; they close the cursor and release the query in finally. Every method
 * first asserts that it is not inside a suspending transaction.
 */
package fr.valnodor.aoc2.data.wishlist.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WishListDao_Impl implements WishListDao {
	private final RoomDatabase __db;

	private final EntityInsertionAdapter<WishListItemEntity> __insertionAdapterOfWishListItemEntity;

	/**
	 * Shared statements are compiled once and reused, so each use must acquire one and release it
	 * in a finally block for the next caller.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	private final SharedSQLiteStatement __preparedStmtOfDeleteVariantId;

	public WishListDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfWishListItemEntity = new EntityInsertionAdapter<WishListItemEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif sends a uid of 0 as NULL, so a new entity with uid 0 is inserted without
				// an explicit id. OR ABORT makes a conflicting row raise an error instead of
				// replacing the existing one.
				return "INSERT OR ABORT INTO `wishListItems` (`uid`,`variant_id`) VALUES (nullif(?, 0),?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, WishListItemEntity value) {
				stmt.bindLong(1, value.uid);
				// A null variant id is bound as SQL NULL rather than passed to bindString.
				if (value.getVariantId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getVariantId());
				}
			}
		};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM wishListItems";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteVariantId = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM wishListItems WHERE variant_id = ?";
				return _query;
			}
		};
	}

	@Override
	public void insertAll(final WishListItemEntity... wishListItems) {
		__db.assertNotSuspendingTransaction();
		// All items go in one transaction: if any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch.
		__db.beginTransaction();
		try {
			__insertionAdapterOfWishListItemEntity.insert(wishListItems);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteAll() {
		__db.assertNotSuspendingTransaction();
		// The statement is acquired before the transaction and released in finally after it ends,
		// so it goes back to the shared slot even when the delete fails.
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
	public void deleteVariantId(final String variantId) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVariantId.acquire();
		int _argIndex = 1;
		// A null variantId is bound as NULL, and because variant_id = NULL is never true in SQL,
		// nothing is deleted in that case.
		if (variantId == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, variantId);
		}
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteVariantId.release(_stmt);
		}
	}

	@Override
	public List<WishListItemEntity> getAll() {
		final String _sql = "SELECT * FROM wishListItems";
		// The query has no bind arguments, hence a count of 0.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Columns are found by name, so a missing column throws instead of reading a wrong
			// index.
			final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
			final int _cursorIndexOfVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_id");
			// The list is presized to the row count; an empty table yields an empty list, never
			// null.
			final List<WishListItemEntity> _result = new ArrayList<WishListItemEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final WishListItemEntity _item;
				final String _tmpVariantId;
				if (_cursor.isNull(_cursorIndexOfVariantId)) {
					_tmpVariantId = null;
				} else {
					_tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
				}
				// The entity is built from its variant id, and its uid is assigned afterwards from
				// the same row.
				_item = new WishListItemEntity(_tmpVariantId);
				final int _tmpUid;
				_tmpUid = _cursor.getInt(_cursorIndexOfUid);
				_item.uid = _tmpUid;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public WishListItemEntity getByVariantId(final String variantId) {
		final String _sql = "SELECT * FROM wishListItems WHERE variant_id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (variantId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, variantId);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
			final int _cursorIndexOfVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_id");
			final WishListItemEntity _result;
			// Only the first matching row is read, and no match gives null; a null argument never
			// matches because of the = NULL comparison.
			if (_cursor.moveToFirst()) {
				final String _tmpVariantId;
				if (_cursor.isNull(_cursorIndexOfVariantId)) {
					_tmpVariantId = null;
				} else {
					_tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
				}
				_result = new WishListItemEntity(_tmpVariantId);
				final int _tmpUid;
				_tmpUid = _cursor.getInt(_cursorIndexOfUid);
				_result.uid = _tmpUid;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * This DAO needs no type converters.
	 */
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
