/*
 * Gives each implementer one string name through getName.
 */
package com.minebex.common.analyse.event;

public interface Named {

    String getName();
}
