/*
 * Room row of the basketItems table: one basket line with its sku, quantity, item id, engraving
 * and user-added flag.
 */
package fr.valnodor.aoc2.data.basket.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;

@Entity(tableName = "basketItems")
public class BasketItemEntity {
    /**
     * A uid of 0 marks a row that is not yet stored; the insert maps it to NULL so that SQLite
     * assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "sku_id")
    String skuId;

    @ColumnInfo(name = "quantity")
    Integer quantity;

    @ColumnInfo(name = "engraving_details")
    public EngravingDetails engravingDetails;

    @ColumnInfo(name = "item_id")
    String itemId;

    @ColumnInfo(name = "user_added")
    boolean userAdded;

    /**
     * uid is not a parameter; it stays 0 until it is set from a row that has been read.
     */
    public BasketItemEntity(String skuId, int quantity, EngravingDetails engravingDetails, String itemId, boolean userAdded) {
        this.skuId = skuId;
        this.quantity = quantity;
        this.engravingDetails = engravingDetails;
        this.itemId = itemId;
        this.userAdded = userAdded;
    }
}
