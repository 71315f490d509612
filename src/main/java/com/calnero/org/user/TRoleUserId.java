package com.calnero.org.user;

import java.io.Serializable;

/**
 * Key class of the unused com.calnero.org.user.TRoleUser; it holds nothing.
 */
public class TRoleUserId implements Serializable {

	/**
	 * With no fields, its instances carry no key value at all.
	 */
	private static final long serialVersionUID = 1L;
}
