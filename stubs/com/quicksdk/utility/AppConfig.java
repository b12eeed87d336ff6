/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads the channel's settings from quicksdk.properties, which ships beside this class. */
public class AppConfig {
	private static AppConfig instance;
	private final Properties config = new Properties();

	private AppConfig() {
		InputStream in = AppConfig.class.getResourceAsStream("quicksdk.properties");
		if (in != null) {
			try {
				config.load(in);
				in.close();
			} catch (IOException e) {
				// an unreadable file leaves every value empty
			}
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getConfigValue(String key) {
		return config.getProperty(key, "");
	}

	public int getChannelType() {
		return Integer.parseInt(config.getProperty("channel_type", "0"));
	}

	public String getProductCode() {
		return config.getProperty("product_code", "");
	}
}
