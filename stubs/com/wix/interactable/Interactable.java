// Stand-in for react-native-interactable (React Native package, npm sources only): registers no native modules here.
package com.wix.interactable;

import com.facebook.react.ReactPackage;

public class Interactable implements ReactPackage {
}
