// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/**
 * It gives no core modules or view managers, unlike React Native's package.
 */
public class MainReactPackage implements ReactPackage {
}
