/*
 * Backs the user management pages. It holds the form fields inherited from TUsertable plus shared
 * page state, and its action methods add, edit, delete, register, reset passwords, log out and
 * reorder users through Hibernate sessions from SessionFactory. Most actions first call
 * getSelectNum, which copies the checked rows of the session's publictablebean into selectedData.
 * They then branch on whether a row is a TUsertable, TRoleUser or TOrgUser to choose both the user
 * and the page to return to. Role picks flow from submitOrg into treeuserid, getParticipantStr
 * turns them into the comma-separated strroleid, and saveUser or updateUser write role rows from
 * that string. loadUserInfo runs before updateUser, since it sets struserid, right and the role
 * string that updateUser reads.
 */
package com.calnero.org.user;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.Messages;
import com.calnero.common.MyListDataModel;
import com.calnero.common.SessionFactory;
import com.calnero.common.tablebean.SelectableObj;
import com.calnero.org.PublicTableBean;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.CheckLogin;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleUser;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Adds to the inherited user fields the page state that the actions share. The methods communicate
 * through these fields, so a value such as strroleid set by one method is read by another later.
 */
public class UserInfoBean extends TUsertable implements Serializable {
    
	private static final long serialVersionUID = 1L;
    /**
     * Comma-joined role names, rebuilt by getParticipantStr from the picked role ids.
     */
    private String participantStr;//角色
    /**
     * Comma-separated role ids such as "3,7". loadUserInfo fills it from the database and
     * getParticipantStr from the picked roles; userRoleAdd and userRoleUpdate split it into one
     * role row per id.
     */
    private String strroleid;//角色id    
    /**
     * Role ids picked on the page, toggled by submitOrg. When it is non-empty, getParticipantStr
     * rebuilds strroleid from it and updateUser rewrites the user's roles.
     */
    private List treeuserid=new ArrayList();    
    /**
     * Set by getRoleName to the names matching strroleid, in the same order.
     */
    private String strrolename;//角色名称
    /**
     * Level id as text, where "-1" or empty means no level. saveUser stores -1 for an empty value,
     * and userLevelUpdate parses it with Long.parseLong.
     */
    private String strlevelname;//岗位    
    private String passwordagain;
    private String password1;
    private String password1agin;
    /**
     * Bound components whose local values the validators read: validateUserPassword compares
     * against pwd, and validatePwdDefaul compares against passwd.
     */
    private UIInput pwd;
    private UIInput pwdagain;
    private UIInput passwdagain;
    private UIInput passwd;
    /**
     * Id of the user being edited. loadUserInfo sets it from the request, and updateUser loads the
     * record by it.
     */
    private long struserid;
    private SelectItem[] userlevellist;//岗位select list
    /**
     * Replaced by getSelectNum with the shared table bean's page list on each call.
     */
    protected DataModel pageList=new MyListDataModel();//List数据容器   
    /**
     * After getSelectNum, keys run from 1 to n in page order. Most actions read key 1 as the
     * single selected row.
     */
    protected Map selectedData = new HashMap();//选中的工作项不重复置入此容器  
    /**
     * Mirrors treeuserid: submitOrg toggles ids in both lists, and getSelectvalue deduplicates
     * this list into selectvalue.
     */
    private List selectvaluelist =new ArrayList();
    private String[] selectvalue ;
    private String depStr;//所属部门
    /**
     * Holds "orgright", "roleright", "levelright" or empty. loadUserInfo sets it from the request,
     * and updateUser and usereditback use it to pick the return page.
     */
    private String right;//页面标识符
    
