package fr.valnodor.aoc2.data.network;

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

/** Service call of the realtime repository; no request of the first commit goes through it yet. */
public class RealtimeServiceCall extends BaseApiValnodorServiceCall {

    public RealtimeServiceCall(Aoc2SharedPreferences aoc2SharedPreferences, MockServiceConfig mockServiceConfig) {
        super(aoc2SharedPreferences, mockServiceConfig);
    }
}
