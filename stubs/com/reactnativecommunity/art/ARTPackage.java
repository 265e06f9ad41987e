// Stand-in for @react-native-community/art (React Native package, npm sources only): registers no native modules here.
package com.reactnativecommunity.art;

import com.facebook.react.ReactPackage;

public class ARTPackage implements ReactPackage {
}
