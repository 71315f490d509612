/*
 * JSF backing bean that adds, renames, deletes and loads roles, using the name and function fields
 * it inherits from TRole as the form values. The role being edited comes from the session map's
 * "nodeObj" entry, and the acting manager's name comes from "loginManager". Each write action
 * opens a Hibernate session and transaction, saves or changes the TRole row and its TRoleRole
 * parent link, commits, writes an operation log entry, and closes the session in finally. A
 * HibernateException is printed and swallowed, so the message object and the "centerpage" outcome
 * are still produced. validateRoleDelete blocks deleting a role that still has child roles or
 * assigned users.
 */
package com.calnero.org.role;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.Messages;
import com.calnero.common.SessionFactory;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;

import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RoleBean extends TRole{
	
	/**
	 * Creates a top-level role: the TRole row is saved first so the TRoleRole link can refer to
	 * it. The link stores parent id 0, which RoleTree lists as top-level folders. Both saves
	 * commit in one transaction.
	 */
	public String addRole(){	//增加角色
		Session session=null;
		Transaction tran=null;
		try{
			session= SessionFactory.currentSession();
			tran=session.beginTransaction();
			TRole trole=new TRole();
			trole.setRname(this.getRname());
			trole.setRfunction(this.getRfunction());
			//保存角色主表
			session.save(trole);

			TRoleRole trolerole=new TRoleRole();
			trolerole.setUproleid(0L); //根角色上级ID为0
			trolerole.setRole(trole);
			session.save(trolerole);
			tran.commit();
			
			//获取管理员当前登录名
		    Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		    // A missing loginManager entry leaves tmanag null, and the next line throws
		    // NullPointerException after the role is already committed; the catch below does not
		    // handle it.
		    TManager tmanag  = (TManager)paraMap.get("loginManager");
			String uname=tmanag.getMngName();
			//获取系统当前时间
		    String curTime=DateTime.getSystemDateTime();
		    CommonTool tool =new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","role_add");
		    // Log entry: localized operation text, manager name, current time, localized subsystem
		    // name, and the fixed category "operate".
		    tool.writeLog(operation,uname,curTime,subsystem,"operate");

		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		
		// Reached even after a caught HibernateException, so the addok message is built whether or
		// not the save succeeded.
		new MessageInfo("tishiinfo","addok","role_add_one.jsf");
		return "centerpage";
	}
	
	/**
	 * Creates a child of the role selected in the tree. The link's parent id is that role's rid:
	 * selecting rid 5 stores uproleid 5, and RoleTree.addNextRole then nests the new role under
	 * it.
	 */
	public String adddownRole(){	//增加下级角色
		Session session=null;
		Transaction tran=null;
		try{
			session= SessionFactory.currentSession();
			tran=session.beginTransaction();
		    TRole trole=new TRole();
			trole.setRname(this.getRname());
			trole.setRfunction(this.getRfunction());
	
			//保存下级角色主表
			session.save(trole);
			
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TRole trole2=(TRole)paraMap.get("nodeObj");
			long rid=trole2.getRid();
			 
			TRoleRole trr=new TRoleRole(); 
			trr.setUproleid(rid);
			trr.setRole(trole);		
	
			session.save(trr);
			tran.commit();
			
			//获取管理员当前登录名
		    TManager tmanag  = (TManager)paraMap.get("loginManager");
			String uname=tmanag.getMngName();
			//获取系统当前时间
		    String curTime=DateTime.getSystemDateTime();
		    CommonTool tool =new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","role_add_two");
		    tool.writeLog(operation,uname,curTime,subsystem,"operate");
			
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		new MessageInfo("tishiinfo","addok","role_right.jsf");
		return "centerpage";
	}
	
	
	/**
	 * The loaded role has no save or update call. tr2 is persistent in this session, so Hibernate
	 * writes the changed name and function when the transaction commits.
	 */
	public String updateRole(){	//修改角色
		Session session=null;
		Transaction tran=null;
		try{
			session= SessionFactory.currentSession();
			tran=session.beginTransaction();
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TRole tr = (TRole)paraMap.get("nodeObj");
			long rid=tr.getRid();
		    TRole tr2=(TRole)session.get(TRole.class,new Long(rid));
			tr2.setRname(this.getRname());	
			tr2.setRfunction(this.getRfunction());
			tran.commit();
			
			//获取管理员当前登录名
		    TManager tmanag  = (TManager)paraMap.get("loginManager");
			String uname=tmanag.getMngName();
			//获取系统当前时间
		    String curTime=DateTime.getSystemDateTime();
		    CommonTool tool =new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","role_update");
		    tool.writeLog(operation,uname,curTime,subsystem,"operate");
			
		    // Gives the session's NodeLinkListener the updated role so it holds the new name, then
		    // puts it back under the same key.
		    NodeLinkListener nlk=(NodeLinkListener)paraMap.get("nodeLinkListener");
		    nlk.setRole(tr2);
		    paraMap.put("nodeLinkListener",nlk);	
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		new MessageInfo("tishiinfo","updateok","role_right.jsf");
		return "centerpage";
	}
	
	/**
	 * Deletes the selected role and the link that makes it a child. Other roles' links to it and
	 * user assignments are not touched here; validateRoleDelete checks for those.
	 */
	public String deleteRole(){	//删除角色
		Session session=null;
		Transaction tran=null;
		try{
			session= SessionFactory.currentSession();
			tran=session.beginTransaction();
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TRole trole = (TRole)paraMap.get("nodeObj");
			long rid=trole.getRid();	//被删除角色id
		  
			Query qu=session.createQuery("from TRoleRole c where c.role.rid=:downroleid");
			qu.setLong("downroleid", rid);
			List list3=qu.list();
			// Takes the first link whose child is this role; addRole and adddownRole each save one
			// such link. An empty result throws IndexOutOfBoundsException, which the catch does
			// not handle.
			TRoleRole trr2=(TRoleRole)list3.get(0);
			TRole trole2=(TRole)session.get(TRole.class,new Long(rid));
			
			// The link refers to the role, so it is deleted before the role itself.
			session.delete(trr2);
			session.delete(trole2);
			tran.commit();
			
			//获取管理员当前登录名
		    TManager tmanag  = (TManager)paraMap.get("loginManager");
			String uname=tmanag.getMngName();
			//获取系统当前时间
		    String curTime=DateTime.getSystemDateTime();
		    CommonTool tool =new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","role_delete");
		    tool.writeLog(operation,uname,curTime,subsystem,"operate");
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		
		new MessageInfo("tishiinfo","deleteok","");
		return "centerpage";
	}
	
	/**
	 * The component and value arguments are ignored, and the check runs only when the request
	 * carries validate=yes; otherwise the validator passes. It fails with role_deleteerr if any
	 * TRoleRole has this rid as uproleid (a child role) or any TRoleUser has this rid.
	 */
	public void validateRoleDelete(FacesContext context,UIComponent component,Object value ){
		//验证从组织树点击过来的链接中传入的参数
		Session session=null;
		try{
			FacesContext facesContext = FacesContext.getCurrentInstance();
			ExternalContext externalContext = facesContext.getExternalContext();

			Map requestParameterMap = externalContext.getRequestParameterMap();
			if(requestParameterMap.get("validate")!=null){
				String state =(String)requestParameterMap.get("validate");
				if(state.equals("yes")){
					session= SessionFactory.currentSession();
				    Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
					TRole trole = (TRole)paraMap.get("nodeObj");
					long rid=trole.getRid();	//被删除角色id
					//该角色是否有下级角色
					Query query = session.createQuery("from TRoleRole c where c.uproleid=:uproleid"); //下级角色列表中有
					query.setLong("uproleid", rid);
					query.setCacheable(true);
					List list=query.list();
					if(list.size()>0){
					    FacesMessage message = Messages.getMessage("com.calnero.org.role.resource.LocalStrings", "role_deleteerr", null);
					    message.setSeverity(FacesMessage.SEVERITY_ERROR);
					    // ValidatorException is not a HibernateException, so it passes the catch
					    // and reaches JSF; finally still closes the session.
					    throw new ValidatorException(message);
					}
					
					Query query2 = session.createQuery("from TRoleUser c where c.rid=:rid"); //人员角色列表中有
					query2.setLong("rid", rid);
					List list2=query2.list();
					if(list2.size()>0){
					    FacesMessage message = Messages.getMessage("com.calnero.org.role.resource.LocalStrings", "role_deleteerr", null);
					    message.setSeverity(FacesMessage.SEVERITY_ERROR);
					    throw new ValidatorException(message);
					}	
				}	
			}
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}

	} 	
	

	public static void main(String[] args) {
	  
	  
	}


	/**
	 * Copies the selected role's stored name and function into this bean, so the fields hold
	 * current values, and returns the "roleUpdate" outcome.
	 */
	public String loadRoleData(){
		Session session=null;
		try{
			session= SessionFactory.currentSession();
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TRole trole = (TRole)paraMap.get("nodeObj");
			TRole role=(TRole)session.get(TRole.class,new Long(trole.getRid()));
			this.setRname(role.getRname());		
			this.setRfunction(role.getRfunction());
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		
		return "roleUpdate";
	}

}
