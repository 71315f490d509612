/*
 * Loads every TOrganization at construction into a SelectItem array for a JSF select list. Each
 * item uses the organization's oid as its string value and its oname as its label. On
 * HibernateException the trace is printed and orgs stays null or partly filled. The finally block
 * closes the session either way, and main just builds one instance.
 */
package com.calnero.org;

import com.calnero.common.SessionFactory;
import com.calnero.org.tree.TOrganization;

import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class SelectItemsOfOrgs  

{
    private SelectItem[] orgs;
    public SelectItemsOfOrgs() {
        Session session = null;
        
        try{
            session = SessionFactory.currentSession();
            Query query = session.createQuery("from TOrganization");
            query.setCacheable(true);
            List rs = query.list();
            orgs = new SelectItem[rs.size()];
            
            int k = 0;
            for(Iterator it = rs.iterator();it.hasNext();){
                 TOrganization org=(TOrganization)it.next();
                 orgs[k] = new SelectItem(Long.toString(org.getOid()),org.getOname());
                 k++;
            }
        }catch(HibernateException e){
            e.printStackTrace();   
            
            return;
        }finally{
             SessionFactory.closeSession();
        } 
  
   }

   public SelectItem[] getOrgs() {
            return orgs;
   }

    public void setOrgs(SelectItem[] orgs) {
            this.orgs = orgs;
    }
    
    public static void main(String[] args){
        new SelectItemsOfOrgs();
    }
}
