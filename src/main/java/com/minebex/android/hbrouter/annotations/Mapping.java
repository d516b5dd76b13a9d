package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a generated route table HBRouterMapping&lt;Name&gt;; HBRouter.setup finds the table by the
 * class-name suffix, not by this name.
 */
@Target(ElementType.TYPE)
public @interface Mapping {
    String name();
}
