// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation): marks an instrumented class; nothing reads it.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
