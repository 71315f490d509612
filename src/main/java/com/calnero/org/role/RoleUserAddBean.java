/*
 * Backs a role-membership page: the users of the role stored in the session under "nodeObj" are
 * shown in a list box. Users picked from an organization tree are merged into that box, selected
 * ones are removed, and the result is saved back. The list box array is the shared state.
 * getUserlistbox with request parameter "strinfo"="add" loads it from the database, userAdd,
 * userdelete and userclear rebuild it, and roleUserAdd persists it. Tree picks arrive one at a
 * time through submitOrg into treeuserid, which userAdd merges and then empties. The database
 * methods close the Hibernate session in finally blocks.
 */
package com.calnero.org.role;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.SessionFactory;
import com.calnero.org.PublicTableBean;
import com.calnero.org.manager.TManager;
import com.calnero.org.manager.TManagerOrg;
import com.calnero.org.tree.OrgTree;
import com.calnero.org.tree.TOrgOrg;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RoleUserAddBean implements java.io.Serializable {

	/**
	 * Users currently assigned in the list box: each item's value is the user id as a string and
	 * its label is the user name; roleUserAdd saves exactly these.
	 */
	private SelectItem[] userlistbox;
	
	/**
	 * Ids selected in the list box, which userdelete removes from userlistbox.
	 */
	private ArrayList userlistid;

	/**
	 * Parallel to userlistboxlable: index i of both lists describes one list box item while
	 * userAdd rebuilds the box.
	 */
	private List userlistboxvalue = new ArrayList();    

	private List userlistboxlable = new ArrayList();    
	
	/**
	 * Ids of users picked in the tree, collected by submitOrg; they may repeat until userAdd
	 * collapses them.
	 */
	private List treeuserid = new ArrayList();

	public List getTreeuserid() {
		return treeuserid;
	}

	public void setTreeuserid(List treeuserid) {
		this.treeuserid = treeuserid;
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

	/**
	 * Rebuilds the tree on every call and clears pending tree picks first. The root is the
	 * organization linked to the logged-in manager ("loginManager" in the session) when exactly
	 * one TManagerOrg row matches. With zero or several rows it falls back to oid 1. Returns null
	 * if an exception escapes before the model is built.
	 */
	public TreeModel getTreeData() {

		TreeNode treeData = null;

		TreeModel model = null;

		Session session = null;

		try {
			Map paraMap = FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap();
			
			try {

				if (treeuserid.size() > 0) {
					treeuserid.clear();
				}
				
				String rootStr = I18NTools.getString(
						"com.calnero.org.resource", "tree_org_org");

				treeData = new TreeNodeBase("user-table", rootStr, false);

				// load data for jsf

				long rootOid = 1;
				TManager tm = (TManager) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("loginManager");
				long mngId = tm.getMngId();
				session = SessionFactory.currentSession();
				String sqlStr = "from TManagerOrg a where a.manager=:mngId";
				Query query = session.createQuery(sqlStr);
				query.setLong("mngId", mngId);
				query.setCacheable(true);
				List result = query.list();
				if (result.size() == 1) {
					Iterator it = result.iterator();
					TManagerOrg managerorg = (TManagerOrg) it.next();
					if (managerorg != null) {
						rootOid = managerorg.getOid();
					}
				}
				getOrgTreeData(treeData, rootOid);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (session != null) {
					SessionFactory.closeSession();
				}
			}
			model = new TreeModelBase(treeData);
			// Reapplying the stored expansion state keeps opened folders open across requests; a
			// failure here only loses that state.
			if (paraMap.containsKey("treeState")) {

				TreeState state = (TreeState) paraMap.get("treeState");

				try {
					model.setTreeState(state);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;

	}

	/**
	 * Adds one folder for rootOid under treeData. It then adds a folder per direct child
	 * organization, each filled by OrgTree.addNextOrgUser, followed by leaf nodes for the users
	 * directly in rootOid. Node identifiers are the oid or userid as a string. The root folder's
	 * label is empty if the oid does not match exactly one organization.
	 */
	private void getOrgTreeData(TreeNode treeData, long rootOid) {
		Session session = null;
		try {
			
			// 获得Session

			session = SessionFactory.currentSession();

			// 获得组织树

			OrgTree orgTree = new OrgTree();

			// 构建组织树的根节点
			String rootStr = "";
			String sqlStr = "from TOrganization a where a.oid=:oid";
			Query query = session.createQuery(sqlStr);
			query.setLong("oid", rootOid);
			query.setCacheable(true);
			List result = query.list();
			if (result.size() == 1) {
				Iterator it = result.iterator();
				TOrganization organization = (TOrganization) it.next();
				rootStr = organization.getOname();
			}

			TreeNodeBase folderNode = new TreeNodeBase("org-folder",
					rootStr, Long.toString(rootOid), false);
			treeData.getChildren().add(folderNode);

			TreeNodeBase folderNode_next = null;
			TOrgOrg[] nextOrg = orgTree.getNextOrganization(rootOid);
			if (nextOrg != null) {
				for (int i = 0; i < nextOrg.length; i++) {
					folderNode_next = new TreeNodeBase("org-folder",
							nextOrg[i].getOrg().getOname(), Long
									.toString(nextOrg[i].getOrg().getOid()), false);
					orgTree.addNextOrgUser(folderNode_next, nextOrg[i].getOrg()
							.getOid());
					folderNode.getChildren().add(folderNode_next);

				}

			}
			TOrgUser[] orgUser = orgTree.userListInOrganization(rootOid);
			if (orgUser != null) {
				for (int j = 0; j < orgUser.length; j++) {
					folderNode.getChildren().add(
							new TreeNodeBase("org-document", orgUser[j]
									.getUser().getUname(), String
									.valueOf(orgUser[j].getUser().getUserid()),
									true));
				}
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

	}

	/**
	 * The result depends on the request parameter "strinfo". "add" reloads the role's users from
	 * the database, overwriting any unsaved edits. "nouseradd", any other value or no parameter
	 * returns the array as it stands, which is null until it is loaded or set.
	 */
	public SelectItem[] getUserlistbox() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		
		ExternalContext externalContext = facesContext.getExternalContext();
		
		Map requestParameterMap = externalContext.getRequestParameterMap();
		
		if (requestParameterMap.get("strinfo") != null) {
			String state = (String) requestParameterMap.get("strinfo");
			if (state.equals("nouseradd")) {
				return userlistbox;
			
			} else if (state.equals("add")) {
				
				try {
					Session session = null;
				
					session = SessionFactory.currentSession();
					Map paraMap = FacesContext.getCurrentInstance()
							.getExternalContext().getSessionMap();
					TRole role = (TRole) paraMap.get("nodeObj");
					Query query = session
							.createQuery("from TUsertable c where c.roles.rid=:rid");
					query.setLong("rid", role.getRid());
					query.setCacheable(true);
					List list = query.list();
					userlistbox = new SelectItem[list.size()];
					for (int i = 0; i < list.size(); i++) {
						TUsertable tusertable = (TUsertable) list.get(i);
						userlistbox[i] = new SelectItem(tusertable.getUserid()
								.toString(), tusertable.getUname());
					}
	
				} catch (HibernateException e) {
					e.printStackTrace();
				} finally {
					SessionFactory.closeSession();
				}

				return userlistbox;
			} // else if
		} // if

		return userlistbox;
				    
	}


	/**
	 * Removes from the list box every item whose value equals one of the ids in userlistid and
	 * discards pending tree picks. Nothing is written to the database until roleUserAdd. Requires
	 * userlistbox and userlistid to be set.
	 */
	public String userdelete() {
		
		Session session = null;
		try {
			// 获得需要删除的ID号
				
			List userlist = getUserlistid();
			
			List userlistlable = new ArrayList();
			
			List value = new ArrayList();
			
			List lable = new ArrayList();
			
			for (int i = 0; i < userlistbox.length; i++) {
				value.add(userlistbox[i].getValue());	
				lable.add(userlistbox[i].getLabel());	
			}
			
			// 删除前获得session
			session = SessionFactory.currentSession();
			
			for (int i = 0; i < userlist.size(); i++) {
				long id = Long.parseLong(userlist.get(i).toString());
			
				TUsertable tusertable = 
					(TUsertable) session.get(TUsertable.class, new Long(id));
				userlistlable.add(tusertable.getUname());
				
			}
			
			// Example: values ["3","5","7"] with userlistid ["5"]. At i=1 "5" matches, so value
			// and label both lose index 1 and i steps back to 0. The loop then continues at i=1
			// with "7", leaving ["3","7"].
			for(int i = 0;i < value.size();i++){
				
				for(int j = 0;j < userlist.size();j++){
					if(value.get(i).equals(userlist.get(j))){
						value.remove(i);
						lable.remove(i);
						// re-check the element that moved into position i
						i--;
						break;
					}
				}
			}
			
			// 更新重组件
			SelectItem[] newbox = new SelectItem[value.size()];
			for (int i = 0; i < value.size(); i++) {
				newbox[i] = new SelectItem(value.get(i).toString(),lable.get(i).toString());
			
			}
		
			setUserlistbox( newbox);
			if(treeuserid.size()>0){
				treeuserid.clear();
			}
			
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return "";
	}
	/**
	 * Empties the list box; saving afterwards with roleUserAdd removes every user from the role.
	 */
	public String userclear() {
		SelectItem[] userclear = new SelectItem[0];
		
		setUserlistbox(userclear);
		
		return "";
	}
	
	
	/**
	 * Only the first element of the selected ids array is appended, so one pick is recorded per
	 * event.
	 */
	public void  submitOrg(ValueChangeEvent event){
		String[] newValue = (String[])event.getNewValue();
		if(newValue.length!=0){
			treeuserid.add(newValue[0]);
		}
				
	}
	
	/**
	 * Appends users picked in the tree to the list box, skipping ids already listed, then discards
	 * the picks. Existing items keep their order, and new ones follow in HashSet order, not pick
	 * order. Expects userlistbox to be non-null.
	 */
	public String userAdd() {
		
		Session session = null;
		try {
			if(userlistboxvalue.size()>0){
				userlistboxvalue.clear();
				
			}
			if(userlistboxlable.size()>0){
				userlistboxlable.clear();
				
			}
		    
			for (int i = 0; i < userlistbox.length; i++) {
				userlistboxvalue.add(userlistbox[i].getValue());	
				userlistboxlable.add(userlistbox[i].getLabel());
			
			}
			
			// 获得session
			session = SessionFactory.currentSession();
			// The HashSet drops repeated picks, e.g. ["4","4","9"] becomes two ids.
			Set setuser = new HashSet();
			for(int i = 0 ;i < treeuserid.size();i++){
				
				 setuser.add(treeuserid.get(i));
			}
			List listtreeuserid = new ArrayList();
			Iterator it = setuser.iterator();
			while(it.hasNext()){
				String str1 = (String) it.next();
				listtreeuserid.add(str1);
			}
			treeuserid = listtreeuserid;
			
			
			// After deduplication each id occurs once, so at most one entry matches per box item.
			// The index shift after remove therefore skips nothing that could match.
			for(int i = 0; i < userlistbox.length; i++){
				for(int j= 0; j < treeuserid.size(); j++){
					if(userlistbox[i].getValue().equals(treeuserid.get(j))){
						treeuserid.remove(j);
						
					}
				}
			} 
			
			// Ids must parse as longs; a NumberFormatException is caught before setUserlistbox
			// runs, so the box stays unchanged.
			for(int i = 0;i < treeuserid.size();i++){
				long id = Long.parseLong(treeuserid.get(i).toString());
			
				TUsertable tusertable = 
					(TUsertable) session.get(TUsertable.class, new Long(id));
				userlistboxvalue.add(tusertable.getUserid());
				userlistboxlable.add(tusertable.getUname());
				
			}
			
			SelectItem[] newlistbox = new SelectItem[userlistboxvalue.size()];
			for (int i = 0; i < userlistboxvalue.size(); i++) {
				newlistbox[i] = new SelectItem(userlistboxvalue.get(i).toString(),userlistboxlable.get(i).toString());
			}
			
			setUserlistbox(newlistbox);
			
			if(treeuserid.size()>0){
				treeuserid.clear();
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return "";
	}   
	
	
	/**
	 * Replaces the role's user associations with the list box contents inside one transaction:
	 * every TRoleUser row for the role is deleted, then one is saved per item. A failure before
	 * commit rolls back to the previous set. After commit it writes an operation log, posts a
	 * success message, and stores a refreshed PublicTableBean under "publictablebean" in the
	 * session. Returns "centerpage" on success and failure alike.
	 */
	public String roleUserAdd() {

		Session session = null;

		Transaction tx = null;

		try {

			// 获得session

			session = SessionFactory.currentSession();

			tx = session.beginTransaction();

			// 删除岗位下的所有岗位用户关联

			Map paraMap = FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap();

			TRole trole = (TRole) paraMap.get("nodeObj");

			long rid = trole.getRid();

			Query query = session
					.createQuery("delete TRoleUser where rid=:rid");

			query.setLong("rid", rid);

			// Deleting first means users dropped from the box lose their link without any per-user
			// delete.
			query.executeUpdate();

			// 从下拉框中获得选中的用户,并建立TRoleUser对象

			for (int i = 0; i < userlistbox.length; i++) {
				TRoleUser troleuser = new TRoleUser();

				long id = Long.parseLong(userlistbox[i].getValue().toString());

				TUsertable tusertable = (TUsertable) session
						.get(TUsertable.class, new Long(id));

				troleuser.setRid(rid);

				troleuser.setUser(tusertable);

				// 保存 TRoleUser

				session.save(troleuser);

			}

			// 提交事务

			tx.commit();

			// log record

			TManager tmanag = (TManager) paraMap.get("loginManager");

			String uname = tmanag.getMngName();

			String curTime = DateTime.getSystemDateTime();

			CommonTool tool = new CommonTool();

			String subsystem = I18NTools.getString("com.calnero.org.resource",
					"orgDesigner");

			String operation = I18NTools.getString(
					"com.calnero.org.resource", "role_user");

			tool.writeLog(operation, uname, curTime, subsystem, "operate");

			// 执行成功后的页面提示信息

			new MessageInfo("tishiinfo", "saveok",
					"role_right.jsf");

			// 重获取岗位用户列表
			PublicTableBean ptb = new PublicTableBean();

			ptb.getroleuserlist();

			ptb.getPageList();

			paraMap.put("publictablebean", ptb);
		} catch (Exception e) {
			e.printStackTrace();
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
			// An exception after commit, such as in logging, leaves the saved data in place, since
			// the transaction is no longer active, but still shows the failure message.
			new MessageInfo("tishiinfo", "operatefail", "role_right.jsf");
		} finally {

			SessionFactory.closeSession();

		}

		return "centerpage";

	}

	public void setUserlistbox(SelectItem[] userlistbox) {
		this.userlistbox = userlistbox;
	}

	public ArrayList getUserlistid() {
		return userlistid;
	}

	public void setUserlistid(ArrayList userlistid) {
		this.userlistid = userlistid;
	}

}
