/*
 * Plain serializable bean that records one change to an organization. It holds its own String id,
 * the numeric oid of the organization changed, a new parent id, a modify date, flag and manager
 * name, and then each editable organization field twice, with an Old and a New suffix. There is no
 * logic beyond getters and setters, so any value can be set or left null.
 */
package com.calnero.org.tree;

import java.io.Serializable;

/**
 * History row of an organization: its values before and after an update, or before a delete.
 */
public class TOrgInfoHis implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The history row's own key is a String. The organization it belongs to is referred to by the
	 * numeric oid below.
	 */
	private String id;
	private long oid;
	/**
	 * The parent id is the only value kept on the New side alone. Unlike every field from oname
	 * on, it has no matching Old field in this class.
	 */
	private long upOidNew;
	/**
	 * Kept as text, not as a date type, so its format is whatever the writer puts in. Nothing here
	 * parses, orders or checks it.
	 */
	private String modifyDate;
	/**
	 * Stored as a free String. This class puts no limit on its values.
	 */
	private String modifyFlag;
	private String modifyManagerName;
	/**
	 * From here on the fields come in Old/New pairs matching the text fields of TOrganization:
	 * oname, lead, ofunction, fax, oemail, tel and onote. A field added to TOrganization has no
	 * history here until a pair is added.
	 */
	private String onameOld;
	private String onameNew;
	private String leadOld;
	private String leadNew;
	private String ofunctionOld;
	private String ofunctionNew;
	private String faxOld;
	private String faxNew;
	private String oemailOld;
	private String oemailNew;
	private String telOld;
	private String telNew;
	private String onoteOld;
	private String onoteNew;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public long getUpOidNew() {
		return upOidNew;
	}

	public void setUpOidNew(long upOidNew) {
		this.upOidNew = upOidNew;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public String getModifyManagerName() {
		return modifyManagerName;
	}

	public void setModifyManagerName(String modifyManagerName) {
		this.modifyManagerName = modifyManagerName;
	}

	public String getOnameOld() {
		return onameOld;
	}

	public void setOnameOld(String onameOld) {
		this.onameOld = onameOld;
	}

	public String getOnameNew() {
		return onameNew;
	}

	public void setOnameNew(String onameNew) {
		this.onameNew = onameNew;
	}

	public String getLeadOld() {
		return leadOld;
	}

	public void setLeadOld(String leadOld) {
		this.leadOld = leadOld;
	}

	public String getLeadNew() {
		return leadNew;
	}

	public void setLeadNew(String leadNew) {
		this.leadNew = leadNew;
	}

	public String getOfunctionOld() {
		return ofunctionOld;
	}

	public void setOfunctionOld(String ofunctionOld) {
		this.ofunctionOld = ofunctionOld;
	}

	public String getOfunctionNew() {
		return ofunctionNew;
	}

	public void setOfunctionNew(String ofunctionNew) {
		this.ofunctionNew = ofunctionNew;
	}

	public String getFaxOld() {
		return faxOld;
	}

	public void setFaxOld(String faxOld) {
		this.faxOld = faxOld;
	}

	public String getFaxNew() {
		return faxNew;
	}

	public void setFaxNew(String faxNew) {
		this.faxNew = faxNew;
	}

	public String getOemailOld() {
		return oemailOld;
	}

	public void setOemailOld(String oemailOld) {
		this.oemailOld = oemailOld;
	}

	public String getOemailNew() {
		return oemailNew;
	}

	public void setOemailNew(String oemailNew) {
		this.oemailNew = oemailNew;
	}

	public String getTelOld() {
		return telOld;
	}

	public void setTelOld(String telOld) {
		this.telOld = telOld;
	}

	public String getTelNew() {
		return telNew;
	}

	public void setTelNew(String telNew) {
		this.telNew = telNew;
	}

	public String getOnoteOld() {
		return onoteOld;
	}

	public void setOnoteOld(String onoteOld) {
		this.onoteOld = onoteOld;
	}

	public String getOnoteNew() {
		return onoteNew;
	}

	public void setOnoteNew(String onoteNew) {
		this.onoteNew = onoteNew;
	}
}
