package com.calnero.common;

import javax.faces.context.FacesContext;

/**
 * The message the centerpage view shows: creating one publishes it in the request as
 * "messageInfo", its title and text taken from com.calnero.org.resource.
 */
public class MessageInfo {
	private String title;
	private String message;
	private String link;

	public MessageInfo(String titleKey, String messageKey, String link) {
		// Both keys must exist in com.calnero.org.resource, or getString throws
		// MissingResourceException and nothing is published.
		this.title = I18NTools.getString("com.calnero.org.resource", titleKey);
		this.message = I18NTools.getString("com.calnero.org.resource", messageKey);
		this.link = link;
		FacesContext context = FacesContext.getCurrentInstance();
		// Without a current Faces context the message is still built, but no page can find it.
		if (context != null) {
			context.getExternalContext().getRequestMap().put("messageInfo", this);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getLink() {
		return link;
	}
}
