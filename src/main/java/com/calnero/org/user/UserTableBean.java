/*
 * JSF backing bean that pages through the user table, filtered by two search fields. It also
 * builds an organization tree and edits the list of organizations assigned to the user checked in
 * the session's shared table bean. getUserdeplist loads that user's organizations into userdeplist
 * and two parallel value/label lists. submitOrg collects tree picks into treeuserid, dep_add and
 * dep_delete rewrite the list in memory, and addSave replaces the stored memberships in one
 * transaction, then logs and rebuilds the session table bean. getSelectNum refills selectedData
 * from the session entry "publictablebean" and has to run before key 1 of selectedData is read;
 * every method here that opens a Hibernate session closes it in its finally block.
 */
package com.calnero.org.user;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.Messages;
import com.calnero.common.SessionFactory;
import com.calnero.common.tablebean.PageAction;
import com.calnero.common.tablebean.SelectableObj;
import com.calnero.org.PublicTableBean;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRoleUser;
import com.calnero.org.tree.OrgTree;
import com.calnero.org.tree.TOrgOrg;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 用户表 
 */

public class UserTableBean extends PageAction implements Serializable {
	/**
	 * Search text that init wraps in % and matches against the username column; an empty string
	 * means that column is not filtered.
	 */
	private String user_log_name = "";

	/**
	 * Search text that init wraps in % and matches against the uname column; an empty string means
	 * that column is not filtered.
	 */
	private String user_name = "";

	/**
	 * Organizations shown in the upper list box, each item holding the oid as a string value and
	 * the organization name as label; only addSave writes it to the database.
	 */
	private SelectItem[] userdeplist; // 上下列表框

	/**
	 * Parallel to userlistboxlable by index; getUserdeplist fills it with Long oids, while dep_add
	 * first copies the string item values and then appends Long oids for new picks.
	 */
	public List userlistboxvalue = new ArrayList();

	public List userlistboxlable = new ArrayList();

	/**
	 * Oids checked in the list box for removal; dep_delete matches them with equals against the
	 * item values, so they must have the same type as those oid strings to be removed.
	 */
	private ArrayList listlistener;

	private List selectvalue;

	public List getTreeuserid() {
		return treeuserid;
	}

	public void setTreeuserid(List treeuserid) {
		this.treeuserid = treeuserid;
	}

	/**
	 * Oid strings picked in the tree by submitOrg; getTreeData, dep_add and dep_delete clear it,
	 * so picks last only until the next render or list edit.
	 */
	private List treeuserid = new ArrayList();

	public List getSelectvalue() {
		return selectvalue;
	}

	public void setSelectvalue(List selectvalue) {
		this.selectvalue = selectvalue;
	}

	public ArrayList getListlistener() {

		return listlistener;
	}

	public void setListlistener(ArrayList listlistener) {

		this.listlistener = listlistener;
	}

	public List getUserlistboxlable() {
		return userlistboxlable;
	}

	public void setUserlistboxlable(List userlistboxlable) {
		this.userlistboxlable = userlistboxlable;
	}

	public List getUserlistboxvalue() {
		return userlistboxvalue;
	}

	public void setUserlistboxvalue(List userlistboxvalue) {
		this.userlistboxvalue = userlistboxvalue;
	}

	public String getUser_log_name() {
		return user_log_name;
	}

