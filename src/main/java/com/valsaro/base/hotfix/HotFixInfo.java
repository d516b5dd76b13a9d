package com.valsaro.base.hotfix;

/**
 * The hot-fix server's answer: the URL of the newest patch and its version.
 */
public class HotFixInfo {
	public String url;
	public int version;
}
