/*
 * Sends a customer registration request. The Retrofit interface is built once from the base
 * class's request builder. register() then pairs a URL from RegisterUrlBuilder with an RNUserData
 * body and returns the POST as an RxJava Observable.
 */
package fr.valnodor.aoc2.data.account;

import fr.valnodor.aoc2.data.account.authentication.remote.RNCustomerData;
import fr.valnodor.aoc2.data.account.authentication.remote.RNUserData;
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData;
import fr.valnodor.aoc2.data.account.register.RegisterUrlBuilder;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RegisterUserServiceCall extends BaseApiValnodorServiceCall {
    /**
     * Field initializers run after the super constructor returns, so getRequestBuilder() can rely
     * on state the base class set up there.
     */
    private final RegisterUserRequestApi registerUserRequestApi = getRequestBuilder().create(RegisterUserRequestApi.class);
    private final RegisterUrlBuilder registerUrlBuilder;


    public RegisterUserServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
        registerUrlBuilder = new RegisterUrlBuilder(aoc2SharedPreferences);
    }

    public Observable<Object> register(RNCustomerData customer, UserFormData userFormData) {
        List<String> list = new ArrayList<>();
        list.add("customers");
        // The path list holds the single segment "customers". The locale, data id and verification
        // code go to the URL builder, while only the customer and password travel in the body.
        // With Retrofit's RxJava adapter, nothing is sent until the Observable is subscribed.
        return registerUserRequestApi.register(
                registerUrlBuilder.register(list, LocaleUtils.getLocaleConfig(),userFormData.getDataId(),userFormData.getVerificationCode()),new RNUserData(customer,userFormData.getPassword()));
    }

    interface RegisterUserRequestApi {
        @POST
        Observable<Object> register(@Url String url, @Body RNUserData rnUserData);
    }
}
