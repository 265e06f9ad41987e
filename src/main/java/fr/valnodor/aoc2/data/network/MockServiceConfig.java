/*
 * Holds the context, root file name and mock mode that mock interception uses for one service. The
 * mode comes either from the global mock configuration or from an explicit constructor argument.
 */
package fr.valnodor.aoc2.data.network;

import android.content.Context;

public class MockServiceConfig {

    public enum MockMode {
        LIVE,
        MOCK_ASYNC,
        MOCK_SYNC
    }

    private MockCallGlobalConfig mockCallGlobalConfig = MockCallGlobalConfig.getInstance();
    private String rootFileName;
    private MockMode mockMode;
    private Context context;

    public MockServiceConfig(Context context, String rootFileName) {
        this.context = context;
        this.rootFileName = rootFileName;
        // The global mode is read once, here, so later global changes do not affect this instance.
        mockMode = mockCallGlobalConfig.getGlobalMode();
    }

    public MockServiceConfig(Context context, String rootFileName, MockMode mockMode) {
        this.context = context;
        this.rootFileName = rootFileName;
        this.mockMode = mockMode;
    }

    public Context getContext() {
        return context;
    }

    String getRootFileName() {
        return rootFileName;
    }

    /**
     * Appends the global suffix to the root name, so root "r" with suffix "s" gives "rs".
     */
    String getDefaultRootFileName() {
        return rootFileName + mockCallGlobalConfig.getSuffix();
    }

    MockMode getMockMode() {
        return mockMode;
    }

}
