package com.calnero.common.tablebean;

import com.calnero.common.MyListDataModel;
import com.calnero.common.SessionFactory;
import com.calnero.org.role.TRoleUser;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 *Encapsulation of table pagination actions and functional operation, when the different table needs  its own paging function,it inherits the class PageAction. */
public class PageAction implements Serializable {

	protected boolean deletable;
	protected boolean editable;
	protected boolean userlogout;
	protected boolean userregister;
	protected boolean userdelete;
	/**
	 * Base query that showWithPage copies into pageSql before any ordering is added.
	 */
	protected String initPageSql = "";
	protected String pageSql;
	protected String countSql;
	protected DataModel pageList = new MyListDataModel();
	protected Pager pager = null;
	protected PageBean pb = new PageBean();
	/**
	 * Filled by getSelectNum with keys 1..n in row order; isUserdelete, isUserlogout and
	 * isUserregister read it by those keys.
	 */
	protected Map selectedData = new HashMap();
	protected String orderby = "";
	protected String orderType = "";
	protected List paraList;
	protected String pgSize;
	protected String pageName;

	/**
	 * pagination operation*/
	public String showWithPage() {
		// Rebuilt from initPageSql on each call so order clauses do not pile up across calls.
		pageSql = initPageSql;

		// Ordering is added only when both a column and a direction are set; listen clears the
		// direction on its third click.
		if (orderby.compareTo("") != 0 && orderType.compareTo("") != 0) {
			// The component id is joined straight into the query text, so column ids must match
			// property names in the query.
			pageSql = pageSql + " order by " + orderby + " " + orderType;
		}

		// countSql must return a single count row, since getRowNumber reads only the first result.
		int i = pb.getRowNumber(countSql,paraList);
		// The page size chosen in setting holds across rebuilds.
		pager = pgSize == null || pgSize.trim().length() == 0 ? new Pager(i) : new Pager(i, Integer.parseInt(pgSize));
		int curp = pager.getCurrentPage();
		pager.fresh(curp);


		return forwarder();
	}
	
	/**
	 * pagination operation , concrete operation is completed by the method findWithPage */
	public String forwarder()
	{
		/* select pageList	*/
		List col = pb.findWithPage(pageSql, pager.getStartRow(), pager
				.getPageSize(), paraList);
		setPageList(col);	
		return pageName;
	}

	/**
	 *Sets the list returned after query as the specific dataModel used in page display */
	public void setPageList(List newlist) {
		this.pageList.setWrappedData(newlist);
	}

	/**
	 * Data model set data in page display */
	public DataModel getPageList() {
		return this.pageList;
	}

	/**
	 * Set the Pager object */
	public void setPager(Pager p) {
		this.pager = p;
	}

	/**
	 *Get the Pager object */
	public Pager getPager() {
		return this.pager;
	}

	/**
	 * Set the string representation of the number of records per page */
	public void setPgSize(String pSize) {
		this.pgSize = pSize;
	}

	/**
	 * Get the string representation of the number of records per page
	 */
	public String getPgSize() {
		return this.pgSize;
	}

	/**
	 * Move to last page */
	public String last() throws Exception {
		pager.last();	
		return forwarder();
	}
	
	/**
	 *Move to first page */
	public String first() throws Exception {
		pager.first();
		return forwarder();
	}

	/**
	 * Move to previous page */
	public String previous() throws Exception {
		pager.previous();
		return forwarder();
	}
	
	/**
	 * Move to next page
	 */
	public String next() throws Exception {
		pager.next();
		return forwarder();
	}

	/**
	 * Jump to current specified page */
	public String go() throws Exception {
		// Out-of-range page numbers are clamped by togo to the 1..totalPages range.
		int curp = pager.getGotoPage();
		pager.togo(curp);

		return forwarder();
	}