    public String getRight() {
		return right;
	}
	public void setRight(String right) {
		this.right = right;
	}
	/**用户在页面上所选的角色，去重后重新生成数组值
	 * @return
	 */
	public String[] getSelectvalue() {
		// Duplicates collapse through a HashSet, so the returned order follows the set's iteration
		// rather than the order of picking. With an empty list, the array from the last call or
		// setter is returned unchanged, and that array may still be null.
		if(selectvaluelist.size()>0){			
			Set setuser=new HashSet();
			for(int i=0;i <selectvaluelist.size();i++){
				setuser.add(selectvaluelist.get(i));
			}
			List listtreeuserid=new ArrayList();
			Iterator it=setuser.iterator();  
			while (it.hasNext()) {  
				String str1=(String)it.next();
				listtreeuserid.add(str1);
			}			
			selectvalue =new String[listtreeuserid.size()];				
			// The deduplicated list replaces selectvaluelist, so later toggles in submitOrg find
			// only one copy of each id.
			selectvaluelist=listtreeuserid;
			for(int i=0;i <selectvaluelist.size();i++){
				selectvalue[i]=(selectvaluelist.get(i)).toString();
			}			
		}
		return selectvalue;
	}
	/**选中角色后的角色id
	 * @param selectvalue
	 */
	public void setSelectvalue(String[] selectvalue) {
		this.selectvalue = selectvalue;
	}
	/**多选角色时全部角色id List
	 * @return
	 */
	public List getSelectvaluelist() {		
		return selectvaluelist;
	}
	/**多选角色时全部角色id List
	 * @param selectvaluelist
	 */
	public void setSelectvaluelist(List selectvaluelist) {
		this.selectvaluelist = selectvaluelist;
	}
	/**页面上传递过来的用户id
	 * @return
	 */
	public long getStruserid() {
		return struserid;
	}
	/**
	 * @param struserid
	 */
	public void setStruserid(long struserid) {
		this.struserid = struserid;
	}
	/**用户密码
	 * @return
	 */
	public UIInput getPasswd() {
		return passwd;
	}
	/**用户密码
	 * @param passwd
	 */
	public void setPasswd(UIInput passwd) {
		this.passwd = passwd;
	}
	/**确认密码
	 * @return
	 */
	public UIInput getPasswdagain() {
		return passwdagain;
	}
	/**确认密码
	 * @param passwdagain
	 */
	public void setPasswdagain(UIInput passwdagain) {
		this.passwdagain = passwdagain;
	}
	/**用户密码
	 * @return
	 */
	public UIInput getPwd() {
		return pwd;
	}
	/**用户密码
	 * @param pwd
	 */
	public void setPwd(UIInput pwd) {
		this.pwd = pwd;
	}
	/**确认密码
	 * @return
	 */
	public UIInput getPwdagain() {
		return pwdagain;
	}
	/**确认密码
	 * @param pwdagain
	 */
	public void setPwdagain(UIInput pwdagain) {
		this.pwdagain = pwdagain;
	}
	/**用户信息表l中添加用户信息
     * @return
     */
    public String saveUser(){
    	// Builds a new TUsertable from the form fields, links it to the organization node held in
    	// the session, adds role rows from strroleid, and commits. Hibernate or number parsing
    	// failures roll back and post the failure message; every path returns "centerpage".
    	Session session = null;
        Transaction tx = null; 
        try{  	
        	 session = SessionFactory.currentSession();  	
    		 tx =session.beginTransaction();
    		 TUsertable newUser=new TUsertable();    	
    		 //1、user...
    		 newUser.setUname(this.getUname());//姓名
    		 // Form codes map to stored text: sex "1" becomes 男 and any other code becomes 女.
    		 // Below, marry "1" becomes 未婚 and anything else becomes 已婚. loadUserInfo applies the
    		 // reverse mapping.
    		 if(this.getSex().equals("1")){
    			 newUser.setSex("男");
    		 }else{
    			 newUser.setSex("女");
    		 }    		
    		 newUser.setBirthday(this.getBirthday());//出生日期
    		 newUser.setAge(this.getAge());//年龄
    		 newUser.setPhoto(this.getPhoto());//照一寸相片
    		 newUser.setNpla(this.getNpla());//籍贯        	
    		 newUser.setNation(this.getNation());//名族        	
    		 if(this.getMarry().equals("1")){
    			 newUser.setMarry("未婚");
    		 }else{
    			 newUser.setMarry("已婚");
    		 }
    		 newUser.setHealth(this.getHealth());//健康情况        	
    		 newUser.setEdu(this.getEdu());//学历        	
    		 newUser.setByschool(this.getByschool());//毕业学校        	
    		 newUser.setBydate(this.getBydate());//毕业时间        	
    		 newUser.setSubject(this.getSubject());//所学专业        	
    		 newUser.setId(this.getId());//身份证号        	
    		 newUser.setPhone(this.getPhone());//电话号码        	
    		 newUser.setMtel(this.getMtel());//手机        	
    		 newUser.setBp(this.getBp());//传呼        	
    		 newUser.setEmail(this.getEmail());//邮箱        	
    		 newUser.setMsn(this.getMsn());//msn        	
    		 newUser.setAddress(this.getAddress());//地址
    		 newUser.setPostcode(this.getPostcode());//邮编        	
    		 newUser.setComdate(this.getComdate());//参加工作时间        	
    		 newUser.setTransdate(this.getTransdate());//转正时间        	
    		 newUser.setBio(this.getBio());//个人简介
    		 newUser.setUnote(this.getUnote());//备注
    		 // An empty or null level is stored as -1, the value the "no level" option of
    		 // getUserlevellist carries. A non-numeric value throws NumberFormatException, and the
    		 // catch below rolls the whole save back.
    		 if(strlevelname!="" && strlevelname!=null){
    			 newUser.setLevelnumber(new Long(Long.parseLong(this.getStrlevelname())));
    		 }else{
    			 newUser.setLevelnumber(new Long(-1));
         	}
             //user-end
             
    		 //2、user-organization-user... 
    		 //get selected org id
    		 TOrgUser newOrgUser=new TOrgUser();
    		 // The session map supplies the selected tree node, the logged-in manager and the
    		 // shared table bean used further down.
    		 Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();       
    		 // The organization node chosen in the tree must be in the session as "nodeObj"; its
    		 // oid becomes the oid of the new link row.
    		 TOrganization org=(TOrganization)paraMap.get("nodeObj");    //get the selected node
             long oid=org.getOid();        
    		 //3、
    		 newOrgUser.setOid(oid);    		 
    		 newOrgUser.setUser(newUser);  		 
    		 // The user is saved before the TOrgUser that refers to it. userRoleAdd runs after
    		 // both, so its role rows also refer to an already saved user.
    		 session.save(newUser);
    		 session.save(newOrgUser); 
    		 //user role
    		 userRoleAdd(newUser,session);
    		 if(tx.isActive()) tx.commit(); // a helper above may have committed this session's transaction already	 
 		     // The log entry names the logged-in manager taken from the session's loginManager,
 		     // together with the current system time.
 		     TManager tmanag=(TManager)paraMap.get("loginManager"); 		//get the login user	
 		     String uname=tmanag.getMngName();
 		     String curTime=DateTime.getSystemDateTime();//set the system current time
 		     CommonTool tool=new CommonTool();
 		     String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
 		     String operation=I18NTools.getString("com.calnero.org.resource","user_add");
 		     tool.writeLog(operation,uname,curTime,subsystem, "operate");//infomation
    		 new MessageInfo("tishiinfo","addok","../org/org_right.jsf"); 
    		 // Clearing the shared table bean's pager runs in its own try. A missing table bean is
    		 // then only printed and does not turn the already committed save into a failure.
    		 try{	//public bean set null
     			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
     			ptb.setPager(null);							
     			paraMap.put("publictablebean",ptb);				
 			 }catch(Exception e){
 				e.printStackTrace();
 			 }	
    		 	    		 
        }catch(HibernateException he){
       	 	he.printStackTrace();	       	 
       	 	// tx can be null when getting the session fails. It is also inactive once committed,
       	 	// so rollback runs only on a transaction that is still open.
       	 	if(tx!=null && tx.isActive()) tx.rollback();
       	 	new MessageInfo("tishiinfo","operatefail","../org/org_right.jsf");
        }catch(NumberFormatException ne){
       	 	ne.printStackTrace();	       	 
       	 	if(tx!=null && tx.isActive()) tx.rollback();
       	 	new MessageInfo("tishiinfo","operatefail","../org/org_right.jsf");
        }finally{
			 SessionFactory.closeSession();
		}          
         return "centerpage";
    }
    /**
     * 删除单用户信息
     * @return
     */
    public String deleteUser(){		
		// Deletes each checked row's user together with its organization links and role links
		// through HQL bulk deletes. It logs once per user, then commits and shows the page
		// matching the type of the last row processed.
		Session session = null;
	    Transaction tx = null;
	    try{
		    session = SessionFactory.currentSession();
		    tx = session.beginTransaction();
		    String strflag="";
		    // Refreshes selectedData from the table's checked rows. With none checked, the loop
		    // does nothing, the commit still runs, and the message gets an empty target page.
		    this.getSelectNum();
			 Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
 		     TManager tmanag=(TManager)paraMap.get("loginManager");
 		     String uname=tmanag.getMngName();
 		     String curTime=DateTime.getSystemDateTime();
 		     CommonTool tool=new CommonTool();
 		     String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
 		     String operation=I18NTools.getString("com.calnero.org.resource","user_delete");
 		     // Keys start at 1, matching getSelectNum's numbering.
 		     for(int i=1;i<=selectedData.size();i++){
 	        	  Object obj=selectedData.get(new Integer(i));
 	        	  TUsertable currentUser = null;
 	        	  // The row type tells which list the selection came from. Plain users come from
 	        	  // the level page, TRoleUser rows from the role page and TOrgUser rows from the
 	        	  // organization page, and each sets the page shown afterwards.
 	        	  if(obj instanceof TUsertable){
 	        		  currentUser=(TUsertable)obj;
 	        		  strflag="../level/level_right.jsf";
	        	  }
	        	  if(obj instanceof TRoleUser){
	        		  TRoleUser troleuser=(TRoleUser)obj;  
	        		  currentUser=troleuser.getUser();//get the select user       		  
	        		  strflag="../role/role_right.jsf";
	        	  }
	        	  if(obj instanceof TOrgUser){      		 
	        		  TOrgUser torguser=(TOrgUser)obj;
	        		  currentUser = torguser.getUser();       		  
	        		  strflag="../org/org_right.jsf";
	        	  }
	        	  long userid=currentUser.getUserid();
	        	  //delete user
	              String  hql="delete TUsertable  where userid=:userid";  
	              Query query=session.createQuery(hql);
	              query.setLong("userid", userid);      
	              query.executeUpdate();
	              //delete userOrg
	              String hql2="delete TOrgUser  where userid=:userid";
	              Query query2=session.createQuery(hql2);
	              query2.setLong("userid", userid);
	              query2.executeUpdate();
	              //delete userRole
	        	  String hql6="delete TRoleUser where userid=:userid";
	              Query query6=session.createQuery(hql6);
	              query6.setLong("userid", userid);
	              query6.executeUpdate();      
	              // This writeLog variant is given the open session, unlike the calls in the other
	              // actions.
	              tool.writeLog(operation,uname,curTime,subsystem, "operate",session);
 		     }  		  	      
 		     if(tx.isActive()) tx.commit(); // a helper above may have committed this session's transaction already
 		     try{	//public bean set null
     			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
     			ptb.setPager(null);							
     			paraMap.put("publictablebean",ptb);				
 			 }catch(Exception e){
 				e.printStackTrace();
 			 }
             new MessageInfo("tishiinfo","deleteok",strflag);  	    
		}catch(HibernateException he){
	       	 he.printStackTrace();		       	 
        }finally{
			 SessionFactory.closeSession();
		}	    	
		return "centerpage";
	}    
    /**
     * view the selected user info.
     * @return
     */
	public String loadUserInfo(){
    	// Fills the form from the user named by the "userid" request parameter: the scalar fields,
    	// the level id as text, the role ids and names, and the joined department names. Every
    	// path, including Hibernate and number failures, returns "userEdit".
    	Session session=null;
        try{
        	session = SessionFactory.currentSession();
        	String userid= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("userid").toString();  	
        	//user role operate show area ---from login's user operate
        	FacesContext context=FacesContext.getCurrentInstance();
			ExternalContext externalContext=context.getExternalContext();		
			Map requestParameterMap=externalContext.getRequestParameterMap();
			// right is first reset and then set only from a recognised "right" parameter. Any
			// other value leaves it empty, and updateUser later returns to the level page.
			if(right!=""){
				right="";
			}
			if(requestParameterMap.get("right")!=null){
				String state=(String)requestParameterMap.get("right");			
			    if(state.equals("orgright")){
			    	right="orgright";
			    }else if(state.equals("roleright")){
			    	right="roleright";
			    }else if(state.equals("levelright")){
			    	right="levelright";
			    }				
			}
        	//user role------end--------
           	this.setStruserid(Long.parseLong(userid));
           	//one user     
            TUsertable currentUser = (TUsertable)session.get(TUsertable.class, new Long(userid));
             //copy user info
            this.setUserid(currentUser.getUserid());
            this.setUname(currentUser.getUname());   
            // A null sex or marry leaves the bean's previous value in place. Otherwise 男 becomes
            // "1" and anything else "2", and 未婚 becomes "1" and anything else "2"; these are the
            // codes saveUser and updateUser read back.
            if(currentUser.getSex()!=null){
	            if(currentUser.getSex().equals("男")){
					this.setSex("1");
				}else{
					this.setSex("2");
				}   
            }   	 
            this.setBirthday(currentUser.getBirthday());
            this.setAge(currentUser.getAge());
            this.setPhoto(currentUser.getPhoto());
            this.setNpla(currentUser.getNpla());
            this.setNation(currentUser.getNation());
            if(currentUser.getMarry()!=null){
	            if(currentUser.getMarry().equals("未婚")){
					this.setMarry("1");
				}else{
					this.setMarry("2");
				}
            }   	     		
            this.setHealth(currentUser.getHealth());   	     		
            this.setEdu(currentUser.getEdu());   	     		
            this.setByschool(currentUser.getByschool());   	     		
            this.setBydate(currentUser.getBydate());   	     		
            this.setSubject(currentUser.getSubject());   	     		
            this.setId(currentUser.getId());   	     		
            this.setPhone(currentUser.getPhone());   	     		
            this.setMtel(currentUser.getMtel());   	     		
            this.setBp(currentUser.getBp());   	     		
            this.setEmail(currentUser.getEmail());   	     		
            this.setMsn(currentUser.getMsn());   	     		
            this.setAddress(currentUser.getAddress());   	     		
            this.setPostcode(currentUser.getPostcode());   	     		
            this.setComdate(currentUser.getComdate());   	     		
            this.setTransdate(currentUser.getTransdate());   	     		
            this.setBio(currentUser.getBio());   	     		
            this.setUnote(currentUser.getUnote());
            // A null level shows as "-1", matching the "no level" entry in getUserlevellist.
            if(currentUser.getLevelnumber()==null){
            	this.setStrlevelname((String.valueOf(-1)));
            }else{
	            this.setStrlevelname((String.valueOf(currentUser.getLevelnumber())));		    
            }
          //role
            Query query=session.createQuery("from TRoleUser c where c.user.userid=:userid");
            query.setLong("userid", Long.parseLong(userid));
            query.setCacheable(true);
            List list=query.list();
            strroleid=""; // the field: the user's roles, which updateUser keeps unless others are picked on the edit page
            treeuserid.clear(); // picks left from an earlier page are not this user's
            for(int i=0;i<list.size();i++){
           	 	TRoleUser troleuser=(TRoleUser)list.get(i);          	 
           	 	long roleid=troleuser.getRid();          	 
           	 	if(strroleid.length()==0){
           		 	strroleid=String.valueOf(roleid);
           	 	}else{
           		 	strroleid=new StringBuffer().append(strroleid).append(",").append(String.valueOf(roleid)).toString();
           	 	}
            }           
            //get rolename
            this.getRoleName(strroleid);
          //dep
            session = SessionFactory.currentSession();
            session.clear();
            // Native SQL joins organizations to the user's org links, and {a.*} with addEntity
            // maps each row to a TOrganization.
            String hql="select {a.*} from t_organization a ,t_org_user b where a.oid=b.oid and b.userid=:userid";
            SQLQuery sqlquery=session.createSQLQuery(hql);
            sqlquery.addEntity("a",TOrganization.class);
            sqlquery.setLong("userid", Long.parseLong(userid));           
            List result=sqlquery.list();
            // Department names are joined with commas in query order, so two links give "A,B".
            // With no links the result is an empty string.
            String strdep="";
            for(int i=0;i<result.size();i++){
           	 	TOrganization org=(TOrganization)result.get(i);
           	 	if(strdep.length()==0){
           		 	strdep=org.getOname();
           	 	}else{
           		 	strdep=new StringBuffer().append(strdep).append(",").append(org.getOname()).toString();
           	 	}
            }
            this.setDepStr(strdep);        
        }catch(HibernateException he){
        	 he.printStackTrace();
        	 return "userEdit";
         }catch(NumberFormatException ne){
        	 ne.printStackTrace();
        	 return "userEdit";
         }finally{
 			 SessionFactory.closeSession();
 		 }		  
         return "userEdit";
    }
	/**
	 * update the user info and role.
	 * @return
	 */
	public String updateUser(){  
    	// Copies the form onto the stored user whose id is struserid, rewrites its roles only when
    	// roles were picked, rewrites its level from strlevelname, and commits. It then chooses
    	// the return page from right; struserid and right are the values loadUserInfo set.
    	Session session = null;
        Transaction tx = null;
        try{
        	 session = SessionFactory.currentSession();
			 tx =session.beginTransaction();
        	 long userid=this.getStruserid();      	 
        	 // When no user has that id, the copying, role, level and log steps are skipped and
        	 // nothing is committed, but the table reset and message below still run.
        	 TUsertable currentUser = (TUsertable)session.get(TUsertable.class, new Long(userid));
        	 Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        	 if(currentUser!=null){
        		 currentUser.setUserid(new Long(userid));
        		 currentUser.setUname(this.getUname());        		
        		 // Uses the same code mapping as saveUser: "1" gives 男 or 未婚, and any other code
        		 // gives the other value.
        		 if(this.getSex().equals("1")){
        			 currentUser.setSex("男");
        		 }else{
        			 currentUser.setSex("女");
        		 }
        		 currentUser.setBirthday(this.getBirthday());
        		 currentUser.setAge(this.getAge());
        		 currentUser.setPhoto(this.getPhoto());
                 currentUser.setNpla(this.getNpla());
                 currentUser.setNation(this.getNation());
                 if(this.getMarry().equals("1")){
                	 currentUser.setMarry("未婚");
        		 }else{
        			 currentUser.setMarry("已婚");
        		 }   	     		
                 currentUser.setHealth(this.getHealth());   	     		
                 currentUser.setEdu(this.getEdu());   	     		
                 currentUser.setByschool(this.getByschool());   	     		
                 currentUser.setBydate(this.getBydate());   	     		
                 currentUser.setSubject(this.getSubject());   	     		
                 currentUser.setId(this.getId());   	     		
                 currentUser.setPhone(this.getPhone());   	     		
                 currentUser.setMtel(this.getMtel());   	     		
                 currentUser.setBp(this.getBp());   	     		
                 currentUser.setEmail(this.getEmail());   	     		
                 currentUser.setMsn(this.getMsn());   	     		
                 currentUser.setAddress(this.getAddress());   	     		
                 currentUser.setPostcode(this.getPostcode());   	     		
                 currentUser.setComdate(this.getComdate());   	     		
                 currentUser.setTransdate(this.getTransdate());   	     		
                 currentUser.setBio(this.getBio());   	     		
                 currentUser.setUnote(this.getUnote());		 
        		 if(treeuserid.size()>0) userRoleUpdate(userid,session); // no picks: the user keeps the roles        		 
        		 // userLevelUpdate parses strlevelname. An unparsable value is caught inside it,
        		 // so the level stays unchanged while the other field changes are still committed.
        		 userLevelUpdate(userid,session);
        		 if(tx.isActive()) tx.commit(); // a helper above may have committed this session's transaction already
        		 // The picks are cleared after the commit so they do not carry over into the next
        		 // edit.
        		 if(treeuserid.size()>0){        			
        			 treeuserid.clear();
        		 }
        		 //public bean get uname
	  		     TManager tmanag=(TManager)paraMap.get("loginManager");
	  		     String uname=tmanag.getMngName();
	  		     String curTime=DateTime.getSystemDateTime();//set the system current time
	  		     CommonTool tool=new CommonTool();
	  		     String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
	  		     String operation=I18NTools.getString("com.calnero.org.resource","user_update");
	  		     tool.writeLog(operation,uname,curTime,subsystem, "operate");//infomation
	  		    
		   }		 
           String strname="";
           //public bean set null
			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
			ptb.setPager(null);							
			paraMap.put("publictablebean",ptb);				
		 //------------end------
          if(right.equals("orgright")){
          	strname="../org/org_right.jsf";
          }else if(right.equals("roleright")){
          	strname="../role/role_right.jsf";
          }else{
          	strname="../level/level_right.jsf";
          }
           new MessageInfo("tishiinfo","updateok",strname);
           // strroleid is left null here. loadUserInfo, getParticipantStr, roleclear and
           // useraddclear each set it back to a string.
           strroleid=null;
           
        }catch(HibernateException he){
       	 he.printStackTrace();       	 
        }finally{
			 SessionFactory.closeSession();
		}          
         return "centerpage";
    }
	/**
	 * validate the user name,
	 * @param context
	 * @param component
	 * @param value
	 */
	public void validateUsername(FacesContext context,
            UIComponent component, Object value){
    	// JSF validator that rejects a login name already used by any stored user, by throwing
    	// ValidatorException with the user_loginname message. Hibernate failures are only printed,
    	// and the value then raises no validation error.
    	Session session=null;
       	try{    			
   			String loginname=(String)value;
   			session = SessionFactory.currentSession();   		
   			Query query=session.createQuery("from TUsertable  where username=:username");
            query.setString("username", loginname);          
            List list=query.list();          
            // ValidatorException is not a HibernateException, so it leaves this method after the
            // finally block has closed the session.
            if(list.size()>0){                 	
                FacesMessage message1 = Messages.getMessage("com.calnero.org.user.resource.LocalStrings",
    		              "user_loginname", null);
    	        message1.setSeverity(FacesMessage.SEVERITY_ERROR);			
    	        throw new ValidatorException(message1);          	
            }
        }catch(HibernateException he){
            he.printStackTrace();      	 
        }finally{
 			SessionFactory.closeSession();
 		}   	
		
    }  
	/**
	 * 确认密码验证
	 * @param context
	 * @param component
	 * @param value
	 */
	public void validateUserPassword(FacesContext context,
            UIComponent component, Object value){   	   	   
		
		// The pwd field must be processed before this one so that its local value is set. A null
		// local value raises NullPointerException, which the catch turns into the same
		// register_no_pwd error.
		try{   			
			String strpwd=(String)pwd.getLocalValue();
			String strpwdagain=(String)value;				
			if(!strpwd.equals(strpwdagain)){
                FacesMessage message1 = Messages.getMessage("com.calnero.org.user.resource.LocalStrings",
    		              "register_no_pwd", null);
    	        message1.setSeverity(FacesMessage.SEVERITY_ERROR);			
    	        throw new ValidatorException(message1);          		
			}	
			
        }catch(RuntimeException he){
        	FacesMessage message1 = Messages.getMessage("com.calnero.org.user.resource.LocalStrings",
		              "register_no_pwd", null);
	        message1.setSeverity(FacesMessage.SEVERITY_ERROR);			
	        throw new ValidatorException(message1); 
        }    		
		
    } 
	/**
	 * 注册用户
	 * @return
	 */
	public String addRegister(){		
		// Gives the first checked row's user a login name and the password produced by
		// CheckLogin.closePassword. It then logs and clears the table pager, and returns
		// "registerOk" both on success and on Hibernate failure.
		Session session = null;
	    Transaction tx = null;
	    try{	    	
		    session = SessionFactory.currentSession();
		    tx = session.beginTransaction();
		    this.getSelectNum();
		    // Only the first checked row is used, because getSelectNum numbers rows from 1.
		    Object obj=selectedData.get(new Integer(1));
	        TUsertable currentUser = null;	        		
      	  	if(obj instanceof TUsertable){
      	  		currentUser=(TUsertable)obj;          	
      	  	}
      	  	if(obj instanceof TRoleUser){
      	  		TRoleUser troleuser=(TRoleUser)obj;  
      	  		currentUser=troleuser.getUser();          	
      	  	}
      	  	if(obj instanceof TOrgUser){      		 
      	  		TOrgUser torguser=(TOrgUser)obj;
      	  		currentUser = torguser.getUser();          	
      	  	}
	        CheckLogin checklogin = new CheckLogin();
	        long userid=currentUser.getUserid();
	        //update user
	        String hql="update TUsertable set username=:username,userpassword=:pwd where userid=:userid";	        
	        Query query=session.createQuery(hql);
	        query.setString("username", this.getUsername());
	        // Only the value returned by closePassword is stored, never the raw form input.
	        query.setString("pwd", checklogin.closePassword(this.getUserpassword())); 
	        query.setLong("userid", userid);
	        query.executeUpdate();
	        tx.commit();
	        //public bean get uname
		    Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		    TManager tmanag=(TManager)paraMap.get("loginManager");
		    String uname=tmanag.getMngName();
		    String curTime=DateTime.getSystemDateTime();//set the system current time
		    CommonTool tool=new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","user_register");
		    tool.writeLog(operation,uname,curTime,subsystem, "operate");//infomation
		    //public bean set null
   			try{   			
  			  PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
  			  ptb.setPager(null);							
  			  paraMap.put("publictablebean",ptb);				
   			 }catch(Exception e){
   				e.printStackTrace();
   			 }
	        return "registerOk";
        }catch(HibernateException he){
        	 he.printStackTrace();
        	 return "registerOk";
        }finally{
			 SessionFactory.closeSession();
		}	   
	}
	//用户注册返回
	public String regpageback(){
		// Picks the outcome from the type of the first checked row. The three checks are separate
		// ifs, so a later match would decide; a missing row or a row of another type gives an
		// empty outcome.
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));
	    String strname="";	    	    
		if(obj instanceof TUsertable){
			strname="levelregisterback";          	
		}
	  	if(obj instanceof TRoleUser){
	  		strname="roleregisterback";          	
	  	}
	  	if(obj instanceof TOrgUser){      		 
	  		strname="registerback";        	
	  	}
		return strname;
	}
	//用户返回信息
	public String regback(){
		// With no checked row, the outcome comes from the table bean's list flags: levellist
		// first, then rolelist, then the organization default. Otherwise the row type decides, as
		// in regpageback.
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));
	    String strname="";	  
	    if(obj==null){			
	    	Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();						
			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");
			if(ptb.getStrLevel().equals("levellist")){
				strname="reglevelback";
			}else if(ptb.getStrRole().equals("rolelist")){
				strname="regroleback";
			}else{
				strname="register_ok_back";
			}			
	    }else{	    	    
			if(obj instanceof TUsertable){
				strname="reglevelback";          	
			}
		  	if(obj instanceof TRoleUser){
		  		strname="regroleback";          	
		  	}
		  	if(obj instanceof TOrgUser){      		 
		  		strname="register_ok_back";        	
		  	}
	    }		
		return strname;
	}
	//用户注册返回弹出页面信息
	public  String reginfo(){
		// Prepares the registration popup. It copies the selected user's name into uname, blanks
		// username, and returns the popup outcome for the row's source list.
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));
	    TUsertable currentUser = null;	    	    
	    String strflag="";	    	    
		if(obj instanceof TUsertable){
			currentUser=(TUsertable)obj;
			strflag="levelregister";          	
		}
	  	if(obj instanceof TRoleUser){
	  		TRoleUser troleuser=(TRoleUser)obj;  
	  		currentUser=troleuser.getUser();
	  		strflag="roleregister";          	
	  	}
	  	if(obj instanceof TOrgUser){      		 
	  		TOrgUser torguser=(TOrgUser)obj;
	  		currentUser = torguser.getUser();
	  		strflag="userRegister";        	
	  	}
	  	this.setUname(currentUser.getUname());		    	    
	  	this.setUsername("");
	  	return strflag;
	}
	/**
	 * Returns the user page outcome for the first checked row's source list: level, role or
	 * organization, or empty when no row is checked.
	 */
	public String strpanduan(){
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));	    	    
	    String strflag="";	    	    
		if(obj instanceof TUsertable){
 		  strflag="userlevel";          	
	  	}
	  	if(obj instanceof TRoleUser){	  		
	  		strflag="userrole";          	
	  	}
	  	if(obj instanceof TOrgUser){ 	  		
	  		strflag="userOrgs";        	
	  	}
	  	return strflag;
	}
	/**
	 * Returns the default password page outcome by the first checked row's source list, using the
	 * same type checks as strpanduan.
	 */
	public String strpanduanpwd(){
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));	    	    
	    String strname="";	    
	    if(obj instanceof TUsertable){		
		  strname="leveldefaul";          	
		}
		if(obj instanceof TRoleUser){	  		
		  	strname="roledefaul";          	
		}
		if(obj instanceof TOrgUser){ 	  		
		  	strname="userdefaul";        	
		}		
		return strname;
	}
	public String getPasswordagain() {
		return passwordagain;
	}
	public void setPasswordagain(String passwordagain) {
		this.passwordagain = passwordagain;
	}
	//修改所选用户的密码
	public String userPwd(){
		// Sets the first checked row's user password to closePassword applied to password1. Only
		// password1 is read here.
		Session session = null;
	    Transaction tx = null;
	    try{
		    session = SessionFactory.currentSession();
		    tx = session.beginTransaction();
		    this.getSelectNum();
		    Object obj=selectedData.get(new Integer(1));
	        TUsertable currentUser = null;	        		
      	  	if(obj instanceof TUsertable){
      	  		currentUser=(TUsertable)obj;          	
      	  	}
      	  	if(obj instanceof TRoleUser){
      	  		TRoleUser troleuser=(TRoleUser)obj;  
      	  		currentUser=troleuser.getUser();          	
      	  	}
      	  	if(obj instanceof TOrgUser){
      	  		TOrgUser torguser=(TOrgUser)obj;
      	  		currentUser = torguser.getUser();
      	  	}
	        CheckLogin checklogin = new CheckLogin();
	        long userid=currentUser.getUserid();
	        //update user
	        String hql="update TUsertable set userpassword=:pwd where userid=:userid";	        
	        Query query=session.createQuery(hql);	        
	        query.setString("pwd", checklogin.closePassword(this.getPassword1())); 
	        query.setLong("userid", userid);
	        query.executeUpdate();
	        tx.commit();	       
	        //public bean get uname
		    Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		    TManager tmanag=(TManager)paraMap.get("loginManager");
		    String uname=tmanag.getMngName();
		    String curTime=DateTime.getSystemDateTime();//set the system current time
		    CommonTool tool=new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","user_password");
		    tool.writeLog(operation,uname,curTime,subsystem, "operate");//infomation		   
	        return "password_ok";
        }catch(HibernateException he){
        	 he.printStackTrace();
        	 return "password_ok";
        }finally{
			 SessionFactory.closeSession();
		}	   
	}
	//默认密码用户信息当选择组织信息时或者添加人员信息时
	public String defaultpwdback(){
		// Uses the same selection rules as regback, with the outcomes of the password pages.
		this.getSelectNum();
	    Object obj=selectedData.get(new Integer(1));
	    String strname="";
	    if(obj==null){			
	    	Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();						
			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");
			if(ptb.getStrLevel().equals("levellist")){
				strname="pwdlevelback";
			}else if(ptb.getStrRole().equals("rolelist")){
				strname="pwdroleback";
			}else{
				strname="userpasswordback";
			}			
	    }else{	    	    
			if(obj instanceof TUsertable){
				strname="pwdlevelback";          	
			}
		  	if(obj instanceof TRoleUser){
		  		strname="pwdroleback";          	
		  	}
		  	if(obj instanceof TOrgUser){      		 
		  		strname="userpasswordback";        	
		  	}
	    }		
		return strname;
	}
	/**
	 * Makes the same comparison as validateUserPassword, but against the passwd component. It
	 * catches every Exception, so any failure, including the mismatch itself, ends as the
	 * register_no_pwd error.
	 */
	public void validatePwdDefaul(FacesContext context,
            UIComponent component, Object value){   	 	    	   
		try{    			
			String strpwd=(String)passwd.getLocalValue();
			String strpwdagain=(String)value;				
			if(!strpwd.equals(strpwdagain)){
                FacesMessage message1 = Messages.getMessage("com.calnero.org.user.resource.LocalStrings",
    		              "register_no_pwd", null);
    	        message1.setSeverity(FacesMessage.SEVERITY_ERROR);			
    	        throw new ValidatorException(message1);          		
			}			
        }catch(Exception e){    		    		
        	FacesMessage message1 = Messages.getMessage("com.calnero.org.user.resource.LocalStrings",
		              "register_no_pwd", null);
	        message1.setSeverity(FacesMessage.SEVERITY_ERROR);			
	        throw new ValidatorException(message1);
        }	
    } 
	/**
	 * 注销用户
	 * @return
	 */
	public String logoutUser(){		
		// Clears the first checked row's login name and password by setting both columns to null.
		// The person's record and links stay in place, and the method returns an empty outcome.
		Session session = null;
	    Transaction tx = null;
	    try{
		    session = SessionFactory.currentSession();
		    tx = session.beginTransaction();
		    this.getSelectNum();
		     Object obj=selectedData.get(new Integer(1));
	         TUsertable currentUser = null;
	         if(obj instanceof TUsertable){
	        		currentUser=(TUsertable)obj;        		  
	         }
	        if(obj instanceof TRoleUser){
	        	TRoleUser troleuser=(TRoleUser)obj;  
	        	currentUser=troleuser.getUser();        		
	        }
	        if(obj instanceof TOrgUser){
	        	TOrgUser torguser=(TOrgUser)obj;
	        	currentUser = torguser.getUser();         		
	        }
	        long userid=currentUser.getUserid();
	        //update user
	        String hql="update TUsertable set username=:username,userpassword=:pwd where userid=:userid";	
	        Query query=session.createQuery(hql);
	        query.setString("username", null);
	        query.setString("pwd", null); 
	        query.setLong("userid", userid);
	        query.executeUpdate();
	        tx.commit();	       
	        //public bean get uname
		    Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		    TManager tmanag=(TManager)paraMap.get("loginManager");
		    String uname=tmanag.getMngName();
		    String curTime=DateTime.getSystemDateTime();//set the system current time
		    CommonTool tool=new CommonTool();
		    String subsystem=I18NTools.getString("com.calnero.org.resource","orgDesigner");
		    String operation=I18NTools.getString("com.calnero.org.resource","user_logout");
		    tool.writeLog(operation,uname,curTime,subsystem, "operate");//infomation
		    //public bean set null
   			try{   			
  			  PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
  			  ptb.setPager(null);							
  			  paraMap.put("publictablebean",ptb);				
   			 }catch(Exception e){
   				e.printStackTrace();
   			 }
        }catch(HibernateException he){
       	 he.printStackTrace();       	 
        }finally{
			 SessionFactory.closeSession();
		}	
		return "";
	}
	/**
	 * user up move
	 * @return
	 */
	//  user dragdrop
    public String userMoveUp() {
    	// Moves each checked user one place up within the session's organization node. It swaps
    	// the user references of two TOrgUser rows, while the TOrgUser ids these queries sort by
    	// stay put; the changes are written when the single commit runs.
    	Session session = null;
	    Transaction tx = null;
	    try{
	    	session = SessionFactory.currentSession();
		    tx = session.beginTransaction();
	    	Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
	    	TOrganization org=(TOrganization)paraMap.get("nodeObj");
	        long oid=org.getOid();
		    this.getSelectNum();	   
		    // Rows are handled top to bottom so a block of adjacent checked rows moves up
		    // together. With A,B,C and B,C checked, B swaps with A, then C swaps with A, giving
		    // B,C,A.
		    for(int i=1;i<=selectedData.size();i++){
		    	TUsertable currentUser = null;       	 
		    	// Every checked row must be a TOrgUser. Any other row type makes the cast fail,
		    	// and the outer catch ends the move without a commit.
		    	TOrgUser torguser=(TOrgUser)selectedData.get(new Integer(i));
		    	currentUser = torguser.getUser();         		
		    	long userid=currentUser.getUserid();
		        //select org and user
		    	String hql="from TOrgUser c where c.user.userid=:userid and c.oid=:oid";
		        Query query=session.createQuery(hql);
		        query.setLong("userid", userid );
		        query.setLong("oid", oid);
		        query.setCacheable(true);
		        List list=query.list();
		        // This is the user's link inside the current node, and its id gives its place in
		        // the node's order.
		        TOrgUser torguser1=(TOrgUser)list.get(0);
		        // the entries before this one, nearest first
		        String hql2="from TOrgUser a where a.oid=:oid and a.id<:id order by a.id desc";
		        Query query2=session.createQuery(hql2);
		        query2.setLong("oid", torguser1.getOid());
		        query2.setString("id", torguser1.getId());
		        query2.setCacheable(true);
		        List list2=query2.list();
		        // With an HSQLDB connection, the last element of the descending list is used
		        // instead of the first.
		        String dbServerDriver=session.connection().getClass().getName();	   		
		   		int iIndex=0;
		   		if(dbServerDriver.indexOf("hsqldb")!=-1){
		   			if(list2.size()>0){
		   				iIndex=list2.size()-1;
		   			}
		   		}
		        TOrgUser torguser2=(TOrgUser)list2.get(iIndex);
		        //----------------swap-----------------------
		        torguser1.setUser(torguser2.getUser());
	        	torguser2.setUser(currentUser);
		    }
		    tx.commit();
		        // public bean set null
   			try{   			
  			  PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
  			  ptb.setPager(null);							
  			  paraMap.put("publictablebean",ptb);				
   			 }catch(Exception e){
   				e.printStackTrace();
   			 }
	    }catch(Exception e){
			// nothing to move (e.g. first entry selected)
		}finally{
			SessionFactory.closeSession();
		}	
		return "";		
    }
    // user drag drop
    public String userMoveDown() {
     	// Mirrors userMoveUp: each checked user trades places with the next entry in the same
     	// node.
     	Session session = null;
 	    Transaction tx = null;
 	    try{
 	    	session = SessionFactory.currentSession();
 		    tx = session.beginTransaction();
 	    	Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
 	    	TOrganization org=(TOrganization)paraMap.get("nodeObj");
 	        long oid=org.getOid(); 		    
 		    this.getSelectNum();
 		    // Rows are handled bottom to top so an adjacent block moves down together. With A,B,C
 		    // and A,B checked, B swaps with C, then A swaps with C, giving C,A,B.
 		    for(int i=selectedData.size();i>=1;i--){
 		    	TUsertable currentUser = null;       	 
 		    	TOrgUser torguser=(TOrgUser)selectedData.get(new Integer(i));
 		    	currentUser = torguser.getUser();         		
 		    	long userid=currentUser.getUserid();
 		    	//org and user select
 		    	String hql="from TOrgUser c where c.user.userid=:userid and c.oid=:oid";
 		        Query query=session.createQuery(hql);
 		        query.setLong("userid", userid );
 		        query.setLong("oid", oid);
 		        query.setCacheable(true);
 		        List list=query.list();
 		        // one record
 		        TOrgUser torguser1=(TOrgUser)list.get(0);
 		        // the entries after this one, nearest first
 		        String hql2="from TOrgUser a where a.oid=:oid and a.id>:id order by a.id";
 		        Query query2=session.createQuery(hql2);
 		        query2.setLong("oid", torguser1.getOid());
 		        query2.setString("id", torguser1.getId());
 		        query2.setCacheable(true);
 		        List list2=query2.list();
 		        //one more record
 		        TOrgUser torguser2=(TOrgUser)list2.get(0);                
 		        //-move up down---------------swap-------------------
 		        torguser1.setUser(torguser2.getUser());
	        	torguser2.setUser(currentUser);
             } 		  	      
 		    // A single commit covers all swaps, so one failing row stops every move in this call.
 		    tx.commit();
 		    //public bean set null
   			try{   			
  			  PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");		
  			  ptb.setPager(null);							
  			  paraMap.put("publictablebean",ptb);				
   			 }catch(Exception e){
   				e.printStackTrace();
   			 }
 	    }catch(Exception e){
 			// nothing to move (e.g. last entry selected)
 		}finally{
 			SessionFactory.closeSession();
 		}
 		return "";
    }   
    /**
     * load the user's info for display.
     * @return
     */
    public String getUserInfo(){
    	// Read-only view of the user named by the "userid" request parameter. It copies stored
    	// fields as they are, including the sex and marriage text rather than the form codes and
    	// the stored login name and password, and replaces the identity number with a fixed mask.
    	Session session=null;
        Transaction tx = null;
        try{        	
        	session = SessionFactory.currentSession();  
       	 	tx =session.beginTransaction();
       	    // A non-numeric id makes Long.valueOf throw NumberFormatException, which is caught
       	    // below and returns the same outcome.
       	    String userid= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("userid").toString();  
            TUsertable currentUser = (TUsertable)session.get(TUsertable.class, Long.valueOf(userid));//生成对象             
            //copy user info            
             this.setUserid(currentUser.getUserid());
             this.setUsername(currentUser.getUsername());
             this.setUserpassword(currentUser.getUserpassword());
             this.setUname(currentUser.getUname());        
             this.setSex(currentUser.getSex());       	 
             this.setBirthday(currentUser.getBirthday());
             this.setAge(currentUser.getAge());
             this.setPhoto(currentUser.getPhoto());
             this.setNpla(currentUser.getNpla());
             this.setNation(currentUser.getNation());
             this.setMarry(currentUser.getMarry());           		
             this.setHealth(currentUser.getHealth());            	
             this.setEdu(currentUser.getEdu());            	
             this.setByschool(currentUser.getByschool());            	
             this.setBydate(currentUser.getBydate());            	
             this.setSubject(currentUser.getSubject());
             this.setId("******************");
             this.setPhone(currentUser.getPhone());            	
             this.setMtel(currentUser.getMtel());            	
             this.setBp(currentUser.getBp());            	
             this.setEmail(currentUser.getEmail());            	
             this.setMsn(currentUser.getMsn());            	
             this.setAddress(currentUser.getAddress());            	
             this.setPostcode(currentUser.getPostcode());            	
             this.setComdate(currentUser.getComdate());            	
             this.setTransdate(currentUser.getTransdate());            	
             this.setBio(currentUser.getBio());            	
             this.setUnote(currentUser.getUnote());                
             tx.commit();        	    			
        }catch(HibernateException he){
            he.printStackTrace();
            return "user_info";            
        }catch(NumberFormatException ne){
            ne.printStackTrace();
            return "user_info";            
        }finally{
			SessionFactory.closeSession();
		}       
        return "user_info";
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
	public String getStrrolename() {
		return strrolename;
	}
	public void setStrrolename(String strrolename) {
		this.strrolename = strrolename;
	}
	public List getTreeuserid() {
		return treeuserid;
	}
	public void setTreeuserid(List treeuserid) {
		this.treeuserid = treeuserid;
	}	
	public String getParticipantStr() {
		
		// Getter with side effects. When roles are picked, it deduplicates treeuserid, loads each
		// TRole by id, and rebuilds participantStr (names) and strroleid (ids) in the same order;
		// with no picks it empties both. strroleid reflects the picks only after this getter has
		// run.
		Session session=null;
	    try{    	
	    	session = SessionFactory.currentSession();
	    	if(treeuserid.size()>0){    		
	    		if(participantStr!=""){
		    		participantStr="";
		    	}
		    	if(strroleid!=""){
		    		strroleid="";
		    	}
	    		Set setuser=new HashSet();
	    		for(int i=0;i <treeuserid.size();i++){
	    			setuser.add(treeuserid.get(i));
	    		}
	    		List listtreeuserid=new ArrayList();
	    		Iterator it=setuser.iterator(); 	
	    		while (it.hasNext()) {  
	    			String str1=(String)it.next();
	    			listtreeuserid.add(str1);
	    		}
	    		// The deduplicated list replaces treeuserid, in HashSet iteration order, so picks
	    		// "7","3","7" become two ids in set order.
	    		treeuserid=listtreeuserid;	    		
	    		Iterator it1=treeuserid.iterator();
	    		while(it1.hasNext()){  
	    			// A non-numeric id throws NumberFormatException, which stops the loop and
	    			// keeps the strings built so far.
	    			long rid=Long.parseLong(it1.next().toString());
	    			//one role
		    		TRole trole=(TRole)session.get(TRole.class, new Long(rid)); 
		    		String struname=trole.getRname();
		    		if(participantStr==""){		    		
		    			participantStr=struname;
		    		}else{
		    			participantStr=new StringBuffer().append(participantStr).append(",").append(struname).toString();
		    		}
		    		if(strroleid==""){		    		
		    			strroleid=String.valueOf(rid);
		    		}else{
		    			strroleid=new StringBuffer().append(strroleid).append(",").append(String.valueOf(rid)).toString();
		    		}
	    		}	    		
	    	}else{
		    	if(participantStr!=""){
		    		participantStr="";
		    	}
		    	if(strroleid!=""){
		    		strroleid="";
		    	}
		    }
		}catch(HibernateException he){
			he.printStackTrace();
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		return participantStr;
	}

	public void setParticipantStr(String participantStr) {
		this.participantStr = participantStr;
	}
	
	/**页面多选选中后，后台取值至角色id
	 * @param event
	 */
	public void submitOrg(ValueChangeEvent event){		
		// Only the first element of the new value is used, and it is toggled in both treeuserid
		// and selectvaluelist: removed when already picked, added otherwise. With "3" picked, an
		// event carrying "3" unpicks it and one carrying "5" adds it.
		String[] newValue=(String[])event.getNewValue();		
		if(newValue.length!=0){
			if(treeuserid.contains(newValue[0])){
				treeuserid.remove(newValue[0]); //remove
				selectvaluelist.remove(newValue[0]);
			}else{
				treeuserid.add(newValue[0]);
				selectvaluelist.add(newValue[0]);
			}
		}
	}	
	/**
	 * Replaces the user's role links with one TRoleUser per id in strroleid, inside a transaction
	 * begun on the caller's session. A null strroleid skips both the delete and the inserts, so
	 * existing links stay; an empty one deletes all links and adds none.
	 */
	public void userRoleUpdate(long userid,Session session){
		Transaction tx = null;		
		try{	   		    				
			tx = session.beginTransaction();
			//save user and role
		    List strlead=new ArrayList();
		    int len=0;
		    String strid=strroleid;
		    if(strid!=null){
		        len=strid.length();
			    try{
			    	// split the comma separated ids; the last one is added when no comma is left
			    	for(int i=0;i<len;i++){ 
						// For "3,7,9" the loop yields "3" and then "7". On the third pass indexOf
						// returns -1, substring throws, and the catch adds "9"; len passes always
						// suffice because there are fewer commas than characters.
						String strnew=strid.substring(0,strid.indexOf(','));
						strid=strid.substring(strid.indexOf(',')+1,strid.length());
						strlead.add(strnew);			
					}
			    }catch(Exception e){
			    	strlead.add(strid);
			    }    		
				//delete role
				String hql="delete TRoleUser where userid=:userid";
				Query query=session.createQuery(hql);
				query.setLong("userid", userid );
				query.executeUpdate();
				//user
				TUsertable tusertable=(TUsertable)session.get(TUsertable.class, new Long(userid));
				for(int i=0;i<strlead.size();i++){
					TRoleUser tru=new TRoleUser();
					// A non-numeric id throws NumberFormatException after the delete and any
					// earlier inserts, and the caught exception skips this commit.
					long rid=Long.parseLong(strlead.get(i).toString());
					tru.setRid(rid);
					tru.setUser(tusertable);
					session.save(tru);
				}
		    }
			tx.commit();			
		}catch(HibernateException he){
			he.printStackTrace();
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}
	}
	/**
	 * Resolves comma-separated role ids to their names, joined by commas in the same order, into
	 * strrolename; an empty string gives an empty name list. It closes the current session when
	 * done, so callers holding that session must fetch it again.
	 */
	public void getRoleName(String roleid){
		Session session=null;
		try{	
			session = SessionFactory.currentSession();
		    List strlead=new ArrayList();
		    String strid=roleid;
		    int len=strid.length();
			try{
				for(int i=0;i<len;i++){ 
					String strnew=strid.substring(0,strid.indexOf(','));
					strid=strid.substring(strid.indexOf(',')+1,strid.length());
					strlead.add(strnew);			
				}
		    }catch(Exception e){
		    	strlead.add(strid);
		    }
			String struname="";
			Iterator it=strlead.iterator();	    			
			while(it.hasNext()){  
				long rid=Long.parseLong(it.next().toString());
				TRole trole=(TRole)session.get(TRole.class,new Long(rid));
				if(struname==""){
					struname=trole.getRname();
				}else{
					struname=new StringBuffer().append(struname).append(",").append(trole.getRname()).toString();
				}				
			}
			this.setStrrolename(struname);
		}catch(HibernateException he){			
			he.printStackTrace();
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
	}
	public String getStrroleid() {
		return strroleid;
	}
    /**页面上用户选择的角色所拼的role id
     * @param strroleid
     */
	public void setStrroleid(String strroleid) {
		this.strroleid = strroleid;
	}
	/**
	 * Discards the role picks in treeuserid, selectvaluelist and selectvalue, along with
	 * participantStr and strroleid built from them, and returns an empty outcome.
	 */
	public String roleclear(){
		if(participantStr!=""){
    		participantStr="";
    	}
    	if(strroleid!=""){
    		strroleid="";
    	}
    	// Uses a zero-length array rather than null, so getSelectvalue returns an empty array
    	// until roles are picked again.
    	selectvalue=new String[0];
    	if(selectvaluelist.size()>0){
    		selectvaluelist.clear();
    	}
    	if(treeuserid.size()>0){
    		treeuserid.clear();
    	}
		return "";
	}
	//user level update
	public void userLevelUpdate(long userid,Session session){
		Transaction tx = null;		
		try{	   		    			
			tx = session.beginTransaction();	
			long levelnumber=Long.parseLong(strlevelname);
			//level set
			String hql="update TUsertable set levelnumber=:levelnumber where userid=:userid";		
	        Query query=session.createQuery(hql);
	        query.setLong("levelnumber",levelnumber );
	        query.setLong("userid", userid );
	        query.executeUpdate();			
			tx.commit();			
		}catch(HibernateException he){
			he.printStackTrace();
		}catch(NumberFormatException ne){
			ne.printStackTrace();
		}		
	}
	//user add 保存user时---role save
	public void userRoleAdd(TUsertable tusertable,Session session){		
		try{				
			Transaction tx = session.beginTransaction();
			List strlead=new ArrayList();			
		    String strid=strroleid;
		    int len=strid.length();
		    try{ 
	    	  for(int i=0;i<len;i++){ 
  	               	String strnew=strid.substring(0,strid.indexOf(','));
  	               	strid=strid.substring(strid.indexOf(',')+1,strid.length());
  	               	strlead.add(strnew);			
	    	        }
	    	    }catch(Exception e){
	    		   strlead.add(strid);
	    	    }
	    	    for(int i=0;i<strlead.size();i++){
	    		   TRoleUser  tru=new TRoleUser();
	    		   long rid=Long.parseLong(strlead.get(i).toString());
	    		   tru.setRid(rid);
	    		   tru.setUser(tusertable);
	    		   session.save(tru);
	    	    }
	    	    tx.commit();
		     }catch(HibernateException he){
		    	 throw he; // the caller rolls back and reports it
		     }catch(Exception e){
		    	 e.printStackTrace();
		}			
	}	
	public String getStrlevelname() {
		return strlevelname;
	}
	public void setStrlevelname(String strlevelname) {
		this.strlevelname = strlevelname;
	}	
	public SelectItem[] getUserlevellist() {			
			// Rebuilds the level options on every call: one item per TUserLevel, with the id as
			// value and the name as label, plus a final "no level" item with value "-1". Two
			// levels give three items, the extra one at index 2. With no levels the array is empty
			// and has no "no level" item; a Hibernate failure returns the previous array.
			Session session=null;
		    try{    	
		    	session = SessionFactory.currentSession();
		    	String hql="from TUserLevel";
				Query query=session.createQuery(hql);
				query.setCacheable(true);
				List list=query.list();
				if(list.size()>0){
						userlevellist=new SelectItem[list.size()+1];
						for(int i=0;i<list.size();i++){
							TUserLevel tuserlevel=(TUserLevel)list.get(i);
							userlevellist[i]=new SelectItem(new Long(tuserlevel.getId()).toString(),tuserlevel.getLevelName());
						}
					String nolevel=I18NTools.getString("com.calnero.org.resource","nolevel");
					if(list==null){
						list=new ArrayList();
					}
					userlevellist[list.size()]=new SelectItem(new Long(-1).toString(),nolevel);
				}else{
					userlevellist=new SelectItem[0];	
				}						
			}catch(HibernateException he){
				he.printStackTrace();
			}finally{
				SessionFactory.closeSession();
			}			
			return userlevellist;
	}
	/**岗位（级别）
	 * @param userdeplist
	 */
	public void setUserlevellist(SelectItem[] userdeplist) {
		this.userlevellist = userdeplist;
	}
	//user add page back
	  public String useraddclear(){
		 // Resets the add form to blanks and clears the role picks before the add page opens. Sex
		 // and marry go back to code "1", and the level goes to "-1", the "no level" option.
		 if(participantStr!=""){
	    		participantStr="";
	     }
	     if(strroleid!=""){
	    		strroleid="";
	     } 
	     if(treeuserid.size()>0){
	      	treeuserid.clear();
	     }
	     this.setAddress("");
	     this.setAge("");
	     this.setBio("");
	     this.setBirthday("");
	     this.setBp("");
	     this.setBydate("");
	     this.setByschool("");
	     this.setComdate("");
	     this.setEdu("");
	     this.setEmail("");
	     this.setHealth("");
	     this.setId("");	  
	     this.setMarry("1");
	     this.setSex("1");
	     this.setMtel("");
	     this.setNation("");
	     this.setNpla("");
	     this.setUname("");
	     this.setPhone("");
	     this.setPhoto("");
	     this.setPostcode("");
	     this.setUnote("");
	     this.setUserpassword("");
	     this.setUsername("");
	     this.setPassword1("");
	     this.setPassword1agin("");
	     this.setPasswordagain("");
	     this.setStrlevelname("");
	     this.setStrroleid("");
	     this.setStrrolename("");
	     // This later call leaves the level at "-1", overriding the empty value set a few lines
	     // above.
	     this.setStrlevelname("-1");
	     this.setTransdate("");
	     this.setSubject("");
	     this.setMsn("");
		return "orgUserAdd";	
	}
	  // collects the checked rows of the public table into selectedData, numbered from 1
	  public  int  getSelectNum(){
			// Earlier selections are dropped first, so keys never mix the results of two calls.
			if(selectedData.size()>0){
				selectedData.clear();
			}
			int num=0;
			Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			PublicTableBean ptb =(PublicTableBean)paraMap.get("publictablebean");			
			pageList=ptb.getPageList();	
			num=0;
			// The table's wrapped data must be an ArrayList of SelectableObj. The checked flags
			// decide which rows are kept, so the returned count equals selectedData's size.
			ArrayList list=(ArrayList)pageList.getWrappedData();
			Iterator it=list.iterator();
			while(it.hasNext()){
				SelectableObj model=(SelectableObj)it.next();
				if(model.isIfcheck()){
					num++;
					selectedData.put(new Integer(num), model);
				}
			}			
		   return num;
	  }
	//user info edit has return button
	  public String usereditback(){
		  // Chooses the return target for the edit page. The table bean's list flags win,
		  // levellist before rolelist; then right decides, "levelright" before "roleright"; the
		  // organization edit page is the default.
		  String strname="";
		  new MessageInfo("tishiinfo","updateok",strname);
		  Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();						
			PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");
			if(ptb.getStrLevel().equals("levellist")){
				strname="userlevel";
			}else if(ptb.getStrRole().equals("rolelist")){
				strname="userroleeditback";
			}else if(right.equals("levelright")){
          	strname="userlevel";
		    }else if(right.equals("roleright")){
          	strname="userroleeditback";
		    }else{
			     strname="usereditback";
		    }
		  return strname;
	  }
	  //user password return button
	  public String userpwdback(){
		  // Uses the same selection rules as regback, giving the default password page outcomes.
		  String strname="";
		  this.getSelectNum();
		  Object obj=selectedData.get(new Integer(1));
		  if(obj==null){			
			    	Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();						
					PublicTableBean ptb=(PublicTableBean)paraMap.get("publictablebean");
					if(ptb.getStrLevel().equals("levellist")){
						strname="levelpwddefaul";
					}else if(ptb.getStrRole().equals("rolelist")){
						strname="rolepwddefaul";
					}else{
						strname="userpwddefaul";
					}			
			    }else{	    	    
					if(obj instanceof TUsertable){
						strname="levelpwddefaul";          	
					}
				  	if(obj instanceof TRoleUser){
				  		strname="rolepwddefaul";          	
				  	}
				  	if(obj instanceof TOrgUser){      		 
				  		strname="userpwddefaul";        	
				  	}
			    }		
		  return strname;
	  }
	/**所属部门
	 * @return
	 */
	public String getDepStr() {		
		return depStr;
	}
    /**所属部门
     * @param depStr
     */
    public void setDepStr(String depStr) {
		this.depStr = depStr;
	}
}
