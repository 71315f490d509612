/*
 * Plain serializable bean for one organization: a numeric oid plus its text fields, each with a
 * getter and setter. Nothing here computes or checks a value.
 */
package com.calnero.org.tree;

import java.io.Serializable;

/**
 * An organization; lead holds the user ids of its leaders, separated by commas.
 */
public class TOrganization implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an organization whose id was never set reads as 0 rather than null.
	 */
	private long oid;
	private String oname;
	/**
	 * Stored as one String. Splitting the comma-separated ids is left to callers, and nothing here
	 * removes spaces or duplicates.
	 */
	private String lead;
	private String ofunction;
	private String fax;
	private String oemail;
	private String tel;
	private String onote;

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getOfunction() {
		return ofunction;
	}

	public void setOfunction(String ofunction) {
		this.ofunction = ofunction;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getOemail() {
		return oemail;
	}

	public void setOemail(String oemail) {
		this.oemail = oemail;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOnote() {
		return onote;
	}

	public void setOnote(String onote) {
		this.onote = onote;
	}
}
