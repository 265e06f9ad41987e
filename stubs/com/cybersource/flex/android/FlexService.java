// Stand-in for the Cybersource Flex card tokenization service (not served): answers through the callback with an opaque one-time token; no card data leaves the device.
package com.cybersource.flex.android;

import java.util.Map;
import java.util.UUID;

public final class FlexService {
    private static final FlexService INSTANCE = new FlexService();

    public static FlexService getInstance() { return INSTANCE; }

    public void createTokenAsyncTask(CaptureContext context, Map<String, Object> payload, TransientTokenCreationCallback callback) {
        // Calls back at once on the calling thread and ignores both arguments, unlike the real
        // asynchronous task.
        callback.onSuccess(new TransientToken(UUID.randomUUID().toString()));
    }
}
