// Stand-in for the Places SDK client (see Places): autocomplete asks the place service at its address for the
// predictions of the typed text in the request's countries, off the main thread; the Java system property
// outside.maps.googleapis.com (a base URL) sends it to another host, as it does the app's own calls (README).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    final class ServiceClient implements PlacesClient {
        private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "places");
            thread.setDaemon(true);
            return thread;
        });
        private final String apiKey;

        public ServiceClient(String apiKey) {
            this.apiKey = apiKey;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            TaskCompletionSource<FindAutocompletePredictionsResponse> result = new TaskCompletionSource<>();
            BACKGROUND.execute(() -> {
                try {
                    result.setResult(new FindAutocompletePredictionsResponse(ask(request)));
                } catch (Exception e) {
                    result.setException(e);
                }
            });
            return result.getTask();
        }

        private List<AutocompletePrediction> ask(FindAutocompletePredictionsRequest request) throws Exception {
            // This asks the legacy place autocomplete web service, while a real client made after
            // initializeWithNewPlacesApiEnabled uses Places API (New).
            String base = System.getProperty("outside.maps.googleapis.com", "https://maps.googleapis.com/");
            StringBuilder url = new StringBuilder(base.endsWith("/") ? base : base + "/").append("maps/api/place/autocomplete/json?input=")
                    .append(URLEncoder.encode(request.getQuery(), "UTF-8")).append("&key=").append(URLEncoder.encode(apiKey, "UTF-8"));
            // Only the first country is sent, while the real client limits results to all the
            // listed countries.
            if (!request.getCountries().isEmpty()) url.append("&components=country:").append(request.getCountries().get(0).toLowerCase());
            if (request.getSessionToken() != null) url.append("&sessiontoken=").append(request.getSessionToken());
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The reply's status field is not read, so a denied request gives an empty list
                // here, where the real client fails the task with an ApiException.
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("predictions")) {
                    JsonObject structured = e.getAsJsonObject().getAsJsonObject("structured_formatting");
                    predictions.add(new AutocompletePrediction(structured.get("main_text").getAsString(), structured.get("secondary_text").getAsString()));
                }
            } finally {
                connection.disconnect();
            }
            return predictions;
        }
    }
}
