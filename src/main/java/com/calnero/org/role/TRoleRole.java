/*
 * Holds a pair of role ids (uproleid, downroleid), a string id and an associated TRole, each
 * exposed through a getter and setter.
 */
package com.calnero.org.role;

import java.io.Serializable;

public class TRoleRole implements Serializable {
	
	private static final long serialVersionUID = -6318845824393759270L;

	private String id;
	
	private long uproleid;

	private long downroleid;
	
	private TRole role;

	public TRoleRole() {
		
	}

	/**
	 * Constructor for persistent attributes
	 */
	public TRoleRole(long uproleid,long downroleid) {
		// Sets only the two role ids; id and role stay null until their setters are called.
		this.uproleid = uproleid;
		this.downroleid = downroleid;
	}

	// attribute access
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public long getUproleid() {
		return uproleid;
	}
	
	public void setUproleid(long uproleid) {
		this.uproleid = uproleid;
	}

	public long getDownroleid() {
		return downroleid;
	}
	
	public void setDownroleid(long downroleid) {
		this.downroleid = downroleid;
	}

	public TRole getRole() {
		return role;
	}
	
	public void setRole(TRole role) {
		this.role = role;
	}

}
