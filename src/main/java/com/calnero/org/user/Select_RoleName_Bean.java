package com.calnero.org.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Serializable bean; its static Hibernate session and transaction fields are not opened when the
 * class loads.
 */
public class Select_RoleName_Bean implements Serializable {
	
	private static Session session;
	private static Transaction tx;
	private List  treeuserid = new ArrayList();
	private String participantStr;
    private String strroleid;
    private String strrolename;
   
}
