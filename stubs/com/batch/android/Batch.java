// Stand-in for the Batch push SDK (not served): only the members the app calls; nothing is sent.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class Batch {
    public static void setConfig(Config config) {}
    public static void optIn(Context context) {}
    public static void optOut(Context context) {}
    public static void onStart(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    public static void onNewIntent(Activity activity, Intent intent) {}

    public static final class Push {
        public static void setSmallIconResourceId(int resourceId) {}
        public static void requestNotificationPermission(Context context) {}
    }

    public static final class Messaging {
        public static void setDoNotDisturbEnabled(boolean enabled) {}
        public static Object popPendingMessage() { return null; }
        public static void show(Context context, Object message) {}
    }

    public static final class User {
        public static Editor editor() { return new Editor(); }
        public static void trackEvent(String event) {}
        public static void trackEvent(String event, String label, BatchEventData data) {}
        /**
         * Gives null in this stub in every case; the Batch SDK gives the installation's identifier
         * once it has started.
         */
        public static String getInstallationID() { return null; }

        public static final class Editor {
            public Editor setIdentifier(String identifier) { return this; }
            public Editor setAttribute(String key, Object value) { return this; }
            public void save() {}
        }
    }

    public static final class EventDispatcher {
        public static void addDispatcher(BatchEventDispatcher dispatcher) {}

        public enum Type { NOTIFICATION_OPEN }

        public interface Payload {
            PushPayload getPushPayload();

            interface PushPayload { Bundle getPushBundle(); }
        }
    }
}
