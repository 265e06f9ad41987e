// Stand-in for the TagCommander privacy module (not served): only the members the app calls.
package com.tagcommander.lib.privacy;

import android.content.Context;

public final class TCPrivacyAPI {
    public static boolean isConsentAlreadyGiven(Context context) {
        return TCPrivacy.preferences(context).getBoolean(TCPrivacy.CONSENT_GIVEN, false);
    }
}