	public void setUser_log_name(String user_log_name) {
		this.user_log_name = user_log_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * A request parameter page=init drops the pager so the query is rebuilt from the current
	 * filters; otherwise the page list kept by the existing pager is returned unchanged.
	 * Exceptions are only printed, and whatever pageList holds is returned.
	 */
	public DataModel getPageList() {
		try {
			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext
					.getExternalContext();
			Map requestParameterMap = externalContext
					.getRequestParameterMap();
			if (requestParameterMap.get("page") != null) {
				String pageParam = (String) requestParameterMap
						.get("page");
				if (pageParam.equals("init")) {
					this.pager = null;
				}
			}
			if (this.pager == null) {
				this.init();
				this.showWithPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.pageList;

	}

	/**
	 * Sets the count query, page query and positional parameters that the pager uses; the
	 * unfiltered values set first are kept only when both fields are empty.
	 */
	public void init() {
		this.countSql = "select count(*) from TUsertable";
		this.initPageSql = "from TUsertable";
		this.pageName = "";
		this.paraList = new ArrayList();
		String logName = this.getUser_log_name();
		String nameValue = this.getUser_name();
		if (logName.equals("") && nameValue.equals("")) {
			this.countSql = "select count(*) from TUsertable";
			this.initPageSql = "from TUsertable";
			this.pageName = "";
			this.paraList = new ArrayList();
		} else if (!logName.equals("") && !nameValue.equals("")) {
			// With both fields set, the parameter order must follow the placeholders: index 0 gets
			// the user_name text for uname, index 1 the log-name text for username.
			this.countSql = "select count(*) from TUsertable where uname like ? and username like ?";
			this.initPageSql = "from TUsertable where uname like ? and username like ?";
			this.paraList = new ArrayList();
			this.paraList.add(0, new StringBuffer().append("%").append(
					nameValue).append("%").toString());
			this.paraList.add(1, new StringBuffer().append("%").append(
					logName).append("%").toString());
		} else if (logName.equals("")) {
			this.countSql = "select count(*) from TUsertable where uname like ?";
			this.initPageSql = "from TUsertable where uname like ?";
			this.paraList = new ArrayList();
			this.paraList.add(0, new StringBuffer().append("%").append(
					nameValue).append("%").toString());
		} else if (nameValue.equals("")) {
			this.countSql = "select count(*) from TUsertable where username like ?";
			this.initPageSql = "from TUsertable where username like ?";
			this.paraList = new ArrayList();
			this.paraList.add(0, new StringBuffer().append("%").append(
					logName).append("%").toString());
		}
	}

	/** 清空 */
	public String clearname() {
		// Clearing the fields does not rebuild the page; the unfiltered query is built only once
		// the pager is dropped and getPageList runs init again. Navigates to the user_table
		// outcome.
		if (getUser_name() != "")
			this.setUser_name("");
		if (getUser_log_name() != "")
			this.setUser_log_name("");
		return "user_table";
	}

	/** 查询时，paraList为null */
	public void getUserQuery() {
		// Dropping the pager makes the next getPageList call run init and showWithPage with the
		// current search fields.
		this.pager = null;
		this.paraList = null;
	}

	/**
	 * tree数据
	 */
	public TreeModel getTreeData() {
		// Builds a new tree on every call and reapplies the TreeState kept in the session under
		// "treeState", so expanded folders survive the rebuild; a stale state that does not fit
		// the tree is only printed.
		TreeNode treeData = null;
		TreeModel model = null;
		try {
			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext
					.getExternalContext();
			Map sessionMap = externalContext.getSessionMap();

			// Tree picks are cleared on each render, so only selections submitted after this
			// render reach dep_add.
			if (treeuserid.size() > 0) {
				this.treeuserid.clear();
			}
			String rootStr = I18NTools.getString("com.calnero.org.resource",
					"tree_org_org");
			treeData = new TreeNodeBase("user-table", rootStr, false);
			// The tree always starts from organization id 1.
			long rootOid = 1;
			this.getOrgTreeData(treeData, rootOid);
			model = new TreeModelBase(treeData);
			if (sessionMap.containsKey("treeState")) {
				TreeState treeState = (TreeState) sessionMap.get("treeState");
				// 防止tree变化后树的状态，出现的异常
				try {
					model.setTreeState(treeState);
				} catch (Exception exp) {
					exp.printStackTrace();

				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Adds the start organization as a folder whose identifier is its oid string, then one folder
	 * per child, each filled by addNextOrg before it is attached.
	 */
	private void getOrgTreeData(TreeNode treeData, long rootOid) {

		Session session = null;

		try {
			session = SessionFactory.currentSession();
			OrgTree orgTree = new OrgTree();
			TreeNodeBase folderNode = null;
			TreeNodeBase folderNodeNext = null;
			TOrgOrg[] nextOrg = null;
			String rootStr = "";
			String sqlStr = "";
			List result = null;

			sqlStr = "from TOrganization a where a.oid=:oid";
			Query query = session.createQuery(sqlStr);
			query.setLong("oid", rootOid);
			query.setCacheable(true);
			result = query.list();
			// If the lookup does not return exactly one row, the start folder is labelled with an
			// empty string.
			if (result.size() == 1) {
				Iterator it = result.iterator();
				TOrganization organization = (TOrganization) it.next();
				rootStr = organization.getOname();
			}
			folderNode = new TreeNodeBase("org-folder", rootStr, Long
					.toString(rootOid), false);
			treeData.getChildren().add(folderNode);
			nextOrg = orgTree.getNextOrganization(rootOid);
			if (nextOrg != null) {
				for (int i = 0; i < nextOrg.length; i++) {
					folderNodeNext = new TreeNodeBase("org-folder",
							nextOrg[i].getOrg().getOname(), Long
									.toString(nextOrg[i].getOrg().getOid()),
							false);
					this.addNextOrg(folderNodeNext, (nextOrg[i].getOrg())
							.getOid());
					folderNode.getChildren().add(folderNodeNext);
				}
			}

		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			session = null;
			SessionFactory.closeSession();
		}
	}

	/**
	 * Depth-first recursion: each child folder is attached first and then filled with its own
	 * children, ending where getNextOrganization returns null. Node identifiers are oid strings,
	 * which submitOrg later receives.
	 */
	public void addNextOrg(TreeNodeBase fatherFolderNode, long organizationId) {

		OrgTree orgTree = new OrgTree();
		TOrgOrg[] nextOrg = null;
		TreeNodeBase nextFolderNode = null;
		nextOrg = orgTree.getNextOrganization(organizationId);
		if (nextOrg != null) {
			for (int i = 0; i < nextOrg.length; i++) {
				nextFolderNode = new TreeNodeBase("org-folder", nextOrg[i]
						.getOrg().getOname(), Long.toString(nextOrg[i].getOrg()
						.getOid()), false);
				fatherFolderNode.getChildren().add(nextFolderNode);
				addNextOrg(nextFolderNode, nextOrg[i].getOrg().getOid());
			}
		}
	}

	/** *******树的单选* */
	public void submitOrg(ValueChangeEvent event) {

		// Only the first selected value of the event is kept, and each change event appends it, so
		// several picks pile up until dep_add or dep_delete clears them.
		String[] newValue = (String[]) event.getNewValue();
		if (newValue.length != 0) {
			treeuserid.add(newValue[0]);
		}
	}

	/** 上面的Listbox */
	public SelectItem[] getUserdeplist() {
		// With listwhere=move the cached array is returned without a database read, so edits made
		// by dep_add or dep_delete survive the redisplay. Otherwise the memberships of the first
		// checked row's user are reloaded.
		Session session = null;
		try {
			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext
					.getExternalContext();
			Map requestParameterMap = externalContext
					.getRequestParameterMap();

			if (requestParameterMap.get("listwhere") != null) {
				String listWhere = (String) requestParameterMap
						.get("listwhere");
				if (listWhere.equals("move")) {
					return userdeplist;
				}
			}
			this.getSelectNum();

			Object obj = selectedData.get(new Integer(1));
			TUsertable currentUser = null;

			// The checked row may be a plain user, a role membership or an organization
			// membership; the last three checks unwrap each case to the same user.
			if (obj instanceof TUsertable) {
				currentUser = (TUsertable) obj;
			}

			if (obj instanceof TRoleUser) {
				TRoleUser troleuser = (TRoleUser) obj;
				currentUser = troleuser.getUser();
			}

			if (obj instanceof TOrgUser) {
				TOrgUser torguser = (TOrgUser) obj;
				currentUser = torguser.getUser();
			}

			// With no row checked, currentUser is null and the generic catch below absorbs the
			// exception, so the previous userdeplist is returned.
			long userid = currentUser.getUserid();

			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TOrgUser where userid=:userid");
			query.setLong("userid", userid);
			query.setCacheable(true);
			List torguserlist = query.list();
			List orgid = new ArrayList();

			if (userlistboxvalue.size() > 0) {
				userlistboxvalue.clear();
			}
			if (userlistboxlable.size() > 0) {
				userlistboxlable.clear();
			}
			TOrgUser tou;
			for (Iterator it = torguserlist.iterator(); it.hasNext();) {
				tou = (TOrgUser) it.next();
				orgid.add(new Long(tou.getOid()));
			}
			TOrganization torganization;
			// Sized to the number of memberships; a user with none gets an empty array, which
			// validateUserDep rejects when validation is on.
			userdeplist = new SelectItem[orgid.size()];
			for (int i = 0; i < orgid.size(); i++) {
				Query qq = session
						.createQuery("from TOrganization where oid=:oid");
				long oid = Long.parseLong(orgid.get(i).toString());
				qq.setLong("oid", oid);
				qq.setCacheable(true);
				torganization = (TOrganization) qq.list().get(0);
				userlistboxlable.add(torganization.getOname());
				userlistboxvalue.add(new Long(torganization.getOid()));
				userdeplist[i] = new SelectItem(new Long(torganization.getOid())
						.toString(), torganization.getOname());
			}

		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session = null;
			SessionFactory.closeSession();
		}
		return userdeplist;
	}

	/** 上面的listbox向下移动 */

	public String dep_add() {
		Session session = null;
		try {
			if (userlistboxvalue.size() > 0) {
				userlistboxvalue.clear();
			}
			if (userlistboxlable.size() > 0) {
				userlistboxlable.clear();
			}
			for (int i = 0; i < userdeplist.length; i++) {
				userlistboxvalue.add(userdeplist[i].getValue());
				userlistboxlable.add(userdeplist[i].getLabel());
			}
			session = SessionFactory.currentSession();
			for (int i = 0; i < userdeplist.length; i++) {
				for (int j = 0; j < treeuserid.size(); j++) {
					if (userdeplist[i].getValue().equals(treeuserid.get(j))) {
						treeuserid.remove(j);
					}
				}
			}

			for (int i = 0; i < treeuserid.size(); i++) {
				long id = Long.parseLong(treeuserid.get(i).toString());
				TOrganization torg = (TOrganization) session.get(TOrganization.class, new Long(id));
				userlistboxvalue.add(new Long(torg.getOid()));
				userlistboxlable.add(torg.getOname());
			}
			SelectItem[] newlistbox = new SelectItem[userlistboxvalue.size()];

			for (int i = 0; i < userlistboxvalue.size(); i++) {
				newlistbox[i] = new SelectItem(userlistboxvalue.get(i)
						.toString(), userlistboxlable.get(i).toString());
			}
			// Replaces the list box contents in memory only; the tree picks are then cleared so
			// they are not merged twice.
			this.setUserdeplist(newlistbox);
			if (treeuserid.size() > 0) {
				treeuserid.clear();
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			session = null;
			SessionFactory.closeSession();
		}
		return "";
	}

	/** 上面的listbox删除 */
	public String dep_delete() {
		Session session = null;
		try {

			session = SessionFactory.currentSession();
			List userlist = this.getListlistener();
			List userlistlable = new ArrayList();

			List value = new ArrayList();
			List lable = new ArrayList();
			for (int i = 0; i < userdeplist.length; i++) {
				value.add(userdeplist[i].getValue());
				lable.add(userdeplist[i].getLabel());
			}
			for (int i = 0; i < userlist.size(); i++) {
				long id = Long.parseLong(userlist.get(i).toString());
				TOrganization torg = (TOrganization) session.get(TOrganization.class, new Long(id));
				userlistlable.add(torg.getOname());
			}

			// After a removal at index i the entry that slid into slot i is checked next.
			for (int i = 0; i < value.size(); i++) {
				for (int j = 0; j < userlist.size(); j++) {
					// Example: values "3","5","7" with listlistener holding "5": the match at i=1
					// is removed, i steps back and then forward to 1, so "7" is checked next and
					// the result is "3","7".
					if (value.get(i).equals(userlist.get(j))) {
						value.remove(i);
						lable.remove(i);
						i--;
						break;
					}
				}
			}

			SelectItem[] newbox = new SelectItem[value.size()];
			for (int i = 0; i < value.size(); i++) {
				newbox[i] = new SelectItem(value.get(i).toString(), lable.get(i)
						.toString());
			}
			this.setUserdeplist(newbox);
			if (treeuserid.size() > 0) {
				treeuserid.clear();
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			session = null;
			SessionFactory.closeSession();

		}
		return "";
	}

	public void setUserdeplist(SelectItem[] userdeplist) {
		this.userdeplist = userdeplist;
	}

	/** 上面的listbox--save */

	public String addSave() {
		Session session = null;
		Transaction tx = null;
		try {

			List depvalue = new ArrayList();
			List deplable = new ArrayList();
			for (int i = 0; i < userdeplist.length; i++) {
				depvalue.add(userdeplist[i].getValue());
				deplable.add(userdeplist[i].getLabel());
			}
			session = SessionFactory.currentSession();
			tx = session.beginTransaction();

			this.getSelectNum();

			Object obj = selectedData.get(new Integer(1));
			TUsertable currentUser = null;
			String strflag = "";

			if (obj instanceof TUsertable) {

				currentUser = (TUsertable) obj;
				strflag = "../level/level_right.jsf";
			}

			if (obj instanceof TRoleUser) {
				TRoleUser troleuser = (TRoleUser) obj;
				currentUser = troleuser.getUser();
				strflag = "../role/role_right.jsf";
			}

			if (obj instanceof TOrgUser) {
				TOrgUser torguser = (TOrgUser) obj;
				currentUser = torguser.getUser();
				strflag = "../org/org_right.jsf";
			}

			long userid = currentUser.getUserid();

			// All existing memberships of the user are deleted before one row is inserted per list
			// entry, so the stored set matches the list box exactly after the commit.
			Query query = session
					.createQuery("delete TOrgUser where userid=:userid");
			query.setLong("userid", userid);
			query.executeUpdate();
			for (int i = 0; i < depvalue.size(); i++) {
				TOrgUser tou = new TOrgUser();
				tou.setUser(currentUser);
				tou.setUserId(userid);
				tou.setOid(Long.parseLong(depvalue.get(i).toString()));

				session.save(tou);
			}
			tx.commit();

			// log
			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext
					.getExternalContext();
			Map sessionMap = externalContext.getSessionMap();
			TManager tmanag = (TManager) sessionMap
					.get("loginManager");
			String uname = tmanag.getMngName();
			String curTime = DateTime.getSystemDateTime();

			CommonTool tool = new CommonTool();
			String subsystem = I18NTools.getString("com.calnero.org.resource",
					"orgDesigner");
			String operation = I18NTools.getString(
					"com.calnero.org.resource", "user_org");
			tool.writeLog(operation, uname, curTime, subsystem, "operate");

			// refresh the table bean kept in the session
			try {
				// A new table bean reloads the list that matches the row type and is stored under
				// "publictablebean", so the next getSelectNum reads fresh rows; a failure here is
				// only printed.
				PublicTableBean ptb = new PublicTableBean();
				if (obj instanceof TUsertable) {
					ptb.getleveluserlist();
				}
				if (obj instanceof TRoleUser) {
					ptb.getroleuserlist();
				}
				if (obj instanceof TOrgUser) {
					ptb.getorguserlist();
				}
				ptb.getPageList();
				sessionMap.put("publictablebean", ptb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			new MessageInfo("tishiinfo", "saveok",
					strflag);

		} catch (RuntimeException e) { // a HibernateException too, and a null user when no row is checked
			e.printStackTrace();
			// Rollback only while the transaction is still active; once the commit has happened
			// there is nothing to undo.
			if (tx != null && tx.isActive()) tx.rollback();
			new MessageInfo("tishiinfo", "operatefail", "");
			return "centerpage";
		} finally {
			session = null;
			SessionFactory.closeSession();
		}
		return "centerpage";
	}

	/**
	 * Checks only when the request parameter validateno equals vyes, and then looks at the bean's
	 * current userdeplist rather than the submitted value; an empty list raises the user_dep
	 * error.
	 */
	public void validateUserDep(FacesContext context, UIComponent component,
			Object value) {
		String listwhere = FacesContext.getCurrentInstance()
				.getExternalContext().getRequestParameterMap().get(
						"validateno").toString();
		if (listwhere.equals("vyes")) {
			if (userdeplist.length < 1) {
				FacesMessage message = Messages.getMessage(
						"com.calnero.org.user.resource.LocalStrings",
						"user_dep", null);
				message.setSeverity(FacesMessage.SEVERITY_ERROR);
				throw new ValidatorException(message);
			}
		}

	}

	public static void main(String[] args) {

	}

	/*
	 * 这儿重新写一个，把它单独放在这个地方，以这个类为中心，保存所需要的select
	 * 
	 */
	protected Map selectedData = new HashMap();

	/** 获取选择的个数 */
	public int getSelectNum() {
		// Also replaces this bean's pageList with the session bean's. The wrapped data must be an
		// ArrayList of SelectableObj, and rows count only when isIfcheck is true.
		int num = 0;
		if (selectedData.size() > 0) {
			selectedData.clear();
		}

		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		Map sessionMap = externalContext.getSessionMap();
		PublicTableBean sessionBean = (PublicTableBean) sessionMap
				.get("publictablebean");
		pageList = sessionBean.getPageList();
		num = 0;
		ArrayList list = (ArrayList) pageList.getWrappedData();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			SelectableObj model = (SelectableObj) it.next();
			if (model.isIfcheck()) {
				num++;
				selectedData.put(new Integer(num), model);
			}
		}
		// 目前没有上约束

		return num;
	}

	/**
	 * Chooses the back outcome from the first checked row's type; with nothing checked it falls
	 * back on the session bean's level and role flags. Example: a checked TRoleUser row gives
	 * roleback.
	 */
	public String userdepback() {
		String strname = "";
		this.getSelectNum();

		Object obj = selectedData.get(new Integer(1));
		if (obj == null) {

			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext
					.getExternalContext();
			Map sessionMap = externalContext.getSessionMap();
			PublicTableBean sessionBean = (PublicTableBean) sessionMap
					.get("publictablebean");
			if(sessionBean.getStrLevel().equals("levellist")){
				strname="levelback";
			}else if(sessionBean.getStrRole().equals("rolelist")){
				strname="roleback";
			}else{
				strname="back";
			}
		} else {
			if (obj instanceof TUsertable) {
				strname = "levelback";
			}

			if (obj instanceof TRoleUser) {
				strname = "roleback";
			}

			if (obj instanceof TOrgUser) {
				strname = "back";
			}
		}
		return strname;
	}
} // UserTableBean
