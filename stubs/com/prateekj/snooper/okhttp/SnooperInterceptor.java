// Stand-in for the Snooper HTTP inspector (not served): passes each call through unchanged.
package com.prateekj.snooper.okhttp;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public class SnooperInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
