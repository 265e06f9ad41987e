/*
 * Declares Retrofit requests for checkout shipping. Each takes the full URL through @Url and a
 * body, and returns an RxJava Observable of the response.
 */
package fr.valnodor.aoc2.data.network.checkout.shippingaddresses;

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.collectionpoint.local.ShippingMethodCollectionPointBody;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ShippingMethodsRequestAPI {

    @PATCH
    Observable<Object> patchShippingStoreIdAddress(@Url String url,
                                                   @Body Map request);

    /**
     * The two setShippingMethods overloads are chosen by the body's static type: a
     * collection-point body maps the reply to a RemoteBasket, and a raw Map leaves it as Object.
     */
    @PUT
    Observable<RemoteBasket> setShippingMethods(@Url String url,
                                                @Body ShippingMethodCollectionPointBody request);

    @PUT
    Observable<Object> setShippingMethods(@Url String url,
                                          @Body Map request);

}
