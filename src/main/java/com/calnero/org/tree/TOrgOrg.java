package com.calnero.org.tree;

import java.io.Serializable;

/**
 * One parent-child link between two organizations; getNextOrganization queries these by upid and
 * ordered by id.
 */
public class TOrgOrg implements Serializable {

	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * organization relation id
	 */
	private String id;
	/**
	 * parent organization id. 
	 */
	private long upid;
	/**
	 * child organization id. 
	 */
	private long downid;
	/**
	 * child organization. 
	 */
	private TOrganization org;

	/**
	 * get id
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * set id
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * get parent id
	 * @return Returns the parent id.
	 */
	public long getUpid() {
		return upid;
	}

	/**
	 * set parent id
	 * @param upid The parent id.
	 */
	public void setUpid(long upid) {
		this.upid = upid;
	}

	/**
	 * get child id
	 * @return Returns the child id.
	 */
	public long getDownid() {
		return downid;
	}

	/**
	 * set child id
	 * @param downid The child id to set.
	 */
	public void setDownid(long downid) {
		this.downid = downid;
	}

	
	/**
	 * get child objects
	 * @return Returns the Orgnization.
	 */
	public TOrganization getOrg() {
		return org;
	}

	/**
	 * set child objects
	 * @param org The child objects.
	 */
	public void setOrg(TOrganization org) {
		this.org = org;
	}
}
