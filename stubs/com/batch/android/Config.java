// Stand-in for the Batch push SDK (not served): only the members the app calls.
package com.batch.android;

public class Config {
    public Config(String apiKey) {}
}
