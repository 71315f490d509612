/*
 * Builds role and user-level arrays for one organization. Each method runs an HQL query for
 * distinct ids tied to the organization's users, then loads each entity by id in the same session
 * before closing it. On HibernateException the trace is printed, and the returned array may be
 * null or only partly filled. main runs the level query once and prints how many level numbers
 * came back.
 */
package com.calnero.org;

import com.calnero.common.SessionFactory;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class RoleLevelTreeBean {
	
	public static void main(String[] args){
	
		Session session=null;

		session=SessionFactory.currentSession();
		
			
			Query query=session.createQuery("select distinct o.user.levelnumber from TRoleUser r,TOrgUser o where o.oid=:oid and o.user.userid!=0");
			query.setLong("oid", 2);
			query.setCacheable(true);
			List list=query.list();
			
			System.out.println(list.size());
		
	}
	
	public TRole[] getRoleList(long organizationId){
		Session session=null;
		TRole[] trole=null;
		try{
			session=SessionFactory.currentSession();
			// Selects the distinct role ids of TRoleUser rows whose user also has a TOrgUser row
			// in the organization. Each id is then loaded with one session.get, so an id with no
			// TRole row leaves a null slot.
			Query query=session.createQuery("select distinct r.rid from TRoleUser r,TOrgUser o where o.oid=:oid and o.user.userid=r.user.userid");
			query.setLong("oid", organizationId);
			query.setCacheable(true);
			List listrole=query.list();
			trole=new TRole[listrole.size()];
			
			for(int i=0;i<listrole.size();i++){
				Long rid=new Long(listrole.get(i).toString());
				trole[i]=(TRole)session.get(TRole.class,rid);
				
			}
		}catch(HibernateException e){
			e.printStackTrace();
		}finally{
			 SessionFactory.closeSession();
		}
		return trole;
		
	}
	
	public TUserLevel[] getUserLevelList(long organizationId){
		Session session=null;
		TUserLevel[] tuserlevel=null;
		try{
			session=SessionFactory.currentSession();
			List listlevelnum=new ArrayList();
			Query query=session.createQuery("select distinct o.user.levelnumber from TRoleUser r,TOrgUser o where o.oid=:oid and o.user.userid!=0");
			query.setLong("oid", organizationId);
			query.setCacheable(true);
			List list=query.list();
			// Null and negative level numbers are dropped, so [3, null, -1, 0] keeps 3 and 0. Each
			// kept number is then looked up as a TUserLevel id.
			for(int i=0;i<list.size();i++){
				if(list.get(i)!=null){
					Long levelnum=new Long(list.get(i).toString());
					if(levelnum>=0){
						listlevelnum.add(levelnum);
					}
				}
			}
			
			tuserlevel=new TUserLevel[listlevelnum.size()];
			for(int i=0;i<tuserlevel.length;i++){
				Long levelnum=new Long(listlevelnum.get(i).toString());
				tuserlevel[i]=(TUserLevel)session.get(TUserLevel.class,levelnum);
								
			}
		}catch(HibernateException e){
			e.printStackTrace();
		}finally{
			 SessionFactory.closeSession();
		}
		return tuserlevel;
		
	}
	
}
