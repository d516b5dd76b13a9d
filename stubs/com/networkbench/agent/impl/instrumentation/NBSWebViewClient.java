// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation): a plain WebViewClient, without the agent's page tracing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
