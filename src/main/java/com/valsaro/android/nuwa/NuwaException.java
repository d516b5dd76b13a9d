/*
 * The checked error of Nuwa.loadPatch, with an optional underlying cause.
 */
package com.valsaro.android.nuwa;

public class NuwaException extends Exception {

    public NuwaException(String message) {
        super(message);
    }

    public NuwaException(String message, Throwable cause) {
        super(message, cause);
    }
}
