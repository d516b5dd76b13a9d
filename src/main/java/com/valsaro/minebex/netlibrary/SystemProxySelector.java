/*
 * Supplies the JVM's http.proxyHost/http.proxyPort settings as an HTTP proxy, falling back to a
 * direct connection when no host is set.
 */
package com.valsaro.minebex.netlibrary;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class SystemProxySelector extends ProxySelector {
	@Override
	public List<Proxy> select(URI uri) {
		// Every URI gets the same single proxy, read fresh from the system properties on each
		// call.
		return Collections.singletonList(getSystemProxy());
	}

	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	}

	public static Proxy getSystemProxy() {
		String proxy = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (TextUtils.isEmpty(proxy)) {
			return Proxy.NO_PROXY;
		} else {
			// Whenever a host is set, the port property must hold a number, or Integer.valueOf
			// throws NumberFormatException.
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, Integer.valueOf(port)));
		}
	}
}
