// Stand-in for rn-fetch-blob (React Native package, npm sources only): registers no native modules here.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
