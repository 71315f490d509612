package com.calnero.common;

import java.text.MessageFormat;

import javax.faces.application.FacesMessage;

/**
 * Builds the FacesMessage a validator throws, from a text of a resource bundle.
 */
public class Messages {

	public static FacesMessage getMessage(String bundleBaseName, String key, Object[] params) {
		String text = I18NTools.getString(bundleBaseName, key);
		// The text is a MessageFormat pattern only when params is given; in that pattern a single
		// quote must be doubled.
		if (params != null) {
			text = MessageFormat.format(text, params);
		}
		return new FacesMessage(text, text);
	}
}
