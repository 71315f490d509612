/*
 * A JSF ListDataModel that also declares Serializable, adding no behaviour of its own.
 */
package com.calnero.common;

import java.io.Serializable;

import javax.faces.model.ListDataModel;

public class MyListDataModel extends ListDataModel implements Serializable{

	private static final long serialVersionUID = -7925940106925152424L;
	
}
