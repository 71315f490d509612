/*
 * Builds a tree2 model of roles for a JSF page. getTreeData makes a root node labelled from an
 * i18n resource and hands it to getRoleTreeData, which adds one folder node per role that RoleTree
 * returns for id 0. The root is then wrapped in a TreeModelBase, and any TreeState kept in the
 * HTTP session map under "treeState" is restored onto it. Hibernate sessions come from
 * SessionFactory.currentSession and are closed in finally blocks. Exceptions are printed, not
 * rethrown.
 */
package com.calnero.org.user;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;
import com.calnero.org.manager.TManager;
import com.calnero.org.manager.TManagerOrg;
import com.calnero.org.role.RoleTree;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleRole;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class Select_Role_Bean {

	public Select_Role_Bean() {

	}

	public TreeModel getTreeData() {
		Session session = null;
		TreeModel treemodel = null;
		try {
			TreeNode roleTreeNode = null;

			// The session map supplies both the logged-in manager and the saved tree state used
			// below.
			Map paraMap = FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap();

			try {
				session = SessionFactory.currentSession();
				String rootStr = I18NTools.getString(
						"com.calnero.org.role.resource", "tree_org_role");

				// The first argument is the node type, which tree2 matches against a facet of the
				// same name when rendering.
				roleTreeNode = new TreeNodeBase("role-table", rootStr,
						false);

				long orgid = 1;
				// If no "loginManager" entry exists, the call on the next query throws a
				// NullPointerException, which the outer catch handles, returning a null model.
				TManager manager = (TManager) paraMap.get("loginManager");
				Query query1 = session
						.createQuery("from TManagerOrg a where a.manager.mngId=:mngId order by a.oid asc");
				query1.setLong("mngId", manager.getMngId());
				query1.setCacheable(true);
				List rs = query1.list();
				// Only the first row by ascending oid is read: with rows of oid 3 and 7, orgid
				// becomes 3, unless the manager name is "_orga", which keeps it at 1.
				if (rs.size() > 0) {
					TManagerOrg mo = (TManagerOrg) rs.get(0);
					if (mo.getManager().getMngName().equals("_orga"))
						orgid = 1;
					else {
						orgid = mo.getOid();
					}
				}               
				getRoleTreeData(roleTreeNode);

			} catch (HibernateException e) {
				e.printStackTrace();
			}

			// If the query failed, roleTreeNode may still be null here.
			treemodel = new TreeModelBase(roleTreeNode);
			
			// Reapplying the stored state keeps the nodes that were expanded in earlier requests.
			if (paraMap.containsKey("treeState")) {
			
				TreeState ts = (TreeState) paraMap.get("treeState");

				try {
					treemodel.setTreeState(ts);
				} catch (Exception exp) {
					exp.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			return treemodel;
		} finally {
			SessionFactory.closeSession();
		}
		
		return treemodel;
		
	}

	/**
	 * Adds children to rootNode in place rather than returning a tree.
	 */
	private void getRoleTreeData(TreeNode rootNode) {
		Session session = null;
		try {

			RoleTree roleTree = new RoleTree();

			session = SessionFactory.currentSession();
			String rootStr = "";

			// 获得根节点的相关信息
			String sqlStr = "from TRole a where a.rid=:rid";

			Query query = session.createQuery(sqlStr);
			query.setLong("rid", 0);
			query.setCacheable(true);
			List result = query.list();

			// Zero or several matches for rid 0 leave rootStr empty.
			if (result.size() == 1) {

				Iterator it = result.iterator();
				TRole role = (TRole) it.next();
				rootStr = role.getRname();
			}    	
			TRoleRole[] nextRoles = roleTree.getNextRole(0L);
			TreeNodeBase folderNode_next = null;

			// A null array adds no children, leaving the root empty.
			if (nextRoles != null) {
				for (int i = 0; i < nextRoles.length; i++) {

					// The role id becomes the node identifier, so a role with rid 42 gets
					// identifier "42"; false marks the node as not a leaf.
					folderNode_next = new TreeNodeBase("role-folder",
							nextRoles[i].getRole().getRname(),Long.toString(nextRoles[i].getRole().getRid()),false);
					roleTree.addNextRole(folderNode_next,
							nextRoles[i].getRole().getRid());

					rootNode.getChildren().add(folderNode_next);
				} 
				
			}
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

	}

	public void submitOrg(ValueChangeEvent event) {
		// The new value must be a String array, or the cast throws; an empty selection does
		// nothing.
		String[] sel = (String[]) event.getNewValue();
		if (sel.length != 0) {

			
		}

	}



}
