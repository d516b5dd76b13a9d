package com.valsaro.base.hotfix;

/**
 * The hot-fix check's answer: the latest patch's version and download URL.
 */
public class HotFixInfo {
	public int version;
	public String url;
}
