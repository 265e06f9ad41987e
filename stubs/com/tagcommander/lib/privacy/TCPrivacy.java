// Stand-in for the TagCommander privacy module (not served): keeps the consent on the device and reports it to the registered callbacks.
package com.tagcommander.lib.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import com.tagcommander.lib.TagCommander;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TCPrivacy {
    static final String CONSENT_GIVEN = "consent_given";
    private static final TCPrivacy INSTANCE = new TCPrivacy();
    private final List<TCPrivacyCallbacks> callbacks = new ArrayList<>();
    private Context context;
    private boolean switchDefaultState;

    public static TCPrivacy getInstance() { return INSTANCE; }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("TCPrivacy", Context.MODE_PRIVATE);
    }

    public boolean getSwitchDefaultState() { return switchDefaultState; }

    public void setSwitchDefaultState(boolean state) { switchDefaultState = state; }

    public void setSiteIDPrivacyIDAppContextTCInstance(int siteId, int containerId, int privacyId, Context context, TagCommander tagCommander) {
        this.context = context.getApplicationContext();
    }

    public void registerCallback(TCPrivacyCallbacks callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void statViewPrivacyPoliciesFromBanner() {}

    /**
     * Here, as in refuseAllConsent, only the given flag is saved and no callback is told.
     * TagCommander's module stores the choice and reports it through consentUpdated.
     */
    public void acceptAllConsent() { markGiven(); }

    public void refuseAllConsent() { markGiven(); }

    void saveConsent(Map<String, String> consent) {
        markGiven();
        for (TCPrivacyCallbacks callback : new ArrayList<>(callbacks)) callback.consentUpdated(new HashMap<>(consent));
    }

    private void markGiven() {
        if (context != null) preferences(context).edit().putBoolean(CONSENT_GIVEN, true).apply();
    }
}
