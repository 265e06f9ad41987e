// Stand-in for React Native (not served for this JVM): only the members the app calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
