package com.calnero.common;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Reads a text from a resource bundle, in the locale of the current Faces view when there is one.
 */
public class I18NTools {

	public static String getString(String bundleBaseName, String key) {
		Locale locale = Locale.getDefault();
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null && context.getViewRoot() != null) {
			// Outside a Faces request, or before a view root exists, the JVM's default locale is
			// used.
			locale = context.getViewRoot().getLocale();
		}
		return ResourceBundle.getBundle(bundleBaseName, locale,
				Thread.currentThread().getContextClassLoader()).getString(key);
	}
}
