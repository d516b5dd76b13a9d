package com.valsaro.base.hotfix.config;

public class HotFixConfig {
	private static HotFixSettings settings;

	public static void setSettings(HotFixSettings hotFixSettings) {
		settings = hotFixSettings;
	}

	public static HotFixSettings getSettings() {
		return settings;
	}

	public static HotFixSettings builder() {
		return new HotFixSettings();
	}

	/**
	 * The hot-fix settings: url answers the newest patch (HotFixInfo); with useApplier the
	 * download is a binary diff that PatchApplier applies to the file applierParam names.
	 */
	public static class HotFixSettings {
		public String url;
		public boolean autoUpdate;
		public boolean useApplier;
		public String applierParam;

		public HotFixSettings url(String url) {
			this.url = url;
			return this;
		}

		public HotFixSettings autoUpdate(boolean autoUpdate) {
			this.autoUpdate = autoUpdate;
			return this;
		}
	}
}
