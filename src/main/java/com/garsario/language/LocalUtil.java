/*
 * Looks up localized strings in a properties file from the app's assets. The file is chosen by the
 * default locale, for example strings.en-US.language, and strings.language is used when that file
 * cannot be opened.
 */
package com.garsario.language;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class LocalUtil {

	public static final String STRINGS = "strings";
	/**
	 * Language and country are read once, when the class loads, so later locale changes do not
	 * change the file name.
	 */
	public static final String LANGUAGE = Locale.getDefault().getLanguage();
	public static final String COUNTRY = Locale.getDefault().getCountry();
	public static final String STRINGS_FILE_NAME = STRINGS + "." + LANGUAGE + "-" + COUNTRY + ".language";
	public static final String STRINGS_DEFAULT_FILE_NAME = STRINGS + ".language";
	
	private static Resources mResource = null;

	public static String getLocalString(Resources res, String key) {
		String result = null;
		try {
			// Only the first non-null Resources is kept, and later arguments are ignored.
			if (mResource == null) {
				mResource = res;
			}
			// The file is opened and parsed again on every lookup.
			Properties pro = getProperties(mResource);
			if (pro != null) {
				result = pro.getProperty(key);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Null when no file loads or the key is absent.
		return result;
	}

	private static Properties getProperties(Resources res) {
		InputStream is = null;
		try {
			is = res.getAssets().open(STRINGS_FILE_NAME);
		} catch (Exception ex1) {
			try {
				ex1.printStackTrace();
				is = res.getAssets().open(STRINGS_DEFAULT_FILE_NAME);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		if (is == null) {
			return null;
		}
		try {
			Properties properties = new Properties();
			properties.load(is);
			return properties;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// The stream is closed whether parsing succeeded or failed.
			try {
				is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
