package com.valsaro.base.hotfix.config;

public class HotFixConfig {
	private static HotFixCallback callback;

	public static void setCallback(HotFixCallback hotFixCallback) {
		callback = hotFixCallback;
	}

	public static HotFixCallback getCallback() {
		return callback;
	}

	public static HotFixCallback builder() {
		return new HotFixCallback();
	}

	/**
	 * The hot-fix settings: url answers the newest patch (HotFixInfo); with useApplier the
	 * download is a binary diff that PatchApplier applies to the file applierParam names.
	 */
	public static class HotFixCallback {
		public String url;
		public boolean autoUpdate;
		public boolean useApplier;
		public String applierParam;

		public HotFixCallback url(String url) {
			this.url = url;
			return this;
		}

		public HotFixCallback autoUpdate(boolean autoUpdate) {
			this.autoUpdate = autoUpdate;
			return this;
		}
	}
}
