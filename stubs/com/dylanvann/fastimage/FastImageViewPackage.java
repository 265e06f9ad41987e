// Stand-in for react-native-fast-image (React Native package, npm sources only): registers no native modules here.
package com.dylanvann.fastimage;

import com.facebook.react.ReactPackage;

public class FastImageViewPackage implements ReactPackage {
}