	/**
	 * Pagination settings operation*/
	public String setting() throws Exception {
		// Fresh bean and data model so rows from the earlier page size are not kept.
		pb  =  new PageBean();
		pageList = new MyListDataModel();    // assign the new value for pagelist
		
		int i = pb.getRowNumber(countSql,paraList);
		// pgSize must parse as an int or NumberFormatException is thrown; the old pager is updated
		// and then replaced on the next line.
		pager.setPageSize(Integer.parseInt(pgSize));
		// A new pager resets to page 1 with the new size, e.g. 45 rows at size 20 gives 3 pages.
		pager = new Pager(i, Integer.parseInt(pgSize));
		int curp = pager.getCurrentPage();
		pager.fresh(curp);
		// Uses pageSql from the last showWithPage, so that method must have run first.
		List col = pb.findWithPage(pageSql, pager.getStartRow(), Integer.parseInt(pgSize),paraList);
		setPageList(col);
		
		return pageName;
	}

	/**
	 * Check the number that all of the selected row in table */
	public int getSelectNum() {
		// Each call rebuilds selectedData from scratch, so the property getters below all recount
		// the selection.
		SelectableObj model;
		int selectednum = 0;

		if (selectedData.size() > 0) {
			selectedData.clear();
		}

		ArrayList newlist = (ArrayList) pageList.getWrappedData();

		if (newlist != null) {
			Iterator it = newlist.iterator();
			while (it.hasNext()) {
				// Every wrapped row must extend SelectableObj or this cast throws.
				model = (SelectableObj) it.next();

				if (model.isIfcheck()) {
					selectednum = selectednum + 1;
					selectedData.put(new Integer(selectednum), model);
				}
			}
		}

		return selectednum;
	}
	
	/**
	 * Determine if the selected data can be deleted
	 */
	public boolean isDeletable() {
		int selectNum = this.getSelectNum();
		if (selectNum > 0) {
			return true;
		}
		return false;
	}

