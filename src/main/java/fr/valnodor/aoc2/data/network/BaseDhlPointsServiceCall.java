package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** DHL point finder (SOAP): String bodies go out as they are, as text/xml; the call gives the absolute URL. */
public abstract class BaseDhlPointsServiceCall extends BaseServiceCall {

    private Retrofit retrofit;

    public BaseDhlPointsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected Retrofit getRequestBuilder() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://cig.dhl.de/")
                    .client(setHttpClientHeaders(new HashMap<>(), InterceptorType.TOKEN_REFRESH, TIMEOUT, false))
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
                            return type == String.class
                                    ? (Converter<String, RequestBody>) body -> RequestBody.create(body, MediaType.get("text/xml; charset=utf-8"))
                                    : null;
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
