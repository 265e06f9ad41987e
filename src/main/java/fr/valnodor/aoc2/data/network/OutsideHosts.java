/*
 * Rewrites a request's URL when a system property names a replacement for its host. Both
 * interceptors call it last, on the finished request.
 */
package fr.valnodor.aoc2.data.network;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The setting that sends the calls to outside services at the fixed addresses the code names (Google geocoding, Woosmap,
 * DHL) to another host: the Java system property outside.&lt;host name&gt; holds the base URL that takes the host's place,
 * for instance -Doutside.maps.googleapis.com=http://localhost:8080/. Without it a call goes to its own address.
 */
public final class OutsideHosts {

    private OutsideHosts() {
    }

    public static Request redirect(Request request) {
        String base = System.getProperty("outside." + request.url().host());
        // An unset or unparsable property leaves the request unchanged.
        HttpUrl to = base == null ? null : HttpUrl.parse(base);
        if (to == null) {
            return request;
        }
        // The trailing slash is dropped so the paths join cleanly. A base path of /stub/ gives
        // /stub, and request path /a/b becomes /stub/a/b. A base path of / gives an empty prefix,
        // so the path stays /a/b.
        String prefix = to.encodedPath().endsWith("/") ? to.encodedPath().substring(0, to.encodedPath().length() - 1) : to.encodedPath();
        // Only scheme, host, port and path change; query and headers are kept.
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port())
                .encodedPath(prefix + request.url().encodedPath()).build();
        return request.newBuilder().url(url).build();
    }
}
