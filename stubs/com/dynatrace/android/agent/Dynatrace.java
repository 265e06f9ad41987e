// Stand-in for the Dynatrace monitoring agent (not served): only the members the app calls; nothing is reported.
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.conf.UserPrivacyOptions;

public final class Dynatrace {
    public static void applyUserPrivacyOptions(UserPrivacyOptions options) {}
}
