/*
 * Holds one eagerly created instance whose mode is fixed at LIVE and whose suffix is fixed at
 * _default. Both fields are final constants, so changing them means editing this class.
 */
package fr.valnodor.aoc2.data.network;

/** App-wide mock settings: the mode a service call takes when its config names none, and the suffix of the default mock files. */
public class MockCallGlobalConfig {

    private static final MockCallGlobalConfig INSTANCE = new MockCallGlobalConfig();

    private final MockServiceConfig.MockMode globalMode = MockServiceConfig.MockMode.LIVE;
    private final String suffix = "_default";

    public static MockCallGlobalConfig getInstance() {
        return INSTANCE;
    }

    public MockServiceConfig.MockMode getGlobalMode() {
        return globalMode;
    }

    public String getSuffix() {
        return suffix;
    }
}
