// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation): hands the connection back unwrapped.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
