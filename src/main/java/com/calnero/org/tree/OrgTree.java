/*
 * Builds MyFaces tree2 node trees of the organization hierarchy from Hibernate data. getTreeData
 * starts at organization 1, and addNextOrg or addNextOrgUser walk the TOrgOrg parent/child links
 * recursively, adding an org-folder node per child organization and then, under each organization,
 * either its role and user-level nodes (addNextOrg) or its member users (addNextOrgUser). The
 * query helpers getNextOrganization, the one-argument userListInOrganization and
 * userListInOrganizationlist each fetch one level of data and call closeSession themselves, so
 * every recursive step calls currentSession and closeSession afresh.
 */
package com.calnero.org.tree;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;
import com.calnero.org.RoleLevelTreeBean;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class OrgTree {

	Object[][] rootOrg = null;

	/**
         * get organization object.
     * @param organizationId
     *            father id
     */

    public TOrgOrg[] getNextOrganization(long organizationId) {
		Session session = null;
		// Get session
		session = SessionFactory.currentSession();
		TOrgOrg[] orgOrg = null;
		try {
			// Selects the TOrgOrg links whose upid is the given parent, i.e. direct children only;
			// ordering by id fixes the order in which sibling folders appear in the tree.
			String sqlStr = "select a  from TOrgOrg a left join a.org ta where a.upid=:upid order by a.id";

			Query query = session.createQuery(sqlStr);
			query.setLong("upid", organizationId);
			query.setCacheable(true);
			List result = query.list();
			// With no children the method returns null rather than an empty array, which is why
			// every caller checks for null before looping.
			if (result.size() > 0) {
				orgOrg = new TOrgOrg[result.size()];
				int i = 0;
				for (Iterator it = result.iterator(); it.hasNext();) {
					TOrgOrg org = (TOrgOrg) it.next();
					orgOrg[i] = org;
					// Reads each child's name here while the session is still open; callers read
					// getOrg().getOname() again after closeSession has run in finally.
					org.getOrg().getOname();
					i++;
				}// end for
			}// end if
		} catch (HibernateException e) {
			// The error is only printed, and the method returns whatever orgOrg holds at that
			// point: null if the query itself failed.
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return orgOrg;
	}

	/**
	 * Construct employee list in employeeOrganization
	 * 
     * @param organizationId
     *            organization id
     * @param session
     *            session
     * @return Nodes in tree. TOrgUser : userid & organizationId
	 */
	public TOrgUser[] userListInOrganization(long organizationId, Session session) {

		// Get session
		session = SessionFactory.currentSession();
		TOrgUser[] orgUser = null;
		try {
			// This overload has no finally block and makes no closeSession call, so the session is
			// left open when it returns.
			String sqlStr = "from TOrgUser a where a.oid=:oid order by a.oid";

			Query query = session.createQuery(sqlStr);
			query.setLong("oid", organizationId);
			query.setCacheable(true);
			List result = query.list();
			// No rows gives null, not an empty array.
			if (result.size() > 0) {
				orgUser = new TOrgUser[result.size()];
				int i = 0;
				for (Iterator it = result.iterator(); it.hasNext();) {
					TOrgUser torgUser = (TOrgUser) it.next();
					orgUser[i] = torgUser;
					i++;
				}// end for
			}// end if
		} catch (HibernateException e) {
			e.printStackTrace();
		}
		return orgUser;
	}

	
	public TOrgUser[] userListInOrganization(long organizationId) {
		Session session = null;
				// Get session
				session = SessionFactory.currentSession();
				TOrgUser[] orgUser = null;
				try {
					// Same query as the two-argument overload; all rows share the one oid, so the
					// order by oid leaves users in the order the database returns them.
					String sqlStr = "from TOrgUser a where a.oid=:oid order by a.oid";
					Query query = session.createQuery(sqlStr);
					query.setLong("oid", organizationId);
					query.setCacheable(true);
					List result = query.list();
					// As above, an organization with no members yields null.
					if (result.size() > 0) {
						orgUser = new TOrgUser[result.size()];
						int i = 0;
						for (Iterator it = result.iterator(); it.hasNext();) {
							TOrgUser torgUser = (TOrgUser) it.next();
							orgUser[i] = torgUser;
							i++;
						}// end for
					}// end if
				} catch (HibernateException e) {
					e.printStackTrace();
				} finally {
					SessionFactory.closeSession();
				}
				return orgUser;
	}
         public List userListInOrganizationlist(long organizationId) {
               Session session = null;
                     // Get session
                     session = SessionFactory.currentSession();
                     // Starts as an empty list rather than null, so callers can test size()
                     // directly, including after a caught exception.
                     List useridlist = new ArrayList();
                     try {
                            // Returns the distinct user ids of members of this organization who
                            // also appear in at least one TRoleUser row, so a member without any
                            // role is left out; e.g. members 3, 4 and 9 of which only 4 has a role
                            // give [4].
                            String sqlStr = "Select distinct tou.user.userid from TOrgUser tou where tou.oid=:oid and tou.user.userid in (select distinct tru.user.userid from TRoleUser tru)";
                            Query query = session.createQuery(sqlStr);
                            query.setLong("oid", organizationId);
                            query.setCacheable(true);
                            List result = query.list();
                            if (result.size() > 0) {
                                   for (int i=0; i<result.size(); i++) {
                                          useridlist.add(result.get(i));
                                   }// end for
                            }// end if
                     } catch (HibernateException e) {
                            e.printStackTrace();
                     } finally {
                            SessionFactory.closeSession();
                     }
                     return useridlist;
    }
         
         /**
          * Runs the query of userListInOrganizationlist for organization 2 and prints only the
          * number of user ids found.
          */
         public static void main(String[] args){

                 Session session = null;
                 session = SessionFactory.currentSession();
                 String sqlStr = "Select distinct tou.user.userid from TOrgUser tou where tou.oid=:oid and tou.user.userid in (select distinct tru.user.userid from TRoleUser tru)";
                 Query query = session.createQuery(sqlStr);
                 query.setLong("oid", 2);
                 query.setCacheable(true);
                 List result = query.list();
                 System.out.println(result.size());
         }

    /**
	 * add next in root node in tree, refresh tree.
	 * 
	 * @param fatherFolderNode
	 *            father node
     * @param organizationId
     *            organization id
	 */
	public void addNextOrg(TreeNodeBase fatherFolderNode, long organizationId) {

		// Organization
		TOrgOrg[] nextOrg = null;
		// TreeNode
		TreeNodeBase nextfolderNode = null;
		
		List useridlist = new ArrayList();
		// Depth-first: each child folder is attached to the parent and filled by a recursive call
		// before the next sibling is handled, so the TOrgOrg links must not form a cycle or the
		// recursion never ends.
		nextOrg = getNextOrganization(organizationId);

		// root organization exist
		if (nextOrg != null) {
			for (int i = 0; i < nextOrg.length; i++) {
				// Child folders are non-leaf nodes whose identifier is the child oid as text, e.g.
				// "12".
				nextfolderNode = new TreeNodeBase("org-folder", nextOrg[i]
						.getOrg().getOname(),
						Long.toString(nextOrg[i].getOrg().getOid()), false);
				fatherFolderNode.getChildren().add(nextfolderNode);
				// according the new oid ,get again Oname
				addNextOrg(nextfolderNode, nextOrg[i].getOrg().getOid());
			}// end for
		}
	     // Role and level nodes for this organization are added after all its child folders, and
	     // only when at least one of its members holds some role.
	     useridlist = userListInOrganizationlist(organizationId);
             RoleLevelTreeBean rltb = new RoleLevelTreeBean();
             if (useridlist.size()>0){
                // role list
                TRole[] trole = null;
                // user level list
                TUserLevel[] tuserlevel = null;
                trole = rltb.getRoleList(organizationId);
                tuserlevel = rltb.getUserLevelList(organizationId);
    
                if (trole != null) {
                       for (int j = 0; j < trole.length; j++) {
                              // Role nodes are leaves whose identifier joins role id and
                              // organization id with a bar, e.g. rid 5 in organization 12 gives
                              // "5|12", so the same role under two organizations gets two distinct
                              // identifiers.
                              fatherFolderNode.getChildren().add(
                                          new TreeNodeBase("role-folder", trole[j].getRname(), String.valueOf(
                                                        new StringBuffer().append(trole[j].getRid()).append("|").append(organizationId)
                                                             .toString()), true));
                       }
                }
    
                if (tuserlevel != null) {
                       for (int j = 0; j < tuserlevel.length; j++) {
                              // User-level nodes use the same "id|oid" identifier form, with node
                              // type level-document.
                              fatherFolderNode.getChildren().add(
                                          new TreeNodeBase("level-document", tuserlevel[j].getLevelName(), String.valueOf(
                                                        new StringBuffer().append(tuserlevel[j].getId()).append("|").append(organizationId)
                                                             .toString()), true));
    
                       }
                }    
         }
    }
	
	// add for the organization's right  增加一对于组织权限的添加显示
	public void addNextOrgUser(TreeNodeBase fatherFolderNode, long organizationId) {

		// Organization
		TOrgOrg[] nextOrg = null;
		// user in organization
		TOrgUser[] user = null;
		// TreeNode
		TreeNodeBase nextfolderNode = null;
		// Same recursion as addNextOrg, but each organization's leaf nodes are its member users
		// instead of roles and levels.
		nextOrg = getNextOrganization(organizationId);

		// root organization exist
		if (nextOrg != null) {
			
			for (int i = 0; i < nextOrg.length; i++) {
				nextfolderNode = new TreeNodeBase("org-folder", nextOrg[i]
						.getOrg().getOname(),
						Long.toString(nextOrg[i].getOrg().getOid()), false);
				fatherFolderNode.getChildren().add(nextfolderNode);
				
				// according the new oid ,get again Oname
				addNextOrgUser(nextfolderNode, nextOrg[i].getOrg().getOid());
			}// end for
		}
		// Users come from the one-argument overload, which includes members without any role,
		// unlike the role check in addNextOrg.
		user = userListInOrganization(organizationId);
		if (user != null) {
			for (int j = 0; j < user.length; j++) {
				// User leaves carry the user id as identifier and the user's name as label.
				fatherFolderNode.getChildren().add(
						new TreeNodeBase("org-document", user[j].getUser().getUname(),
								String.valueOf(user[j].getUser().getUserid()), true));
			}
		}
	}

	// Construct Tree data.

    /**
     * Build Tree reture Root Nodes
     *
     * @return Root Nodes in tree
     */
	public TreeNode getTreeData() {
		TreeNode treeData = null;
		Session session = null;
		try {
			session = SessionFactory.currentSession();
			// TOrganization Oname
			String sqlStr = "from TOrganization a where a.oid=:oid order by a.oname asc";
			Query query = session.createQuery(sqlStr);
			// The tree root is always organization 1.
			query.setLong("oid", 1);
			query.setCacheable(true);
			List result = query.list();

			// The top node is labelled with the localized string tree_org_org from the resource
			// bundle, and rootStr starts as the same text, so the organization node falls back to
			// it when organization 1 is not found as exactly one row.
			String rootStr = I18NTools.getString(
					"com.calnero.org.tree.resource", "tree_org_org");
			String rootOrg = rootStr;
			if (result.size() == 1) {
				// according to oid get the organization data
				Iterator it = result.iterator();
				TOrganization organization = (TOrganization) it.next();
				rootStr = organization.getOname();
			}// end if

			// Built with the three-argument constructor, so neither the top node nor personNode
			// carries an identifier.
			treeData = new TreeNodeBase("folder",rootOrg, false);
			TreeNodeBase personNode = new TreeNodeBase("org-folder", rootStr,
					false);

			// Each child folder of organization 1 is filled by addNextOrg before it is attached to
			// personNode, which gives the same tree as attaching first.
			TOrgOrg[] nextOrg = getNextOrganization(1);
			// organization node
			TreeNodeBase folderNode = null;

			// organization exist
			if (nextOrg != null) {

				for (int i = 0; i < nextOrg.length; i++) {
					folderNode = new TreeNodeBase("org-folder", nextOrg[i]
							.getOrg().getOname(),
							Long.toString(nextOrg[i].getOrg().getOid()), false);
					addNextOrg(folderNode, nextOrg[i].getOrg().getOid());
					personNode.getChildren().add(folderNode);
				}// end for
			}// end if

			// user node
			TOrgUser[] user = userListInOrganization(1);
			// user in organization exist
			if (user != null) {
				// Users of organization 1 appear directly under its node after the child
				// organization folders; organization 1 gets user leaves, while every deeper
				// organization gets role and level nodes from addNextOrg.
				for (int j = 0; j < user.length; j++) {
					personNode.getChildren().add(
							new TreeNodeBase("org-document", user[j].getUser().getUname(),
									String.valueOf(user[j].getUser().getUserid()), true));
				}
			}
			treeData.getChildren().add(personNode);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		// Returns null if the first query throws, since treeData is only created after it; the
		// helpers called later catch their own HibernateExceptions.
		return treeData;
	}


/**
 * Adds only the role and user-level leaves of one organization to the given node, the same block
 * addNextOrg runs after its recursion, without descending into child organizations.
 */
public void addbaserolelevel(TreeNodeBase fatherFolderNode, long organizationId) {
    List useridlist = new ArrayList();
    useridlist = userListInOrganizationlist(organizationId);
    RoleLevelTreeBean rltb = new RoleLevelTreeBean();
            // Skipped entirely when no member of the organization holds a role, regardless of what
            // getRoleList or getUserLevelList would return.
            if (useridlist.size()>0){
                   // role list
                   TRole[] trole = null;
                   // user level list
                   TUserLevel[] tuserlevel = null;
                   trole = rltb.getRoleList(organizationId);
                   tuserlevel = rltb.getUserLevelList(organizationId);
       
                   if (trole != null) {
                          for (int j = 0; j < trole.length; j++) {
                                 fatherFolderNode.getChildren().add(
                                             new TreeNodeBase("role-folder", trole[j].getRname(), String.valueOf(
                                                           new StringBuffer().append(trole[j].getRid()).append("|").append(organizationId)
                                                                .toString()), true));
                          }
                   }
       
                   if (tuserlevel != null) {
                          for (int j = 0; j < tuserlevel.length; j++) {
                                 fatherFolderNode.getChildren().add(
                                             new TreeNodeBase("level-document", tuserlevel[j].getLevelName(), String.valueOf(
                                                           new StringBuffer().append(tuserlevel[j].getId()).append("|").append(organizationId)
                                                                .toString()), true));
       
                          }
                   }    
            }
   }
}
