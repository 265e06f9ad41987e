// Stand-in for Firebase Remote Config (not served): activates the defaults of the XML resource given to setDefaultsAsync.
// fetchAndActivate plays the remote side: the fetched values are the defaults overlaid by the host's settings, the Java
// system property remoteconfig.<key> giving that key's value (e.g. -Dremoteconfig.api_gateway_hosts='{"prod": {"url": "http://localhost:9000/", ...}}').
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    /**
     * The settings are ignored in this stub, unlike Firebase, which applies them (the minimum
     * fetch interval, for example) to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) { return Tasks.forResult(null); }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) key = parser.nextText();
                else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) value = parser.nextText();
                else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) defaults.put(key, value == null ? "" : value);
                    key = value = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (values) { values.putAll(defaults); }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (values) {
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("remoteconfig.")) values.put(name.substring("remoteconfig.".length()), System.getProperty(name));
            }
        }
        // This stub always reports true and makes no network fetch, unlike Firebase, which reports
        // false when the fetched values had already been activated.
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return Arrays.asList("1", "true", "t", "yes", "y", "on").contains(getString(key).toLowerCase());
    }
}
