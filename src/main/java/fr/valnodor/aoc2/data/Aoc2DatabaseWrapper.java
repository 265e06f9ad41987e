/*
 * Declares a Room database of two entity tables at schema version 1 with no exported schema, and
 * gives one abstract DAO accessor per table for the concrete class to fill in.
 */
package fr.valnodor.aoc2.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import fr.valnodor.aoc2.data.basket.db.BasketDao;
import fr.valnodor.aoc2.data.basket.db.BasketItemEntity;
import fr.valnodor.aoc2.data.wishlist.db.WishListDao;
import fr.valnodor.aoc2.data.wishlist.db.WishListItemEntity;

/** The app's Room database: the local basket copy and the wish list variant ids. */
@Database(entities = {BasketItemEntity.class, WishListItemEntity.class}, version = 1, exportSchema = false)
public abstract class Aoc2DatabaseWrapper extends RoomDatabase {
    public abstract BasketDao getBasketDao();

    public abstract WishListDao getWishListDao();
}
