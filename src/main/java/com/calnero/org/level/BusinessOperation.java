/*
 * Runs the basic create and delete operations on user-level rows through Hibernate, each inside
 * its own transaction on the session from SessionFactory.currentSession(). Every method rolls back
 * when a step throws and rethrows the exception to the caller. addUserLevel also closes the
 * session in finally. main seeds four sample levels.
 */
package com.calnero.org.level;

import com.calnero.common.SessionFactory;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BusinessOperation {
    public static SessionFactory sessionFactory;

	public BusinessOperation(){

	}

	public void addUserLevel(TUserLevel userLevel) throws Exception{
		Session session = SessionFactory.currentSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			session.save(userLevel);
			tx.commit();
		} catch (Exception e) {
			if (tx!=null) tx.rollback();
			throw e;
		}finally {
	         SessionFactory.closeSession();
	    }

	}

	public void deleteOneUserLevel(String levelName) throws Exception{
		Session session = SessionFactory.currentSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			// Bulk HQL delete by name: every row with a matching levelName is removed, so
			// duplicates all go, and no match is not an error.
			String hql = "delete TUserLevel where levelName = ?";
			Query query = session.createQuery(hql);
			query.setString(0, levelName);
			query.executeUpdate();
			tx.commit();
		} catch (Exception e) {
			if (tx!=null) tx.rollback();
			throw e;
		}
	}

	public void deleteAllUserLevel() throws Exception{
		Session session = SessionFactory.currentSession();
		Transaction tx = null;
		try {
			tx = session.beginTransaction();
			String hql = "delete TUserLevel";
			Query query = session.createQuery(hql);
			query.executeUpdate();
			tx.commit();
		} catch (Exception e) {
			if (tx!=null) tx.rollback();
			throw e;
		}
	}

	public static void main(String[] args) throws Exception {
        BusinessOperation bs = new BusinessOperation();
        // Inserts L5 to L8 with numbers 5 to 8 and notes no5 to no8, one transaction per row.
        for (int i = 5;i < 9;i++){
        	  TUserLevel userLevel = new TUserLevel();
              userLevel.setLevelName("L"+i);
              userLevel.setLevelNumber(i);
              userLevel.setLevelNote("no"+i);
              bs.addUserLevel(userLevel);
          }
    }

}