	/**
	 * determine if the selected data can be edited */
	public boolean isEditable() {
		int selectNum = this.getSelectNum();
		if (selectNum == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Cycle the sort order (none, ascending, descending) on the column whose component fired the event
	 */
	public void listen(ActionEvent event) {
		// The order "" -> asc -> desc -> "" depends on each branch returning at once.
		UIComponent component = event.getComponent();

		String id = component.getId();
		orderby = id;

		if (orderType.compareTo("") == 0) {
			orderType = "asc";
			return;
		}

		if (orderType.compareTo("asc") == 0) {
			orderType = "desc";
			return;
		}

		if (orderType.compareTo("desc") == 0) {
			orderType = "";
			return;
		}

	}

	public List getParaList() {
		return this.paraList;
	}

	public void setParaList(List paraList) {
		this.paraList = paraList;
	}
	
	/**
	 * Disable the delete button when any selected user is listed as a lead of an organization
	 */

public boolean isUserdelete() {
		Session session = null;
       // Nothing is selected: false is returned; the session is opened only inside the try below.
       if(this.getSelectNum() > 0)
       {
		FacesContext facesContext = FacesContext.getCurrentInstance();

	    ExternalContext externalContext = facesContext.getExternalContext();

	    Map requestParameterMap = externalContext.getRequestParameterMap();

        // Any request that has a "page" parameter disables the button.
        if(requestParameterMap.get("page")!=null){
      	  return false;
        }

		try
		{
		session = SessionFactory.currentSession();

		for(int len = 1;len <= selectedData.size();len++ )
     	{
		// Rows may be users, role links or organization links; each is reduced to the user it
		// refers to.
		Object obj=selectedData.get(new Integer(len));
		TUsertable tut=null;
		if (obj instanceof TUsertable)
		{
			tut=(TUsertable)obj;
		}
		if (obj instanceof TRoleUser)
		{
			TRoleUser tru=(TRoleUser)obj;
			tut=tru.getUser();
		}
		if (obj instanceof TOrgUser)
		{
			TOrgUser tou=(TOrgUser)obj;
			tut=tou.getUser();
		}
		// Any other row type leaves tut null and throws NullPointerException here.
		long userid=tut.getUserid();
		String hql="from TOrganization";
		Query qq=session.createQuery(hql);
		qq.setCacheable(true);
		// Loads every organization once for each selected row.
		List orglist=qq.list();
		TOrganization tor = null;
		String strid;
		String strnew;
		List strlead;
           if(orglist.size() > 0)
           {
  	        try{      
				for (int i = 0;i<orglist.size();i++)
				{
					tor = (TOrganization)orglist.get(i);
					strlead = new ArrayList();
					strid = tor.getLead();
					if(strid != null)
					{
  				         // Example: "3,7,9" splits to 3 and 7 in the loop; indexOf then returns
  				         // -1, substring throws, and the catch adds "9".
  				         int strlen = strid.length();
  				      // split the comma-separated lead ids; the remainder is added when no comma is left
  				      try{				    	   
  				    	  for(int j = 0;j<strlen;j++ )
  				    	  {  
  				    		 strnew = strid.substring(0,(strid.indexOf(',')));
  				    		 strid = strid.substring(strid.indexOf(',')+1, strid.length());
  				    		 strlead.add(strnew);
  				    	  }  				    	   
  				       } 
  				      catch(Exception e)
  				      {
  				    	 strlead.add(strid);
  				      }
					  
					  for(int k = 0;k<strlead.size();k++) 
					  {
						// Empty ids, as from a trailing comma, are skipped; a non-numeric id
						// matches no user, and the scan goes on.
						if("".equals(strlead.get(k))) ;
						else if(strlead.get(k).toString().equals(String.valueOf(userid)))
						return false;
					  }
					}
				}
           }
	       catch(Exception e)
           {
              e.printStackTrace();
    	   }
          }

     	}
   		}
		catch (HibernateException e)
		{

				e.printStackTrace();
				// The leads could not be read, so the delete stays off.
				return false;

		}
		finally
		{
			SessionFactory.closeSession();
		}
		return true;
       }
	return false;
	}

/**
 * Enabled for exactly one selected user that has a username; isUserregister is the reverse.
 */
public boolean isUserlogout() {
        if(this.getSelectNum() == 1)
        {
		FacesContext facesContext = FacesContext.getCurrentInstance();

	    ExternalContext externalContext = facesContext.getExternalContext();

	    Map requestParameterMap = externalContext.getRequestParameterMap();

        if(requestParameterMap.get("page")!=null){
      	  return false;
        }
		Object obj=selectedData.get(new Integer(1));
		TUsertable tut=null;
		if (obj instanceof TUsertable)
		{
			tut=(TUsertable)obj;
		}
		if (obj instanceof TRoleUser)
		{
			TRoleUser tru=(TRoleUser)obj;
			tut=tru.getUser();
		}
		if (obj instanceof TOrgUser)
		{
			TOrgUser tou=(TOrgUser)obj;
			tut=tou.getUser();
		}
		if(tut.getUsername() == null)
			return false;
		else
		return true;
        }
	return false;
	}

	/**
	 * Enabled for exactly one selected user whose username is null.
	 */
	public boolean isUserregister() {
        if(this.getSelectNum() == 1)
        {
		FacesContext facesContext = FacesContext.getCurrentInstance();

	    ExternalContext externalContext = facesContext.getExternalContext();

	    Map requestParameterMap = externalContext.getRequestParameterMap();

        if(requestParameterMap.get("page")!=null){
      	  return false;
        }
		Object obj=selectedData.get(new Integer(1));
		TUsertable tut=null;
		if (obj instanceof TUsertable)
		{
			tut=(TUsertable)obj;
		}
		if (obj instanceof TRoleUser)
		{
			TRoleUser tru=(TRoleUser)obj;
			tut=tru.getUser();
		}
		if (obj instanceof TOrgUser)
		{
			TOrgUser tou=(TOrgUser)obj;
			tut=tou.getUser();
		}
		if(tut.getUsername() != null)
			return false;
		else
		return true;
        }
	return false;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setUserdelete(boolean userdelete) {
		this.userdelete = userdelete;
	}

	public void setUserlogout(boolean userlogout) {
		this.userlogout = userlogout;
	}

	public void setUserregister(boolean userregister) {
		this.userregister = userregister;
	}


}
