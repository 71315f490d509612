package com.calnero.org.user;

import com.calnero.common.SessionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Serializable bean whose Hibernate session and transaction are static, so they are opened once
 * when the class loads and shared by every instance.
 */
public class Select_RoleName_Bean implements Serializable {
	
	private static Session session = SessionFactory.currentSession();
	private static Transaction tx = session.beginTransaction();
	private List  treeuserid = new ArrayList();
	private String participantStr;
    private String strroleid;
    private String strrolename;
   
}
