package com.calnero.org.role;

import com.calnero.common.tablebean.SelectableObj;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;

/**
 * One role held by one user; a row of the role's user list.
 */
public class TRoleUser extends SelectableObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * rid matches TRole.getRid() of the held role. The user is held as a whole object, not by its
	 * id.
	 */
	private long rid;
	private TUsertable user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public TUsertable getUser() {
		return user;
	}

	public void setUser(TUsertable user) {
		this.user = user;
	}
}
