package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a root page (Activity or Fragment). value() is the page name; AnalyseManager reads it by
 * reflection, so it is kept at runtime.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PageTrack {

    String value();

    boolean needReport() default true;

    /**
     * When true, the page's {@link FieldTrack} fields are added to the extras.
     */
    boolean collectFields() default false;
}
