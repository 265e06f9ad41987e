/*
 * Static helpers that keep the basketItems table in line with the basket. syncDaoEntities replaces
 * every row with the items of a LocalBasket, carrying over the engraving and the user-added flag
 * from earlier rows with the same sku. daoContentToRemoteContent turns the user-added rows back
 * into ProductToAddToBasketData. Each helper makes blocking BasketDao calls on the calling thread.
 */
package fr.valnodor.aoc2.data.basket.db;

import android.database.sqlite.SQLiteConstraintException;

import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BasketDaoUtils {
    private static final String TAG = "BasketDaoUtils";

    /**
     * After having received the remote basket update RN
     * update the local room basket with items id
     *
     * @return count of all the items in Dao
     */
    public static int syncDaoEntities(BasketDao basketDao, LocalBasket inputLocalBasket, Set<String> userAddedSkuIds) {
        Aoc2Log.d(TAG, "Clearing all DAO items");

        // Read before the delete so that the engraving and user-added flag of each sku can be
        // carried into the new rows.
        List<BasketItemEntity> oldDBContentList = basketDao.getAll();

        // A null or unfilled basket leaves the table as it is and reports its current row count.
        if (inputLocalBasket==null || !inputLocalBasket.isFilled()) return oldDBContentList.size();


        basketDao.deleteAll();

        // Build DAO campatible entities
        List<LocalBasketItem> remoteList = inputLocalBasket.getLocalBasketItems();
        List<BasketItemEntity> newDaoList = new ArrayList<>();

        for (LocalBasketItem remoteItem : remoteList) {
            boolean isUserAdded = false;
            EngravingDetails engravingDetails = remoteItem.getEngravingDetails();
            BasketItemEntity oldBasketItemEntity = findInDao(oldDBContentList, remoteItem.getProductId());
            if (oldBasketItemEntity != null) {
                // The basket's engraving wins; the stored one is reused only when the basket item
                // has none.
                if (engravingDetails == null) {
                    engravingDetails = oldBasketItemEntity.engravingDetails;
                }
                isUserAdded = oldBasketItemEntity.userAdded;
            } else{
                if (userAddedSkuIds != null) {
                    isUserAdded = userAddedSkuIds.contains(remoteItem.getProductId());
                }
            }

            newDaoList.add(new BasketItemEntity(remoteItem.getProductId(), remoteItem.getQuantity(), engravingDetails, remoteItem.getBasketItemId(), isUserAdded));
        }
        // Insert new entries in DAO
        BasketItemEntity[] items = new BasketItemEntity[newDaoList.size()];
        newDaoList.toArray(items);

        try {
            // insertAll runs in one transaction, so on a constraint failure none of the new rows
            // stay; every entity is logged and the exception is rethrown.
            basketDao.insertAll(items);
            Aoc2Log.d(TAG, "Adding " + newDaoList.size() + " elements in DAO");
            return newDaoList.size();
        } catch (SQLiteConstraintException e) {
            for (BasketItemEntity item : items) {
                Aoc2Log.e(TAG, "trying to insert in DAO (skuId, uid)=( " + item.skuId + ", " + item.uid + ")");
            }
            Aoc2Log.e(TAG, "Exception in adding elements in DAO. None added");
            throw e;
        }
    }

    public static List<ProductToAddToBasketData> daoContentToRemoteContent(BasketDao basketDao) {
        List<BasketItemEntity> items = basketDao.getAll();

        List<ProductToAddToBasketData> remoteItems = new ArrayList<>();
        for (BasketItemEntity item : items) {
            // Rows that came only from a remote sync, with userAdded false, are left out.
            if (item.userAdded) {
                remoteItems.add(new ProductToAddToBasketData(item.skuId, item.quantity, item.engravingDetails));
            }
        }
        return remoteItems;
    }

    public static boolean hasDaoItems(BasketDao basketDao) {
        List<BasketItemEntity> oldDaoContent = basketDao.getAll();
        return oldDaoContent != null && oldDaoContent.size() > 0;
    }

    public static String getItemIdFromVariantId(BasketDao basketDao, String skuID) {
        return basketDao.getItemIdFromVariantId(skuID);
    }

    /**
     * Linear scan that returns the first row whose sku_id equals the id; stored rows need a
     * non-null sku_id for equals to be called.
     */
    private static BasketItemEntity findInDao(List<BasketItemEntity> oldDaoContentList, String productItemId) {
        for (BasketItemEntity item : oldDaoContentList) {
            if (item.skuId.equals(productItemId)) {

                return item;
            }
        }
        return null;
    }

    public static void clearDaoItems(BasketDao basketDao) {
        basketDao.deleteAll();
    }
}
