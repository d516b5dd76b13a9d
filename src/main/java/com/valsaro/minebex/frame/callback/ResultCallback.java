/*
 * Marks a method as a result callback; key() is kept at runtime so reflection can read it.
 */
package com.valsaro.minebex.frame.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResultCallback {

    String key();
}
