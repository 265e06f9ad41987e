// Stand-in for react-native-image-picker (React Native package, npm sources only): registers no native modules here.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
