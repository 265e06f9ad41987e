// Stand-in for the Cybersource Flex card tokenization SDK (not served): only the members the app calls.
package com.cybersource.flex.android;

public class FlexException extends Exception {
    public FlexException(String message) { super(message); }
}
