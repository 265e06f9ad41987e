// Stand-in for the Dynatrace monitoring agent (not served): only the members the app calls.
package com.dynatrace.android.agent.conf;

public final class UserPrivacyOptions {
    private UserPrivacyOptions() {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        /**
         * Both builder settings are ignored here, so the built options carry none of them.
         */
        public Builder withDataCollectionLevel(DataCollectionLevel level) { return this; }
        public Builder withCrashReportingOptedIn(boolean optedIn) { return this; }
        public UserPrivacyOptions build() { return new UserPrivacyOptions(); }
    }
}
