// Stand-in for react-native-linear-gradient (React Native package, npm sources only): registers no native modules here.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
