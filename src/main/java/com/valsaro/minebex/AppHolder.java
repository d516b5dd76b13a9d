/*
 * Gives static access to the application instance registered through BaseApplication.setInstance.
 */
package com.valsaro.minebex;

public class AppHolder {
	public static BaseApplication getApplication() {
		return BaseApplication.getInstance();
	}
}
