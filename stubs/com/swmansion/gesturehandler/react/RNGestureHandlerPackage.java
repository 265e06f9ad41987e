// Stand-in for react-native-gesture-handler (React Native package, npm sources only): registers no native modules here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
