// Stand-in for react-native-webview (React Native package, npm sources only): registers no native modules here.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {
}
