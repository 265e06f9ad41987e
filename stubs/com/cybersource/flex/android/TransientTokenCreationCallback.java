// Stand-in for the Cybersource Flex card tokenization SDK (not served): only the members the app calls.
package com.cybersource.flex.android;

public interface TransientTokenCreationCallback {
    void onSuccess(TransientToken token);
    void onFailure(FlexException error);
}
