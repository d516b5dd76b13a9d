package com.valsaro.android.nuwa;

/**
 * The class every app class references (Hack.class) so that the classes of a patch loaded by
 * Nuwa may replace them.
 */
public class Hack {
}
