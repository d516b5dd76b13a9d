/*
 * Holds one static, mutable string, shared process-wide through the class rather than through
 * instances.
 */
package com.valsaro.videosdk.player;

public class PlayerConfig {
	public static String defaultValue;
}
