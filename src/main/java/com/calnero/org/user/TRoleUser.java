/*
 * Serializable entity holding a single TRoleUserId as its identity, built empty or from an id,
 * with a getter and setter for that id.
 */
package com.calnero.org.user;

import java.io.Serializable;

public class TRoleUser implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private TRoleUserId id;

	// Constructors

	/** default constructor */
	public TRoleUser() {
	}

	/** full constructor */
	public TRoleUser(TRoleUserId id) {
		this.id = id;
	}

	// Property accessors

	public TRoleUserId getId() {
		return this.id;
	}

	public void setId(TRoleUserId id) {
		this.id = id;
	}

}
