/*
 * Looks up single organization, role, user-level, manager and user records by their numeric key
 * through Hibernate HQL queries, one method per entity type. Every lookup runs the same sequence:
 * take the current session from SessionFactory, run a cacheable query bound to the key, keep the
 * entity only when exactly one row comes back, and close the session in finally. The getters share
 * no state with each other; each writes only its own field, so an instance holds the last value
 * each getter returned.
 */
package com.calnero.org.tree;

import com.calnero.common.SessionFactory;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRole;
import com.calnero.org.user.TUsertable;

import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Each getter stores its result in a field; a lookup that finds no single row, or fails, returns
 * null.
 */
public class BusinessOperation {
	/**
	 * Each field is overwritten by its getter on every call, including with null, so it reflects
	 * only the most recent lookup of that type.
	 */
	private TOrganization organization;
	private TRole role;
	private TUserLevel userLevel;
	private TManager manager;
	private TUsertable user;
	
	public BusinessOperation(){
		
	}
/**
 * 根据子组织id取得子组织对象
 * @param oid  组织id
 * @return 子组织对象
 */	
	public TOrganization getOrganization(long oid) {
		Session session = null;
		// Reset before the query so that a miss or an exception returns null instead of the object
		// found by an earlier call.
		organization = null;
		try {
			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TOrganization where oid=:oid");
			query.setLong("oid", oid);
			// Marks the query cacheable so Hibernate's query cache can serve a repeated lookup, if
			// that cache is enabled in the configuration.
			query.setCacheable(true);
			List result = query.list();
			// Accepting only one row treats a duplicated key, e.g. two rows with oid 7, the same
			// as a missing one.
			if (result.size() == 1) {
				// 根据oid查询取得机构数据
				Iterator it = result.listIterator();
				organization = (TOrganization) it.next();
			}// end if
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			// Runs on success, on a miss and after a caught exception, so the session taken from
			// currentSession is released in each of these cases.
			SessionFactory.closeSession();
		}
		return organization;
	}
/**
 * 根据角色id取得角色
 * @param rid	角色id
 * @return 	角色对象
 */
	public TRole getRole(long rid) {
		Session session = null;
		role = null;
		try {
			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TRole where rid=:rid");
			query.setLong("rid", rid);
			query.setCacheable(true);
			List rs_role = query.list();
			if (rs_role.size() == 1) {
				Iterator it = rs_role.listIterator();
				role = (TRole) it.next();
				}// end if
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return role;
	}
	
	/**
	 * Takes the key as a string and parses it to a long before binding, e.g. "42" binds 42.
	 */
	public TUserLevel getUserLevel(String id) {
		Session session = null;
		userLevel = null;
		try {
			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TUserLevel where id=:id");
			// A non-numeric or null id throws NumberFormatException, which is caught, so the
			// method returns null.
			query.setLong("id", Long.valueOf(id).longValue());
			query.setCacheable(true);
			List rs_userLevel = query.list();
			if (rs_userLevel.size() == 1) {
				Iterator it = rs_userLevel.listIterator();
				userLevel = (TUserLevel) it.next();
				}// end if userlevel
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return userLevel;
	}
	
	public TManager getManager(long mngId) {
		Session session = null;
		manager = null;
		try {
			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TManager where mngId=:mngId");
			query.setLong("mngId", mngId);
			query.setCacheable(true);
			List rs_manager = query.list();
			if (rs_manager.size() == 1) {
				Iterator it = rs_manager.listIterator();
				manager = (TManager) it.next();
				}// end if manager
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return manager;
	}
	
	public TUsertable getUser(long userid){
		Session session = null;
		user = null;
		try {
			session = SessionFactory.currentSession();
			Query query = session
					.createQuery("from TUsertable where userid=:userid");
			query.setLong("userid", userid);
			query.setCacheable(true);
			List rs_user = query.list();
			if (rs_user.size() == 1) {
				Iterator it = rs_user.listIterator();
				user = (TUsertable) it.next();
				}// end if user
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		return user;
	}
	
	public String saveOrg(){
		String indicator="ok";
		return indicator;
	}
}
