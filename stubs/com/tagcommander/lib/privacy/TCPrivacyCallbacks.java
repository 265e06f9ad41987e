// Stand-in for the TagCommander privacy module (not served): only the members the app calls.
package com.tagcommander.lib.privacy;

import java.util.Map;

public interface TCPrivacyCallbacks {
    void consentOutdated();
    void consentUpdated(Map<String, String> consent);
    void consentCategoryChanged();
    void significantChangesInPrivacy();
}
