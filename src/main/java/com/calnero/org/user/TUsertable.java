/*
 * Plain serializable bean for one user, extending SelectableObj as TRoleUser does. Its fields are
 * a boxed numeric key, the login pair, many personal text fields, a level reference and a raw set
 * of roles. Dates, age and codes are all kept as Strings, so no format is checked or converted
 * here. Getters hand back the stored objects themselves.
 */
package com.calnero.org.user;

import com.calnero.common.tablebean.SelectableObj;

import java.io.Serializable;
import java.util.Set;

/**
 * A user of the organization structure: personal fields, an optional login (username and
 * userpassword), the user level's id in levelnumber (-1 for none) and the roles it holds.
 */
public class TUsertable extends SelectableObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it can be null, for instance on a user not yet saved. Code that unboxes it
	 * must allow for that.
	 */
	private Long userid;
	private String username;
	/**
	 * Kept as the String it is given. This class neither transforms nor checks it.
	 */
	private String userpassword;
	private String uname;
	private String sex;
	/**
	 * This date, bydate, comdate and transdate are plain Strings. Sorting or comparing them
	 * follows text order, not date order.
	 */
	private String birthday;
	/**
	 * Age is stored as text alongside birthday. Nothing here derives one from the other or keeps
	 * them consistent.
	 */
	private String age;
	private String photo;
	private String npla;
	private String nation;
	private String marry;
	private String health;
	private String edu;
	private String byschool;
	private String bydate;
	private String subject;
	/**
	 * A String field separate from the numeric key userid. Lookups by user key go through userid,
	 * as BusinessOperation.getUser(3) does in the tests.
	 */
	private String id;
	private String phone;
	private String mtel;
	private String bp;
	private String email;
	private String msn;
	private String address;
	private String postcode;
	private String comdate;
	private String transdate;
	private String bio;
	private String unote;
	/**
	 * Holds the id of a t_user_level row, not that row's own levelnumber column. In
	 * PublicTableBeanLevelListTest, users with 5 here belong to level id 5, whose levelnumber is
	 * 10.
	 */
	private Long levelnumber;
	/**
	 * Raw Set with no declared element type, so readers must cast its elements.
	 */
	private Set roles;

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNpla() {
		return npla;
	}

	public void setNpla(String npla) {
		this.npla = npla;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getMarry() {
		return marry;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getByschool() {
		return byschool;
	}

	public void setByschool(String byschool) {
		this.byschool = byschool;
	}

	public String getBydate() {
		return bydate;
	}

	public void setBydate(String bydate) {
		this.bydate = bydate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMtel() {
		return mtel;
	}

	public void setMtel(String mtel) {
		this.mtel = mtel;
	}

	public String getBp() {
		return bp;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getComdate() {
		return comdate;
	}

	public void setComdate(String comdate) {
		this.comdate = comdate;
	}

	public String getTransdate() {
		return transdate;
	}

	public void setTransdate(String transdate) {
		this.transdate = transdate;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getUnote() {
		return unote;
	}

	public void setUnote(String unote) {
		this.unote = unote;
	}

	public Long getLevelnumber() {
		return levelnumber;
	}

	public void setLevelnumber(Long levelnumber) {
		this.levelnumber = levelnumber;
	}

	/**
	 * Returns the stored set itself, not a copy. A caller that adds or removes entries changes
	 * this user's roles.
	 */
	public Set getRoles() {
		return roles;
	}

	public void setRoles(Set roles) {
		this.roles = roles;
	}
}
