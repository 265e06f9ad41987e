// Stand-in for react-native-pager-view (React Native package, npm sources only): registers no native modules here.
package com.reactnativepagerview;

import com.facebook.react.ReactPackage;

public class PagerViewPackage implements ReactPackage {
}
