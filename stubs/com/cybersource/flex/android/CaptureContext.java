// Stand-in for the Cybersource Flex card tokenization SDK (not served): only the members the app calls.
package com.cybersource.flex.android;

public final class CaptureContext {
    private final String jwt;

    private CaptureContext(String jwt) { this.jwt = jwt; }

    public static CaptureContext fromJwt(String jwt) { return new CaptureContext(jwt); }
}
