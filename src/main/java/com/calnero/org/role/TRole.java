package com.calnero.org.role;

import java.io.Serializable;

/**
 * A role. oid is not stored: it is the organization the role was picked under in the tree, "" when
 * it was picked in the role branch.
 */
public class TRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private long rid;
	private String rname;
	private String rfunction;
	/**
	 * Defaults to "", the value for a pick in the role branch. Otherwise it holds the
	 * organization's id as text, for example "1".
	 */
	private String oid = "";

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRfunction() {
		return rfunction;
	}

	public void setRfunction(String rfunction) {
		this.rfunction = rfunction;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
}
