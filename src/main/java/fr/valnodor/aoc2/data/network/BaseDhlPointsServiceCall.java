/*
 * Sends point-finder requests to one fixed host and turns its XML answers into the shape a JSON
 * answer would have. A custom converter factory is placed before Gson. It writes String bodies as
 * text/xml and reads DhlEnvelopeResponse answers through packstations, which walks the XML with a
 * pull parser and gathers each packstation's child elements into a JSON object. Gson then maps the
 * result, and every other type falls through to Gson.
 */
package fr.valnodor.aoc2.data.network;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.valnodor.aoc2.data.collectionpoint.remote.dhl.DhlEnvelopeResponse;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** DHL point finder (SOAP): String bodies go out as they are, as text/xml, and the packstations come back in the SOAP answer; the call gives the absolute URL. */
public abstract class BaseDhlPointsServiceCall extends BaseServiceCall {

    private Retrofit retrofit;

    public BaseDhlPointsServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }

    @Override
    protected Retrofit getRequestBuilder() {
        if (retrofit == null) {
            // Built once per instance. The client gets a new empty map, as this class keeps no
            // header map of its own.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://cig.dhl.de/")
                    .client(setHttpClientHeaders(new HashMap<>(), InterceptorType.TOKEN_REFRESH, TIMEOUT, false))
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
                            // Retrofit asks the factories in order and takes the first non-null
                            // converter, so returning null here hands other types to Gson. Only
                            // the exact String type matches.
                            return type == String.class
                                    ? (Converter<String, RequestBody>) body -> RequestBody.create(body, MediaType.get("text/xml; charset=utf-8"))
                                    : null;
                        }

                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            return type == DhlEnvelopeResponse.class ? (Converter<ResponseBody, DhlEnvelopeResponse>) BaseDhlPointsServiceCall::packstations : null;
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The SOAP answer: each packstation element's children, by name, make one location. */
    private static DhlEnvelopeResponse packstations(ResponseBody body) throws IOException {
        // One JSON object per packstation. An answer with none still yields an envelope with an
        // empty list.
        JsonArray locations = new JsonArray();
        // Closing the body here releases the response once parsing ends, on success or on failure.
        try (ResponseBody answer = body) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(answer.charStream());
            // Non-null only between a packstation's start and end tags, so start tags outside one
            // are ignored.
            JsonObject location = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("packstation")) {
                    location = new JsonObject();
                } else if (event == XmlPullParser.START_TAG && location != null) {
                    // nextText reads the element's text and moves to its end tag, so each child
                    // gives one string property named after its tag. For example, city with text X
                    // gives city: X. A repeated name keeps the last value, and a child holding
                    // further elements makes nextText throw.
                    location.addProperty(parser.getName(), parser.nextText());
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("packstation")) {
                    locations.add(location);
                    location = null;
                }
            }
        } catch (XmlPullParserException e) {
            // convert may throw only IOException, so a parse error reaches the call as a failed
            // request.
            throw new IOException("Not a packstation answer", e);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("locations", locations);
        return new Gson().fromJson(envelope, DhlEnvelopeResponse.class);
    }
}
