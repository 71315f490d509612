package com.calnero.common.tablebean;

/**
 * Each row object extends this class, which is used to determine whether the row of data is selected*/
public class SelectableObj {
	/**
	 * Bound to the row's checkbox; getSelectNum counts rows where it is true.
	 */
	protected boolean ifcheck;

	public void setIfcheck(boolean newvalue) {
		this.ifcheck = newvalue;
	}


	public boolean isIfcheck() {
		return this.ifcheck;
	}


}
