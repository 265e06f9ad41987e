/*
 * Room access to the wish list table of variant ids. variant_id is not a unique column, so
 * deleteVariantId removes every matching row and getByVariantId returns the first match, or null
 * when none exists.
 */
package fr.valnodor.aoc2.data.wishlist.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WishListDao {
    @Insert
    void insertAll(WishListItemEntity... wishListItems);

    @Query("DELETE FROM wishListItems")
    void deleteAll();

    @Query("DELETE FROM wishListItems WHERE variant_id = :variantId")
    void deleteVariantId(String variantId);

    @Query("SELECT * FROM wishListItems")
    List<WishListItemEntity> getAll();

    @Query("SELECT * FROM wishListItems WHERE variant_id = :variantId")
    WishListItemEntity getByVariantId(String variantId);
}
