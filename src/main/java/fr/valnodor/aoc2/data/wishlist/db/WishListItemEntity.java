package fr.valnodor.aoc2.data.wishlist.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "wishListItems")
public class WishListItemEntity {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "variant_id")
    String variantId;

    public WishListItemEntity(String variantId) {
        this.variantId = variantId;
    }

    public String getVariantId() {
        return variantId;
    }
}
