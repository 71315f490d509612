/*
 * Reads organizations, their users, roles, levels and leaders through Hibernate and assembles them
 * into a tree of this package's TreeNode objects. getTreeData starts at one organization and calls
 * addNextOrg, which recurses down the t_org_org parent-child links. Each organization node holds
 * its user count and leader names, followed by its child organizations and then one node per role
 * and per level found among its direct members, each with a user count. Every query method takes
 * the current session and closes it in its finally block, so the tree methods make several
 * separate lookups for each organization.
 */
package com.calnero.org.draw;

import com.calnero.common.SessionFactory;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class DrawBean {

	/**
	 * Returns a new, empty TOrganization when the query fails with a HibernateException. When no
	 * row matches, get(0) throws an IndexOutOfBoundsException that is not caught here and reaches
	 * the caller after the session is closed.
	 */
	public TOrganization getOrganization(long organizationId) {// 获得组织机构对象
		Session ses = null;
		ses = SessionFactory.currentSession();
		TOrganization result = new TOrganization();
		try {
			String sqlStr = "from TOrganization where oid=:oid";
			Query query = ses.createQuery(sqlStr);
			query.setLong("oid", organizationId);
			result = (TOrganization) query.list().get(0);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			if (ses != null) {
				SessionFactory.closeSession();
			}
		}

		return result;
	}

	public List getNextOrganization(long organizationId) {
		// 查询出id为organizationId的下一层组织
		Session ses = null;
		ses = SessionFactory.currentSession();
		List result = new ArrayList();
		try {

			// t_org_org holds parent-child links, with upid as the parent and downid as the child.
			// This returns the direct children of organizationId, mapped to TOrganization through
			// the tor alias.
			String sqlStr = "select {tor.*} from t_org_org too, t_organization tor where too.downid=tor.oid and too.upid=:upid";
			SQLQuery query = ses.createSQLQuery(sqlStr);
			query.addEntity("tor", TOrganization.class);
			query.setLong("upid", organizationId);
			result = query.list();
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return result;

	}

	public List getRole(long organizationId) {
		// 查询出id为organizationId的组织所包含的角色
		Session ses = null;
		ses = SessionFactory.currentSession();
		List result = new ArrayList();
		try {
			// Roles come only from users linked to this organization in t_org_user, not from its
			// sub-organizations; distinct keeps each role once however many members hold it.
			String sql = "select distinct {tr.*} from t_org_user tou , t_role_user tru ,  t_role tr where tou.userid=tru.userid and tru.rid=tr.rid and tou.oid=:oid";

			SQLQuery query = ses.createSQLQuery(sql);
			query.addEntity("tr", TRole.class);
			query.setLong("oid", organizationId);

			result = query.list();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return result;
	}

	public List getUserLevel(long organizationId) {
		// 查询出id为organizationId的组织所包含的用户等级
		Session ses = null;
		ses = SessionFactory.currentSession();
		List result = new ArrayList();
		try {
			// A user's level is found by matching t_usertable.levelnumber against t_user_level.id,
			// and distinct collapses users who share a level.
			String sql = "select distinct {tul.*} from t_org_user tou , t_usertable tus, t_user_level tul where  tou.userid=tus.userid and tus.levelnumber=tul.id and tou.oid=:oid";
			SQLQuery query = ses.createSQLQuery(sql);
			query.addEntity("tul", TUserLevel.class);
			query.setLong("oid", organizationId);
			result = query.list();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return result;
	}

	public TUsertable getTUser(long userId) {
		// 获得id为userId的用户信息
		Session ses = null;
		ses = SessionFactory.currentSession();
		TUsertable result = new TUsertable();
		try {
			String sqlStr = "from TUsertable a where a.userid=:id";
			Query query = ses.createQuery(sqlStr);
			query.setLong("id", userId);
			query.setCacheable(true);
			// As in getOrganization, a missing user makes get(0) throw past the HibernateException
			// handler.
			result = (TUsertable) query.list().get(0);
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return result;
	}

	public int getOrgUserCount(long organizationId) {
		// 获得id为organizationId的组织中的用户总数
		Session ses = null;
		ses = SessionFactory.currentSession();
		int count = 0;

		try {

			String sql = "select count(*) from TOrgUser where oid=:id";
			Query query = ses.createQuery(sql);
			query.setLong("id", organizationId);
			query.setCacheable(true);
			// The count is read as an Integer and is 0, not an empty list, when the organization
			// has no TOrgUser rows.
			count = ((Integer) query.list().get(0)).intValue();
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return count;
	}

	public int getRoleUserCount(long organizationId, long roleId) {
		// 获得id为organizationId的组织中，符合条件角色Id为roleId的用户总数
		Session ses = null;
		ses = SessionFactory.currentSession();
		int count = 0;
		try {
			// The subquery keeps only users who hold role rid. Counting distinct user ids means a
			// user linked twice to the organization is counted once.
			String sql = "Select count(distinct tou.user.userid) from TOrgUser tou where tou.oid=:oid and tou.user.userid in (select distinct tru.user.userid from TRoleUser tru where tru.rid=:rid)";
			Query query = ses.createQuery(sql);
			query.setLong("oid", organizationId);
			query.setLong("rid", roleId);
			count = ((Integer) query.uniqueResult()).intValue();

		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return count;
	}

	public int getLevelUserCount(long organizationId, long levelnumber) {
		// 获得id为organizationId的组织中，符合条件levelnumber的用户总数
		Session ses = null;
		ses = SessionFactory.currentSession();
		int count = 0;
		try {
			// Here rows are counted without distinct, so a user with several TOrgUser rows for
			// this organization is counted once per row.
			String sql = "select count(*) from TOrgUser to,TUsertable tu where to.user.userid=tu.userid and to.oid=:oid and tu.levelnumber=:levelnumber";
			Query query = ses.createQuery(sql);
			query.setLong("oid", organizationId);
			query.setLong("levelnumber", levelnumber);
			count = ((Integer) query.uniqueResult()).intValue();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return count;
	}

	public String getOrgLeaders(long organizationId) {
		// 获得id为organizationId的组织的负责人集合
		// 例如：lead字段的值为1,2则该组织的负责人为userid为1,2的用户，此方法返回这些用户的用户名所组成的字符串
		Session ses = null;
		ses = SessionFactory.currentSession();
		String struname = "";
		// The organization is loaded before the try, so a failure at this point is not caught by
		// the handlers below.
		TOrganization tor = (TOrganization) ses.get(TOrganization.class,
				new Long(organizationId));
		List strlead = new ArrayList();
		String strid = tor.getLead();

		try {
			if (strid != null) {
				int len = strid.length();
				try {

					// Each pass cuts off the id before the first comma. When no comma is left,
					// indexOf returns -1, substring throws, and the catch keeps the remainder as
					// the last id. For lead "1,2", pass one yields "1" and leaves "2", then pass
					// two throws and "2" is added. An empty lead skips the loop and the method
					// returns "".
					for (int i = 0; i < len; i++) {
						String strnew = strid.substring(0, strid.indexOf(','));
						strid = strid.substring(strid.indexOf(',') + 1, strid
								.length());
						strlead.add(strnew);
					}
				} catch (Exception e) {
					// 最后一个id后没有逗号，截取失败时剩余部分即为最后一个id
					strlead.add(strid);
				}

				// Each id is parsed and its user loaded by primary key, and the names are joined
				// with commas in lead order: users 1 and 2 named A and B give "A,B". A non-numeric
				// id stops the loop through the NumberFormatException handler, and the names
				// gathered so far are returned.
				for (Iterator it = strlead.iterator(); it.hasNext();) {
					long userid = Long.parseLong(it.next().toString());
					TUsertable tusertable = (TUsertable) ses.get(TUsertable.class,
							new Long(userid));

					if (struname == "")
						struname = tusertable.getUname();
					else
						struname = struname + "," + tusertable.getUname();
				}
			}

		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}

		return struname;
	}

	/**
	 * Both branches add role and level nodes in the same way; when child organizations exist, they
	 * are added first, each fully expanded by addNextOrg before the next sibling is read. Any
	 * exception is printed, and the tree built so far is returned, or null if the root itself
	 * failed.
	 */
	public TreeNode getTreeData(long organizationId) {
		TreeNode treeRoot = null;

		try {

			TOrganization org = getOrganization(organizationId);

			int countorg = getOrgUserCount(organizationId);

			// The count covers only the organization's own TOrgUser rows, not those of its
			// sub-organizations.
			treeRoot = new TreeNode(org, countorg, getOrgLeaders(organizationId));

			List nextOrg = getNextOrganization(organizationId);

			if (nextOrg != null && nextOrg.size() > 0) {
				for (int i = 0; i < nextOrg.size(); i++) {

					long oid = ((TOrganization) nextOrg.get(i)).getOid();

					int count = getOrgUserCount(oid);

					String users = getOrgLeaders(oid);

					TreeNode childNode = new TreeNode(nextOrg.get(i), count,
							users);

					treeRoot.addChildren(childNode);

					addNextOrg(childNode, oid);

				}

				// Role and level nodes use the two-argument TreeNode constructor, which takes no
				// leader names.
				List trole = getRole(organizationId);

				if (trole != null && trole.size() > 0) {

					for (int j = 0; j < trole.size(); j++) {

						int count = getRoleUserCount(organizationId, ((TRole) trole
								.get(j)).getRid());

						TreeNode childNode = new TreeNode(trole.get(j), count);

						treeRoot.addChildren(childNode);
					}
				}

				List tuserlevel = getUserLevel(organizationId);
				if (tuserlevel != null && tuserlevel.size() > 0) {

					for (int j = 0; j < tuserlevel.size(); j++) {

						int count = getLevelUserCount(organizationId,
								((TUserLevel) tuserlevel.get(j))
										.getId());

						TreeNode childNode = new TreeNode(
								tuserlevel.get(j), count);

						treeRoot.addChildren(childNode);
					}
				}
			} else {
				List trole = getRole(organizationId);

				if (trole != null && trole.size() > 0) {

					for (int j = 0; j < trole.size(); j++) {

						int count = getRoleUserCount(organizationId, ((TRole) trole
								.get(j)).getRid());

						TreeNode childNode = new TreeNode(trole.get(j), count);

						treeRoot.addChildren(childNode);
					}
				}

				List tuserlevel = getUserLevel(organizationId);
				if (tuserlevel != null && tuserlevel.size() > 0) {

					for (int j = 0; j < tuserlevel.size(); j++) {

						int count = getLevelUserCount(organizationId,
								((TUserLevel) tuserlevel.get(j))
										.getId());

						TreeNode childNode = new TreeNode(
								tuserlevel.get(j), count);

						treeRoot.addChildren(childNode);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return treeRoot;

	}

	/**
	 * Fills fatherNode as getTreeData fills the root, depth first. For a chain A>B>C, it adds B
	 * under A and C under B, then adds the role and level nodes of C, then those of B, then those
	 * of A.
	 */
	public void addNextOrg(TreeNode fatherNode, long organizationId) {

		// 为fatherNode添加子结点

		try {

			List nextOrg = getNextOrganization(organizationId);

			if (nextOrg != null && nextOrg.size() > 0) {

				for (int i = 0; i < nextOrg.size(); i++) {

					long oid = ((TOrganization) nextOrg.get(i)).getOid();

					int count = getOrgUserCount(oid);

					String users = getOrgLeaders(oid);

					TreeNode childNode = new TreeNode(nextOrg.get(i), count,
							users);

					fatherNode.addChildren(childNode);

					addNextOrg(childNode, oid);
				}

				List trole = getRole(organizationId);

				if (trole != null && trole.size() > 0) {

					for (int j = 0; j < trole.size(); j++) {

						int count = getRoleUserCount(organizationId, ((TRole) trole
								.get(j)).getRid());

						TreeNode cNode = new TreeNode(trole.get(j), count);

						fatherNode.addChildren(cNode);
					}
				}

				List tuserlevel = getUserLevel(organizationId);

				if (tuserlevel != null && tuserlevel.size() > 0) {

					for (int j = 0; j < tuserlevel.size(); j++) {

						int count = getLevelUserCount(organizationId,
								((TUserLevel) tuserlevel.get(j))
										.getId());

						TreeNode childNode = new TreeNode(
								tuserlevel.get(j), count);

						fatherNode.addChildren(childNode);
					}
				}

			} else {
				List trole = getRole(organizationId);

				if (trole != null && trole.size() > 0) {

					for (int j = 0; j < trole.size(); j++) {

						int count = getRoleUserCount(organizationId, ((TRole) trole
								.get(j)).getRid());
						TreeNode childNode = new TreeNode(trole.get(j), count);
						fatherNode.addChildren(childNode);
					}
				}

				List tuserlevel = getUserLevel(organizationId);

				if (tuserlevel != null && tuserlevel.size() > 0) {

					for (int j = 0; j < tuserlevel.size(); j++) {

						int count = getLevelUserCount(organizationId,
								((TUserLevel) tuserlevel.get(j))
										.getId());
						TreeNode childNode = new TreeNode(
								tuserlevel.get(j), count);
						fatherNode.addChildren(childNode);
					}
				}

			}
		} catch (Exception e) {
			// The error is printed, and nodes already attached to fatherNode stay in place.
			e.printStackTrace();
		}
	}
}
