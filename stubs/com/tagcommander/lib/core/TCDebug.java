// Stand-in for the TagCommander tag manager (not served): only the members the app calls.
package com.tagcommander.lib.core;

public final class TCDebug {
    /**
     * The level is ignored in this stub, unlike TagCommander's SDK, which sets how much it logs.
     */
    public static void setDebugLevel(int level) {}
}
