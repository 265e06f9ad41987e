// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.common;

public enum LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
