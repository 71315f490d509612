/*
 * Builds the MyFaces tree2 model: getTreeData picks a root organization from the logged-in manager
 * held in the JSF session map, then adds four branches under one root node, in this order:
 * organizations, roles, user levels and managers. The organization and manager branches start at
 * that root organization. The role branch starts from role 0, and the level branch holds every
 * level whose id is not -1. Each branch helper takes the current Hibernate session and closes it
 * in its own finally, so the manager lookup in getTreeData runs before any of them.
 */
package com.calnero.org;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.ManagerTree;
import com.calnero.org.manager.TManager;
import com.calnero.org.manager.TManagerOrg;
import com.calnero.org.role.RoleTree;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleRole;
import com.calnero.org.tree.OrgTree;
import com.calnero.org.tree.TOrgOrg;
import com.calnero.org.tree.TOrganization;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class TreeManager {

	/**
	 * Returns null when anything outside the Hibernate block fails. For example, with no
	 * "loginManager" entry, manager.getMngId() throws a NullPointerException that only the outer
	 * catch handles, so model is never set.
	 */
	public TreeModel getTreeData() { // 得到对象树结构

		Session session = SessionFactory.currentSession();

		TreeNode treeData = null;
		TreeModel model = null;

		try {

			
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap();
			try {
			// Node labels come from resource bundles; the type string given to TreeNodeBase
			// selects the tree2 facet used to render the node.
			String rootStr=I18NTools.getString("com.calnero.org.resource", "tree_name");
				treeData = new TreeNodeBase("root-function", rootStr, false);
				// The default root organization 1 is kept when the manager has no TManagerOrg row.
				long rootOid = 1;

				TManager manager = (TManager) paraMap.get("loginManager");
				Query query = session
						.createQuery("from TManagerOrg a where a.manager.mngId=:mngId order by a.oid asc");
				query.setLong("mngId", manager.getMngId());
				query.setCacheable(true);
				// Because of "order by a.oid asc", only the row with the lowest oid is used when a
				// manager has several organizations.
				List rs = query.list();
				if (rs.size() > 0) {
					TManagerOrg managerOrg = (TManagerOrg) rs.get(0);
					// 判断所管理的组织是否为全部组织，如果name为_orga，表示是全部组织的管理员，如果为别的组织管理员oid为其所管理的组织id
					if (managerOrg.getManager().getMngName().equals("_orga")) {
						rootOid = 1;
					} else {
						// rootOid is the oid of the organization this manager administers. The org
						// and manager branches below are rooted at it.
						rootOid = managerOrg.getOid();
					}
				}

				// This call order fixes the order of the root's children. The org and manager
				// branches both receive rootOid, so a manager of organization 7 sees 7 as the top
				// folder in both.
				getOrgTreeData(treeData, rootOid);

				getRoleTreeData(treeData);

				getLevelTreeData(treeData);

				getManagerTreeData(treeData, rootOid);

			} catch (HibernateException e) {
				e.printStackTrace();
			}

			// The model is still built after a HibernateException, from whatever branches were
			// attached before it.
			model = new TreeModelBase(treeData);

			// Reapplying the saved TreeState carries node expansion across requests; if setting it
			// fails, the error is printed and the model is returned without it.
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

		} finally {
			SessionFactory.closeSession();
		}

		return model;
	}

	/**
	 * Adds the "user-table" branch: a folder for organization rootOid, then its direct children, each
	 * expanded by OrgTree.addNextOrg.
	 */
	private void getOrgTreeData(TreeNode treeData, long rootOid)// 得到组织机构树结构
	{
		Session session = null;
		try {
			session = SessionFactory.currentSession();
			OrgTree orgTree = new OrgTree();

			// rootOrg labels the branch node, and rootStr, the organization's own name, labels the
			// folder under it.
			String rootOrg=I18NTools.getString("com.calnero.org.tree.resource", "tree_org_org");
			String rootStr = "";

			String sqlStr = "from TOrganization a where a.oid=:oid";

			Query query = session.createQuery(sqlStr);
			query.setLong("oid", rootOid);
			query.setCacheable(true);

			List result = query.list();

			// The folder label is left as "" unless exactly one organization matches rootOid.
			if (result.size() == 1) {
				Iterator it = result.iterator();

				TOrganization organization = (TOrganization) it.next();
				rootStr = organization.getOname();
			}

			TreeNodeBase personNode = new TreeNodeBase("user-table", rootOrg,
					false);

			// The folder carries rootOid as its tree2 identifier, so the organization id travels
			// with the node.
			TreeNodeBase folderNode = new TreeNodeBase("org-folder", rootStr,
					Long.toString(rootOid), false);

			personNode.getChildren().add(folderNode);

			// This variable is shared across loop passes. If building a child node throws, that
			// child is skipped.
			TreeNodeBase folderNode_next = null;

			// When this returns null, the folder gets no child organizations but still receives
			// the role and level nodes added after the loop.
			TOrgOrg[] nextOrg = orgTree.getNextOrganization(rootOid);

			if (nextOrg != null) {
				for (int i = 0; i < nextOrg.length; i++) {
					try {
						TOrganization o = nextOrg[i].getOrg();
						if (o.getOname() == null)
							System.out.print("error");
						String nextOrgStr = nextOrg[i].getOrg().getOname();

						folderNode_next = new TreeNodeBase("org-folder",
								nextOrgStr, Long.toString(nextOrg[i].getOrg()
										.getOid()), false);
					} catch (RuntimeException e) {
						e.printStackTrace();
						continue;
					}

					// This call sits outside the per-child catch, so a RuntimeException thrown
					// while expanding a child leaves the method and the whole branch is not
					// attached.
					orgTree.addNextOrg(folderNode_next, nextOrg[i].getOrg()
							.getOid());

					folderNode.getChildren().add(folderNode_next);
				}
			}

			// Attaches the role and level nodes for organization rootOid to its folder, after the
			// child organizations.
			orgTree.addbaserolelevel(folderNode, rootOid);

			// The branch is attached only after every step above has completed, so a
			// HibernateException leaves the root without it.
			treeData.getChildren().add(personNode);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
	}

	private void getLevelTreeData(TreeNode treeData)// 得到用户级别树结构
	{
		Session session = null;
		try {
			session = SessionFactory.currentSession();

			// Sorting by name makes the level leaves appear alphabetically.
			String hql = "from TUserLevel order by levelName";
			Query query = session.createQuery(hql);
			query.setCacheable(true);
			List result = query.list();

			String rootStr=I18NTools.getString("com.calnero.org.level.resource", "tree_user_level");
			TreeNodeBase personNode = new TreeNodeBase("level-table", rootStr,
					false);
			if (result.size() > 0) {
				
				Iterator it=result.iterator();
					
				while(it.hasNext()){
					
						TUserLevel userLevel = (TUserLevel) it.next();
						
					// Levels with id -1 are kept out of the tree.
					if (userLevel.getId() != -1) 									

						personNode.getChildren().add(
							new TreeNodeBase("level-document", userLevel
									.getLevelName(), String.valueOf(userLevel
									.getId()), true));

				}
			}
			// The branch node is added even when no levels exist, with no children.
			treeData.getChildren().add(personNode);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
	}

	private void getRoleTreeData(TreeNode treeData)// 得到角色树结构
	{
		Session session = null;
		try {
			session = SessionFactory.currentSession();
			RoleTree roleTree = new RoleTree();
			String rootRole="";
			rootRole=I18NTools.getString("com.calnero.org.role.resource", "tree_org_role");
			String rootStr = "";
			String sqlStr = "from TRole a where a.rid=:rid";
			Query query = session.createQuery(sqlStr);
			query.setLong("rid", 0);
			query.setCacheable(true);
			List result = query.list();

			if (result.size() == 1) {
				Iterator it = result.iterator();

				TRole role = (TRole) it.next();

				rootStr = role.getRname();
			}

			TreeNodeBase personNode = new TreeNodeBase("role-table", rootRole,
					false);

			// Top-level roles are the ones linked under rid 0. Each gets a "role-folder" node with
			// its rid as identifier, expanded by RoleTree.addNextRole before it is attached.
			TRoleRole[] nextRole = roleTree.getNextRole(0);

			TreeNodeBase folderNode_next = null;

			if (nextRole != null) {
				for (int i = 0; i < nextRole.length; i++) {

					folderNode_next = new TreeNodeBase("role-folder",
							nextRole[i].getRole().getRname(), Long
									.toString(nextRole[i].getRole().getRid()),
							false);

					roleTree.addNextRole(folderNode_next, nextRole[i].getRole()
							.getRid());

					personNode.getChildren().add(folderNode_next);
				}
			}

			treeData.getChildren().add(personNode);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			SessionFactory.closeSession();
		}
	}

	/**
	 * Adds the "manager-table" branch: the organization folder, its child organizations, then one
	 * leaf per manager of rootOid itself.
	 */
	private void getManagerTreeData(TreeNode treeData, long rootOid)// 得到管理人树
	{
		Session session = null;
		try {
			session = SessionFactory.currentSession();
			ManagerTree managerTree = new ManagerTree();

			String rootOrg=I18NTools.getString("com.calnero.org.manager.resource", "tree_org_manager");
			String rootStr = "";

			String hql = "from TOrganization a where a.oid=:oid";

			Query query = session.createQuery(hql);
			query.setLong("oid", rootOid);
			query.setCacheable(true);

			List result = query.list();

			if (result.size() == 1) {
				Iterator it = result.iterator();

				TOrganization organization = (TOrganization) it.next();
				rootStr = organization.getOname();
			}

			TreeNodeBase personNode = new TreeNodeBase("manager-table", rootOrg,
					false);

			TreeNodeBase folderNode = new TreeNodeBase("manager-folder",
					rootStr, Long.toString(rootOid), false);

			personNode.getChildren().add(folderNode);

			TreeNodeBase folderNode_next = null;

			// This builds child organization folders in the same way as the organization branch,
			// but with the "manager-folder" type.
			TOrgOrg[] nextOrg = managerTree.getNextOrganization(rootOid);

			if (nextOrg != null) {
				for (int i = 0; i < nextOrg.length; i++) {

					folderNode_next = new TreeNodeBase("manager-folder",
							nextOrg[i].getOrg().getOname(), Long
									.toString(nextOrg[i].getOrg().getOid()),
							false);

					managerTree.addNextOrg(folderNode_next, nextOrg[i]
							.getOrg().getOid());

					folderNode.getChildren().add(folderNode_next);
				}
			}

			// Managers of rootOid become "manager-document" leaves, with the manager name as label
			// and mngId as identifier. They are placed after the child organization folders.
			TManagerOrg[] orgManager = managerTree
					.managerListInOrganization(rootOid);

			if (orgManager != null) {
				for (int j = 0; j < orgManager.length; j++) {
					folderNode.getChildren()
							.add(
									new TreeNodeBase("manager-document",
											orgManager[j].getManager()
													.getMngName(), Long
													.toString(orgManager[j]
															.getManager()
															.getMngId()), true));
				}
			}
			// As in the other helpers, the branch appears only if everything above succeeded.
			treeData.getChildren().add(personNode);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
	}

}
