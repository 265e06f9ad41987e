// Stand-in for the Cybersource Flex card tokenization SDK (not served): only the members the app calls.
package com.cybersource.flex.android;

public final class TransientToken {
    private final String encoded;

    TransientToken(String encoded) { this.encoded = encoded; }

    public String getEncoded() { return encoded; }
}
