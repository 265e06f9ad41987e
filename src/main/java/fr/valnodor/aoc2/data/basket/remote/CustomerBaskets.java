/*
 * Gson fills this holder from the customer baskets response, which carries an array of
 * RemoteBasket and a count. Either field stays null when its key is absent.
 */
package fr.valnodor.aoc2.data.basket.remote;

import com.google.gson.annotations.SerializedName;

/** The baskets of a customer as the commerce API lists them (GET customers/{id}/baskets). */
public class CustomerBaskets {
    @SerializedName("baskets")
    private RemoteBasket[] baskets;
    @SerializedName("total")
    private Integer total;

    public RemoteBasket[] getBaskets() {
        return baskets;
    }

    public Integer getTotal() {
        return total;
    }
}
