/*
 * Room DAO over the basketItems table: bulk insert, full or per-item delete, quantity update by
 * item_id, and lookups by sku_id. All of its methods block the calling thread.
 */
package fr.valnodor.aoc2.data.basket.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BasketDao {
    @Insert
    void insertAll(BasketItemEntity... items);

    @Query("DELETE FROM basketItems")
    void deleteAll();

    @Query("DELETE FROM basketItems WHERE item_id = :itemId")
    void deleteItemId(String itemId);

    @Query("UPDATE basketItems SET quantity = :quantity WHERE item_id = :itemId")
    void updateQuantityForItemId(int quantity, String itemId);

    @Query("SELECT * FROM basketItems")
    public List<BasketItemEntity> getAll();

    /**
     * Returns the item_id of the first row with this sku_id, or null when no row matches.
     */
    @Query("SELECT item_id FROM basketItems WHERE sku_id = :skuId")
    String getItemIdFromVariantId(String skuId);

    @Query("SELECT * FROM basketItems WHERE sku_id = :skuId")
    BasketItemEntity getItemFromVariantId(String skuId);
}
