/*
 * Backs the manager pages with JSF actions and validators that add a manager, change a manager's
 * password and delete a manager through Hibernate. The session map provides the context: "nodeObj"
 * holds the selected tree object and "loginManager" holds the logged-in manager. Each write action
 * takes the session from SessionFactory.currentSession(), begins a transaction, commits and closes
 * the session in finally. Most actions then write an operation log and queue a MessageInfo before
 * returning a navigation outcome. The validators run in the JSF validation phase before these
 * actions, checking name uniqueness, the repeated password and delete permission.
 */
package com.calnero.org.manager;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.Messages;
import com.calnero.common.SessionFactory;
import com.calnero.org.tree.TOrganization;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class TManagerBean extends TManager implements Serializable {

	/**
	 * Confirmation password entered on the form; addmanager and updatemanager store its
	 * closePassword result.
	 */
	private String passwordagain;
	private UIInput newNameInput;
    private String password1agin;
    private String password1;
    /**
     * Bound to the first password field so validatePassword can read its local value while the
     * second field is validated.
     */
    private UIInput pwd;
    private UIInput pwdagain;
    private UICommand ucommand;


    /**
     * The session and transaction are opened before the try, so a failure there escapes the
     * HibernateException catch and the finally.
     */
    public String addmanager(){
    	Session session = null;
    	Transaction tran = null;
    	session = SessionFactory.currentSession();
		tran = session.beginTransaction();
    	try {
    		Map paraMap = FacesContext.getCurrentInstance()
                     .getExternalContext().getSessionMap();
          
    		// Here "nodeObj" must be a TOrganization; its oid becomes the new manager's link row.
    		TOrganization torganization = (TOrganization) paraMap.get("nodeObj");
            TManager tmanager = new TManager();
            
                tmanager.setMngName(this.getMngName());
                CheckLogin checklogin = new CheckLogin();
                tmanager.setMngPassword(checklogin.closePassword(this.getPasswordagain()));
               
                tmanager.setMngNote(this.getMngNote());
            // The manager is saved before the link row so that the link's manager reference points
            // to a persisted object.
            session.save(tmanager);
            
            TManagerOrg tmanagerorg = new TManagerOrg();
            tmanagerorg.setOid(torganization.getOid());
            tmanagerorg.setManager(tmanager);
    	    
            session.save(tmanagerorg);
            
            tran.commit();
    		// The log is written only after a successful commit, and it is credited to the
    		// logged-in manager's name.
    		TManager tmanag = (TManager)paraMap.get("loginManager");
    		String uname = tmanag.getMngName();
    		String curTime = DateTime.getSystemDateTime();
    		CommonTool tool = new CommonTool();
    		String subsystem = I18NTools.getString("com.calnero.org.resource",
            		"orgDesigner");
    		String operation = I18NTools.getString("com.calnero.org.resource",
            		"manager_add");
    	   	tool.writeLog(operation, uname, curTime, subsystem, "operate");
    	} catch (HibernateException e) {
    		
    		e.printStackTrace();
    	} finally {
    		SessionFactory.closeSession();
    	}
    	// Reached both after success and after a caught HibernateException, so "addok" is queued
    	// either way.
    	new MessageInfo("tishiinfo", "addok","org_manager_right.jsf");
    		return "centerpage";
    }
 
    /**
     * Blanks the name and note so the add form opens empty, then returns to "orgManagerAdd".
     */
    public String clearInfo(){
    	if(this.getMngName() != ""){
    		this.setMngName("");
    			}
    	if(this.getMngNote() != ""){
    		this.setMngNote("");
				}
		return "orgManagerAdd";
    }
 //点击管理员得到管理员的备注
	@SuppressWarnings("unchecked")
	public String loadManager() {//点击管理员得到当前树节点管理员
		try {
			Map paraMap = FacesContext.getCurrentInstance()
			.getExternalContext().getSessionMap();
			// Here "nodeObj" is cast to TManager, not TOrganization; any failure, such as a wrong
			// type, is caught and the outcome stays "managerLink".
			TManager tmanager = (TManager)paraMap.get("nodeObj");
				//取得管理员备注信息
				this.setMngNote(tmanager.getMngNote());
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
	return "managerLink";
	}
	
//	修改管理员密码
	public String  updatemanager(){
		Session session = null;
		Transaction tran = null;
		try {
			session = SessionFactory.currentSession();
			tran = session.beginTransaction();
			Map paraMap = FacesContext.getCurrentInstance()
			.getExternalContext().getSessionMap();
			TManager tmanager = (TManager)paraMap.get("nodeObj");
			CheckLogin checklogin = new CheckLogin();
					// Reloads the manager by id inside this session, so the password change to the
					// managed entity is flushed on commit without an explicit update.
					TManager tm = (TManager)session.get(TManager.class, new Long(tmanager.getMngId()));
					tm.setMngPassword(checklogin.closePassword(this.getPasswordagain()));
					tran.commit();
		} catch (Exception e) {
			
			e.printStackTrace();
		
		} finally {
			SessionFactory.closeSession();
		}
		new MessageInfo("tishiinfo", "updateok",
				"manager_user_right.jsf");
		
	return "centerpage";
	}
//	删除管理员
	@SuppressWarnings("unchecked")
	public String deleteManager(){
		Session session = null;
		Transaction tran = null;
		session = SessionFactory.currentSession();
		tran = session.beginTransaction();
		
		Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		TManager tm = (TManager)paraMap.get("loginManager");
		long tmid = tm.getMngId();
		
    	TManager tmanager = (TManager)paraMap.get("nodeObj");
    	long tmanagerid = tmanager.getMngId();
		
		if(tmid != -10 && tmid != 1){
			// The session is closed before each early return because a transaction was already
			// begun.
			SessionFactory.closeSession();
			new MessageInfo("tishiinfo", "deletenoman",
					"manager_user_right.jsf");
			return "centerpage";
		}else{
			
    		if(tmanagerid == -10 || tmanagerid == 1){
    			SessionFactory.closeSession();
    			new MessageInfo("tishiinfo", "delete_man_err", "manager_user_right.jsf");
    			return "centerpage";
    		}
    		
    			try {//得到要删除管理员的信息
    		    	String hql = "from TManagerOrg c where c.manager.mngId=:mngId";
    				Query query = session.createQuery(hql);
    				query.setLong("mngId", tmanagerid);
    				query.setCacheable(true);
    				List list = query.list();
    				// Takes the first link row for this manager; an empty result throws
    				// IndexOutOfBoundsException, which the HibernateException catch does not
    				// handle, though finally still closes the session.
    				TManagerOrg tmano = (TManagerOrg)list.get(0);
    				
    				TManager tma = (TManager)session.get(TManager.class, new Long(tmanagerid));
//    删除管理员时，分两步
    				session.delete(tmano);

    				session.delete(tma);
    				tran.commit();
    	    		TManager tmanag = (TManager)paraMap.get("loginManager");
    	    		String uname = tmanag.getMngName();
    	    		String curTime = DateTime.getSystemDateTime();
    	    		CommonTool tool = new CommonTool();
    	    		String subsystem = I18NTools.getString("com.calnero.org.resource",
    	            		"orgDesigner");
    	    		String operation = I18NTools.getString("com.calnero.org.resource",
    	            		"manager_delete");
    	    	   	tool.writeLog(operation, uname, curTime, subsystem, "operate");
    			
    			}catch (HibernateException e) {
    				
    				e.printStackTrace();
    			} finally {
    				SessionFactory.closeSession();
    			}
    			new MessageInfo("tishiinfo", "deleteok", "");
    	 		return "centerpage";
		}
		
		
	}
	
	/**
	 * Sets the selected manager's password from password1, not passwordagain, logs
	 * "manager_update" and queues no MessageInfo.
	 */
	public String userPwd(){
		Session session = null;
		Transaction tran = null;
		
		try {
			session = SessionFactory.currentSession();
			tran = session.beginTransaction();
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TManager tm = (TManager)paraMap.get("nodeObj");
			long managerid = tm.getMngId();
			TManager tmanager = (TManager)session.get(TManager.class, new Long(managerid));
			
			CheckLogin checklogin = new CheckLogin();
			tmanager.setMngPassword(checklogin.closePassword(this.getPassword1()));
			tran.commit();
    		TManager tmanag = (TManager)paraMap.get("loginManager");
    		String uname = tmanag.getMngName();
    		String curTime = DateTime.getSystemDateTime();
    		CommonTool tool = new CommonTool();
    		String subsystem = I18NTools.getString("com.calnero.org.resource",
            		"orgDesigner");
    		String operation = I18NTools.getString("com.calnero.org.resource",
            		"manager_update");
    	   	tool.writeLog(operation, uname, curTime, subsystem, "operate");
			
		} catch (HibernateException e) {
			
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}
		
		return "manager_password";
	}
    
    public String getPasswordagain() {
		return passwordagain;
	}

	public void setPasswordagain(String passwordagain) {
		this.passwordagain = passwordagain;
	}

	public String getPassword1() {
		return password1;
	}

	public void setPassword1(String password1) {
		this.password1 = password1;
	}

	public String getPassword1agin() {
		return password1agin;
	}

	public void setPassword1agin(String password1agin) {
		this.password1agin = password1agin;
	}

		//管理员名称是否存在
	public void validateManagerName(FacesContext context, UIComponent component, Object value){
			Session session=null;
			
			try {
				session = SessionFactory.currentSession();
				String name = (String)value;
				String hql = "from TManager where mngName=:mngName";
				Query query = session.createQuery(hql);
				query.setString("mngName",name);
				if(query.list().size()>0){
					FacesMessage message = Messages.getMessage(
						"com.calnero.org.manager.resource.LocalStrings",
						"manager_name_no", null);
					message.setSeverity(FacesMessage.SEVERITY_ERROR);
					throw new ValidatorException(message);
				}
			} catch (HibernateException e) {
				
				e.printStackTrace();
			} finally {
				
			 	SessionFactory.closeSession();
			
			}
    	
     }
 //两次输入的密码是否相同
   	public void validatePassword(FacesContext context, UIComponent component, Object value){
   		try {
			// Compares the first field's local value with the value being validated; "abc" against
			// "abd" fails with "manager_pwd_no".
			String strpwd = (String)pwd.getLocalValue();
			String strpwdagain = (String)value;
			if(!strpwd.equals(strpwdagain)){
				FacesMessage message = Messages.getMessage(
						"com.calnero.org.manager.resource.LocalStrings",
						"manager_pwd_no", null);
				message.setSeverity(FacesMessage.SEVERITY_ERROR);
				throw new ValidatorException(message);
			}
			
		} catch (Exception e) {
			FacesMessage message = Messages.getMessage(
					"com.calnero.org.manager.resource.LocalStrings",
					"manager_pwd_no", null);
			message.setSeverity(FacesMessage.SEVERITY_ERROR);
			throw new ValidatorException(message);
		}
   		
   	}
   	@SuppressWarnings("unchecked")
   	public void validateDelete(FacesContext context, UIComponent component, Object value){
		try {
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TManager tm = (TManager)paraMap.get("loginManager");
			// A missing "loginManager" or "nodeObj" entry causes a NullPointerException, which the
			// HibernateException catch does not handle.
			long tmid = tm.getMngId();
			
	    	TManager tmanager = (TManager)paraMap.get("nodeObj");
	    	long tmanagerid = tmanager.getMngId();
			
			if(tmid != -10 && tmid != 1){
				FacesMessage message = Messages.getMessage(
						"com.calnero.org.manager.resource.LocalStrings",
						"managerdeletenoinfo", null);
				message.setSeverity(FacesMessage.SEVERITY_ERROR);
				throw new ValidatorException(message);
			}else{
				
	    		if(tmanagerid == -10 || tmanagerid == 1){
    	    		FacesMessage message = Messages.getMessage(
    						"com.calnero.org.manager.resource.LocalStrings",
    						"delete_error", null);
    				message.setSeverity(FacesMessage.SEVERITY_ERROR);
    				throw new ValidatorException(message);
	    		}
	    	}
		} catch (HibernateException e) {
			e.printStackTrace();
		}
   	}
    	//    	管理员名称输入框
		public UIInput getNewNameInput() {
			return newNameInput;
		}

		public void setNewNameInput(UIInput newNameInput) {
			this.newNameInput = newNameInput;
		}
//		两次输入的密码
		public UIInput getPwd() {
			return pwd;
		}

		public void setPwd(UIInput pwd) {
			this.pwd = pwd;
		}

		public UIInput getPwdagain() {
			return pwdagain;
		}

		public void setPwdagain(UIInput pwdagain) {
			this.pwdagain = pwdagain;
		}

		public UICommand getUcommand() {
			return ucommand;
		}

		public void setUcommand(UICommand ucommand) {
			this.ucommand = ucommand;
		}

	
    
}
