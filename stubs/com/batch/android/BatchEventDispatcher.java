// Stand-in for the Batch push SDK (not served): only the members the app calls.
package com.batch.android;

public interface BatchEventDispatcher {
    void dispatchEvent(Batch.EventDispatcher.Type type, Batch.EventDispatcher.Payload payload);
}
