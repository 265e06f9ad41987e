/*
 * Builds the SQLite open helper that creates, validates and opens the two tables, registers those
 * tables for change tracking, empties them on request, and hands out one lazily made DAO per
 * table. Room calls createOpenHelper and createInvalidationTracker while it initialises the
 * database. On first open the delegate creates the tables and stores the identity hash. On later
 * opens Room checks that hash and the live schema before onOpen publishes the database and starts
 * the tracker.
 */
package fr.valnodor.aoc2.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import fr.valnodor.aoc2.data.basket.db.BasketDao;
import fr.valnodor.aoc2.data.basket.db.BasketDao_Impl;
import fr.valnodor.aoc2.data.wishlist.db.WishListDao;
import fr.valnodor.aoc2.data.wishlist.db.WishListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Written by hand in the form Room's annotation processor generates (no processor in this build). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Aoc2DatabaseWrapper_Impl extends Aoc2DatabaseWrapper {
  // Stored in room_master_table on creation and compared with it on every open; Room refuses to
  // open a file whose stored value differs, so this must change whenever the schema does.
  private static final String IDENTITY_HASH = "b1f0c6a3d2e94c7f8a5b0d1e2f3a4b5c";

  // Volatile so the unlocked first read in getBasketDao sees a fully built DAO made by another
  // thread.
  private volatile BasketDao _basketDao;

  private volatile WishListDao _wishListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, so a file at another version goes through migration
    // instead of this create path; both hash arguments are the same value, so no separate legacy
    // hash is accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_added is the only NOT NULL column besides uid; the other columns accept nulls,
        // matching the notNull flags checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `basketItems` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sku_id` TEXT, `quantity` INTEGER, `engraving_details` TEXT, `item_id` TEXT, `user_added` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wishListItems` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `variant_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is Room's fixed slot for the hash, and INSERT OR REPLACE keeps a single row
        // however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Runs when a destructive migration recreates the tables, so every basket and wish-list row
      // is lost; registered callbacks are told only after both drops.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `basketItems`");
        _db.execSQL("DROP TABLE IF EXISTS `wishListItems`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a brand-new file, so callbacks see the empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Publishing mDatabase before starting the tracker and the callbacks lets them use the
        // database from inside onOpen.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears FTS sync triggers before a migration; with no FTS tables here there is nothing for
      // it to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected shape of each table with what SQLite reports, and the first mismatch
      // fails the open with an Expected/Found message. For example, an existing basketItems
      // without user_added, or with a nullable user_added, fails here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBasketItems = new HashMap<String, TableInfo.Column>(6);
        // Primary key position 1 marks uid as the sole key column; 0 on the others means they are
        // not part of the key.
        _columnsBasketItems.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasketItems.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasketItems.put("quantity", new TableInfo.Column("quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasketItems.put("engraving_details", new TableInfo.Column("engraving_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasketItems.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasketItems.put("user_added", new TableInfo.Column("user_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasketItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasketItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasketItems = new TableInfo("basketItems", _columnsBasketItems, _foreignKeysBasketItems, _indicesBasketItems);
        final TableInfo _existingBasketItems = TableInfo.read(_db, "basketItems");
        if (! _infoBasketItems.equals(_existingBasketItems)) {
          return new RoomOpenHelper.ValidationResult(false, "basketItems(fr.valnodor.aoc2.data.basket.db.BasketItemEntity).\n"
                  + " Expected:\n" + _infoBasketItems + "\n"
                  + " Found:\n" + _existingBasketItems);
        }
        final HashMap<String, TableInfo.Column> _columnsWishListItems = new HashMap<String, TableInfo.Column>(2);
        _columnsWishListItems.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWishListItems.put("variant_id", new TableInfo.Column("variant_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWishListItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWishListItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWishListItems = new TableInfo("wishListItems", _columnsWishListItems, _foreignKeysWishListItems, _indicesWishListItems);
        final TableInfo _existingWishListItems = TableInfo.read(_db, "wishListItems");
        if (! _infoWishListItems.equals(_existingWishListItems)) {
          return new RoomOpenHelper.ValidationResult(false, "wishListItems(fr.valnodor.aoc2.data.wishlist.db.WishListItemEntity).\n"
                  + " Expected:\n" + _infoWishListItems + "\n"
                  + " Found:\n" + _existingWishListItems);
        }
        // Both tables matched, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set in the configuration makes the actual helper, so the SQLite implementation
    // comes from there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are declared; observers listening on either table name are
    // notified after writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "basketItems","wishListItems");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, since the deletes and
    // VACUUM may take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so one table is never emptied alone if the other
      // delete fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `basketItems`");
      _db.execSQL("DELETE FROM `wishListItems`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the checkpoint folds the committed deletes from the
      // write-ahead log into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so if the caller held an outer transaction the
      // tables are still emptied but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BasketDao getBasketDao() {
    // Double-checked: the unlocked read is the fast path once the DAO exists, and the locked
    // recheck makes two racing first calls share one instance.
    if (_basketDao != null) {
      return _basketDao;
    } else {
      synchronized(this) {
        if(_basketDao == null) {
          _basketDao = new BasketDao_Impl(this);
        }
        return _basketDao;
      }
    }
  }

  @Override
  public WishListDao getWishListDao() {
    // Same double-checked pattern as getBasketDao, on its own volatile field.
    if (_wishListDao != null) {
      return _wishListDao;
    } else {
      synchronized(this) {
        if(_wishListDao == null) {
          _wishListDao = new WishListDao_Impl(this);
        }
        return _wishListDao;
      }
    }
  }
}
