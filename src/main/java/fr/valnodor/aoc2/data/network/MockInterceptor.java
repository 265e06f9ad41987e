/*
 * Stands in for the network when a service is mocked. Unless the config says LIVE, it never calls
 * proceed and instead returns a built response whose JSON body is read from the app assets.
 */
package fr.valnodor.aoc2.data.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * In a mock mode, answers every request with the asset mocks/{root file name}.json (the service's
 * own file, else its default file); in live mode the request goes to the network.
 */
public class MockInterceptor implements Interceptor {

    private final Context context;
    private final MockServiceConfig mockServiceConfig;

    public MockInterceptor(Context context, MockServiceConfig mockServiceConfig) {
        this.context = context;
        this.mockServiceConfig = mockServiceConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (mockServiceConfig.getMockMode() == MockServiceConfig.MockMode.LIVE) {
            return chain.proceed(chain.request());
        }
        byte[] body;
        try {
            body = read(mockServiceConfig.getRootFileName());
        } catch (IOException e) {
            // Any IOException on the service's own file, such as a missing asset, falls back to
            // the default file. If that also fails, the exception goes up and the call fails.
            body = read(mockServiceConfig.getDefaultRootFileName());
        }
        // Every mocked answer has status 200 and the original request attached, whatever the file
        // holds, so callers always see a successful response.
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(body, MediaType.get("application/json")))
                .build();
    }

    private byte[] read(String fileName) throws IOException {
        // A root file name R opens mocks/R.json from the assets; the stream is closed once its
        // bytes are read.
        try (InputStream in = context.getAssets().open("mocks/" + fileName + ".json")) {
            return in.readAllBytes();
        }
    }
}
