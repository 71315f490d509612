/*
 * Link row between a manager and an organization node: addmanager fills oid and the manager
 * reference, and deleteManager finds the row by manager.mngId.
 */
package com.calnero.org.manager;

import java.io.Serializable;

public class TManagerOrg implements Serializable {

	private static final long serialVersionUID = 3210737211090941887L;
	
	private String id;
	
	private long mngId;
	
	private long oid;
	
	private TManager manager;

	public TManagerOrg(){
		
	}
	
	/**
	 * Sets only the two ids and leaves manager and id unset.
	 */
	public TManagerOrg(long mngId, long oid) {
		super();
		this.mngId = mngId;
		this.oid = oid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getMngId() {
		return mngId;
	}

	public void setMngId(long mngId) {
		this.mngId = mngId;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public TManager getManager() {
		return manager;
	}

	public void setManager(TManager manager) {
		this.manager = manager;
	}

	
}
