// Stand-in for the Places SDK (served, but it cannot run here: its 6.x classes need Google Play services,
// Compose and Kotlin versions that are not linked, and fail on their first request): only the members the app calls.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty");
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient.ServiceClient(apiKey);
    }
}
