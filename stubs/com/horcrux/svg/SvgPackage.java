// Stand-in for react-native-svg (React Native package, npm sources only): registers no native modules here.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
