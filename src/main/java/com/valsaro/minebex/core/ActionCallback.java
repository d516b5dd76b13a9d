/*
 * Declares no methods; it only types the callback argument that AbstractAction passes along.
 */
package com.valsaro.minebex.core;

public interface ActionCallback {
}
