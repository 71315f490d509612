/*
 * Keeps one Hibernate session per thread on top of one shared Hibernate session factory, built on
 * first use from /hibernate.cfg.xml. currentSession returns the calling thread's session and opens
 * one on the first call. closeSession detaches and closes that session, so the next currentSession
 * call on that thread opens a fresh one. Callers pair the two calls, as CommonTool does in its
 * finally blocks.
 */
package com.calnero.common;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class SessionFactory implements Serializable{

	private static String CONFIG_FILE_LOCATION = "/hibernate.cfg.xml";
	/**
	 * Holds each thread's open session, or nothing before first use and after closeSession.
	 */
	private static final ThreadLocal THREAD_SESSION = new ThreadLocal();
	private static final Configuration CFG = new Configuration();
	private static org.hibernate.SessionFactory sessionFactory;

	public static Session currentSession() throws HibernateException {
		Session session = (Session) THREAD_SESSION.get();

		if (session == null) {
			// Built once: a second thread waits here and then finds the factory the first one built.
			synchronized (CFG) {
				if (sessionFactory == null) {
					try {
						CFG.configure(CONFIG_FILE_LOCATION);
						sessionFactory = CFG.buildSessionFactory();
					
					} catch (Exception e) {
						System.err.println("%%%% Error Creating SessionFactory %%%%");
						e.printStackTrace();
						throw new HibernateException("Error Creating SessionFactory", e);
					}
				}
			}
			session = sessionFactory.openSession();
			THREAD_SESSION.set(session);
		}
		return session;
	}

	public static void closeSession() throws HibernateException {
		Session session = (Session) THREAD_SESSION.get();
		// Cleared before close, so the thread drops the session even if close throws.
		THREAD_SESSION.set(null);
		if (session != null){
			session.close();
		}
	}

	private SessionFactory() {
		
	}
}
