/*
 * Lets callers add and remove BridgeListener instances and their subtypes.
 */
package com.valsaro.android.hbhybrid;

public interface ListenerRegistry {
    void addListener(BridgeListener listener);

    void removeListener(BridgeListener listener);
}
