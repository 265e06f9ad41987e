// Stand-in for Firebase Remote Config (not served): only the members the app calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {}

    public static class Builder {
        /**
         * The interval is ignored in this stub, unlike Firebase, whose built settings keep it.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) { return this; }
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(); }
    }
}
