/*
 * Supplies the paged list of users whose levelnumber equals the id of the level stored in the
 * session under nodeObj. It uses the paging fields and showWithPage inherited from PageAction, and
 * getPageList builds the pager once and reuses it until a request carries page=init.
 */
package com.calnero.org.level;

import com.calnero.common.tablebean.PageAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public class Level_table_bean extends PageAction implements Serializable {

	private static final long serialVersionUID = 2699191196258552764L;
	private long leveln;
	public long getLeveln() {
		return leveln;
	}

	public void setLeveln(long leveln) {
		this.leveln = leveln;
	}

	/**
	 * page=init discards the pager so the queries are rebuilt for the level now in the session.
	 * Without it, later calls return the pageList already built.
	 */
	public DataModel getPageList() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		Map requestParameterMap = externalContext.getRequestParameterMap();
		if (requestParameterMap.get("page") != null) {
			String state = (String) requestParameterMap.get("page");
			if (state.equals("init")) {
			   pager=null;
			}
		}
		if(pager == null){
			init();
		    showWithPage();
		}
		return pageList;
	}	
	public void init()
	{
		Map paraMap = FacesContext.getCurrentInstance()
	     .getExternalContext().getSessionMap();
	     TUserLevel tuserlevel = (TUserLevel)paraMap.get("nodeObj");
	     long levelNumber=tuserlevel.getId();		 
	     setLeveln(levelNumber);	 	
		 // The single positional parameter in both queries takes the level id from paraList.
		 countSql="select count(*) from TUsertable where levelnumber=?";
		 initPageSql = "from TUsertable where levelnumber=?";	
		 ArrayList paras = new ArrayList();
		 paras.add(0,new Long(levelNumber));
		 paraList=paras;		
		 pageName = "";
	}
	
}
