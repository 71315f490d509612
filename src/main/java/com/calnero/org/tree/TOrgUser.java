package com.calnero.org.tree;

import com.calnero.common.tablebean.SelectableObj;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;

/**
 * One membership of a user in an organization; extends SelectableObj so a row can be selected in
 * table views.
 */
public class TOrgUser extends SelectableObj implements Serializable {

	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Organize User Id
     */
	private String id;
    /**
     * organization id
     */
	private long oid;
    /**
     * user id
     */
	private long userid;
    /**
     * User table bean
     */
	private TUsertable user;

    /**
     * Get Organize User Id
     *
     * @return id
     */
	public String getId() {
		return id;
	}
    /**
     * Set Organize User Id
     *
     * @param id
     */
	public void setId(String id) {
		this.id = id;
	}
    /**
     * Get Organize Id
     *
     * @return oid
     */
	public long getOid() {
		return oid;
	}
    /**
     * Set Organize Id
     *
     * @param oid
     */
	public void setOid(long oid) {
		this.oid = oid;
	}
    /**
     * Get User Id
     *
     * @return userid
     */
	public long getUserId() {
		return userid;
	}
    /**
     * Set User Id
     *
     * @param userid
     */
	public void setUserId(long userid) {
		this.userid = userid;
	}
    /**
     * Get User TableBean
     *
     * @return user
     */
	public TUsertable getUser() {
		return user;
	}
    /**
     * Set User TableBean
     *
     * @param user
     */
	public void setUser(TUsertable user) {
		this.user = user;
	}
}
