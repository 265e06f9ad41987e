// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
