/*
 * Lets a manager pick users from an organization tree and make them the members of the user level
 * stored in the session under nodeObj. getTreeData builds the tree from the manager's
 * organization. submitOrg collects the ids clicked in it into treeuserid, and userAdd merges them
 * into the userlistbox array. userdelete and userclear remove entries, and levelUserAdd writes the
 * box to the database. Until levelUserAdd commits, every edit lives only in userlistbox, and
 * getUserlistbox with strinfo=add reloads the box from the users already assigned to the level.
 */
package com.calnero.org.level;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.SessionFactory;
import com.calnero.org.PublicTableBean;
import com.calnero.org.manager.TManager;
import com.calnero.org.manager.TManagerOrg;
import com.calnero.org.tree.OrgTree;
import com.calnero.org.tree.TOrgOrg;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LevelUserAddBean implements Serializable{

	/**
	 * Current contents of the box: each value is a user id as a String and each label is the user
	 * name. It is null until getUserlistbox loads it or a setter fills it, and userdelete, userAdd
	 * and levelUserAdd index it directly.
	 */
	private SelectItem[] userlistbox;
	/**
	 * Ids selected in the box, read by userdelete to pick the entries to remove. They are compared
	 * with equals against the box values, so they must be Strings in the same form.
	 */
	private ArrayList userlistid;
	/**
	 * Working lists filled by userAdd, kept in step with userlistboxlable below: position i of
	 * both lists describes the same box entry.
	 */
	private List userlistboxvalue=new ArrayList();
	private List userlistboxlable=new ArrayList(); 
	/**
	 * Ids picked in the tree, appended by submitOrg. getTreeData, userdelete and userAdd clear it,
	 * so picks count only until the next of those calls.
	 */
	private List treeuserid=new ArrayList();
	
	public List getTreeuserid() {
		return treeuserid;
	}
	public void setTreeuserid(List treeuserid) {
		this.treeuserid = treeuserid;
	}
	public List getUserlistboxlable() {
		return userlistboxlable;
	}
	public void setUserlistboxlable(List userlistboxlable) {
		this.userlistboxlable = userlistboxlable;
	}
	public List getUserlistboxvalue() {
		return userlistboxvalue;
	}
	public void setUserlistboxvalue(List userlistboxvalue) {
		this.userlistboxvalue = userlistboxvalue;
	}

	//-------------------Tree--------------
	
	public TreeModel getTreeData(){
		// Builds a new model on each call: a root node, then one folder for the manager's
		// organization. A failure while querying is printed, and the model still wraps whatever
		// nodes were added before the failure.
		TreeModel model=null;
		 Session session = null;
	       try{
	           TreeNode treeData=null;
	           Map paraMap = FacesContext.getCurrentInstance()
	     	      .getExternalContext().getSessionMap();
	             try{
	            	 // Each rebuild discards the ids collected by submitOrg so far.
	            	 if(treeuserid.size()>0){
	            		 treeuserid.clear();
	            	 }
	            	 String rootStr = I18NTools.getString(
		    					"com.calnero.org.resource", "tree_org_org");
		    		 treeData=new TreeNodeBase("user-table",rootStr,false);
		    	     // root organization of the logged-in manager, 1 if none is assigned
		    	     long rootOid = 1;
		    	     TManager tm = (TManager) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("loginManager");
		    	     long mngId = tm.getMngId();
		    	     session = SessionFactory.currentSession();
		    	     String sqlStr = "from TManagerOrg a where a.manager=:mngId";         
		    	     Query query = session.createQuery(sqlStr);
		    	     query.setLong("mngId", mngId);
		    	     query.setCacheable(true);
		    	     List result = query.list();
		    	     // Only a single manager-organization row is used; several rows keep rootOid
		    	     // at 1, just as no row does.
		    	     if(result.size()==1){
		    	    	 for(Iterator it = result.iterator();it.hasNext();){
								TManagerOrg managerorg = (TManagerOrg) it.next();
								if(managerorg!=null)
									rootOid = managerorg.getOid();
							}
		    	     }
		    	     getOrgTreeData(treeData,rootOid);	    									
	             }catch(Exception e){
	         		e.printStackTrace();
	             }finally{
	                   SessionFactory.closeSession();
	             }
	           model=new TreeModelBase(treeData);
	           // The treeState kept in the session is applied to the new model so the earlier
	           // expansion state carries over; if applying it fails, the error is only printed and
	           // the model is returned without it.
	           if(paraMap.containsKey("treeState")){
				    TreeState state=(TreeState)paraMap.get("treeState");					    
				    try{
				    	model.setTreeState(state);
				    }catch(Exception exp){
				    	exp.printStackTrace();
				    }
			   }	    	   
	       }catch(Exception e){
	    	   e.printStackTrace();
	       }
	       return model;
	}
	
	/**
	 * Adds one folder for organization rootOid under treeData. It holds that organization's child
	 * folders, each filled by OrgTree.addNextOrgUser, and its users as leaf nodes whose identifier
	 * is the user id.
	 */
	private void getOrgTreeData(TreeNode treeData,long rootOid){
  
	  	 Session session = null;	    
	    	session = SessionFactory.currentSession();
	    	try{
	    		OrgTree orgTree = new OrgTree();
	    		// If no organization matches rootOid, the folder is still added with an empty label.
	    		String rootStr = "";
	    		
	    		   String sqlStr = "from TOrganization a where a.oid=:oid";         
		    	     Query query = session.createQuery(sqlStr);
		    	     query.setLong("oid", rootOid);
		    	     query.setCacheable(true);
		    	     List result = query.list();
		    	     if(result.size()==1){
		    	    	 for(Iterator it = result.iterator();it.hasNext();){
		    	    		TOrganization organization = (TOrganization)it.next();
							rootStr = organization.getOname();
						}
								    	     
		    	     }	    		
		    	TreeNodeBase folderNode = new TreeNodeBase("org-folder", rootStr, Long.toString(rootOid), false);
		    	treeData.getChildren().add(folderNode);
		    	
		    			
	    		
	    		TreeNodeBase folderNode_next = null;		        	
	            // Only direct child organizations are added here, each filled by addNextOrgUser. A
	            // null array from either OrgTree call adds nothing.
	            TOrgOrg[] nextOrg = orgTree.getNextOrganization(rootOid);	              
	            if (nextOrg != null) {
	                for (int i = 0; i < nextOrg.length; i++) {
	                	folderNode_next = new TreeNodeBase("org-folder",
	                			nextOrg[i].getOrg().getOname(), Long.toString(nextOrg[i].getOrg()
	                					.getOid()), false);
	                	orgTree.addNextOrgUser(folderNode_next, nextOrg[i].getOrg().getOid());
	                	folderNode.getChildren().add(folderNode_next);
	                }
	            }	  
	            TOrgUser[] orgUser = orgTree.userListInOrganization(rootOid);
	            if(orgUser!=null){	           	
	                for (int j = 0; j < orgUser.length; j++) {	    
	                	folderNode.getChildren().add(
	                			new TreeNodeBase("org-document", orgUser[j].getUser().getUname(),
	                					String.valueOf(orgUser[j].getUser().getUserid()),
	                					true));
					}
	            }

	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}finally{
	    		// getTreeData's finally calls closeSession again, which does nothing once this has run.
	    		SessionFactory.closeSession();	
	    	} 

	}
	//---------------Tree--------------------
	
	public SelectItem[] getUserlistbox(){
		
		// With request parameter strinfo=add, the box is reloaded from the database on every call.
		// With nouseradd, any other value or no parameter, the cached array is returned as it
		// stands, possibly null.
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		Map requestParameterMap = externalContext.getRequestParameterMap();
		if(requestParameterMap.get("strinfo")!=null){
			String state = (String) requestParameterMap.get("strinfo");
		if (state.equals("nouseradd")) {
		    	return userlistbox;
		    }
		    else if (state.equals("add"))  {   			
		try {
			Session session = null;    
			session = SessionFactory.currentSession();
			Map paraMap = FacesContext.getCurrentInstance()
			  .getExternalContext().getSessionMap();
	        TUserLevel tuserlevel = (TUserLevel)paraMap.get("nodeObj");
			// The filter compares levelnumber with the level's id, not its levelNumber.
			// levelUserAdd writes the id the same way.
			Query query=session.createQuery("from TUsertable c where c.levelnumber=:levelnumber");
			query.setLong("levelnumber",tuserlevel.getId());
			query.setCacheable(true);
			List list = query.list();		
				// The array is replaced by one sized to the query result, so the box shows exactly
				// the users now stored for this level, and any unsaved edits are dropped.
				userlistbox=new SelectItem[list.size()];
			        for(int i=0;i<list.size();i++){
			            TUsertable tusertable = (TUsertable)list.get(i);
			            userlistbox[i]=new SelectItem(tusertable.getUserid().toString(),tusertable.getUname());	 				                         				 
							}				
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						SessionFactory.closeSession();			
					}        
		          }
		return userlistbox;
		}
		return userlistbox;
	}
	
	/**
	 * Removes the box entries whose values appear in userlistid, then clears the tree picks. Any
	 * exception, such as a non-numeric or unknown id, is printed and leaves the box as it was,
	 * because the new array is set only at the end.
	 */
	public String userdelete() {   	 	
   	 Session session = null;   
   	 	session = SessionFactory.currentSession();   	 	
   	 	try{   	 		 
   	 		 List userlist = getUserlistid();
   	 		 List userlistlable = new ArrayList();
   	 		 List value = new ArrayList();
   	 		 List lable = new ArrayList();
   	 		 for (int i=0;i<userlistbox.length;i++){
   		 		 value.add(userlistbox[i].getValue());
   		 		 lable.add(userlistbox[i].getLabel());
   		 	 }
   	 		 for (int i=0;i<userlist.size();i++){  
   	 			 long id = Long.parseLong(userlist.get(i).toString());
	   	 		 TUsertable tusertable = (TUsertable)session.get(TUsertable.class,new Long(id));
	   	 		 userlistlable.add(tusertable.getUname());
	   	 	 }               
   	 		 // Example: box values 3, 5, 7 with selection 5. At i=1 the match removes 5, i drops
   	 		 // to 0, and the loop resumes at 1 with 7, leaving 3 and 7 with their labels.
   	 		 for (int i=0;i<value.size();i++){            		 
   		 		 for (int j=0;j<userlist.size();j++){
   		 			 if(value.get(i).equals(userlist.get(j)))
   		 	          {
   		 		 		 value.remove(i);
   		 		 		 lable.remove(i);
   		 		 		 // re-check the element that moved into position i
   		 		 		 i--;
   		 		 		 break;
   		 		 	     }
   		 	     }
   		 	 }
   	 		 // value and lable still line up, because each removal took the same index from both
   	 		 // lists.
   	 		 SelectItem[] newbox=new SelectItem[value.size()];
   	 		 for (int i=0;i<value.size();i++){
   		   		 newbox[i]=new SelectItem(value.get(i).toString(),lable.get(i).toString());   		 		  
   		  	 }
   	 		setUserlistbox(newbox);	 
   	 		if(treeuserid.size()>0){
   				treeuserid.clear();
   			}
		   }catch(Exception e){
			   e.printStackTrace();
			   return "";
		   }finally{
			   SessionFactory.closeSession();
		   }
			 
	 	return "";
	}
	   /**
	    * Empties the listed box in memory. No database change happens until levelUserAdd runs.
	    */
	   public String userclear(){
		  SelectItem[] userclear=new SelectItem[0];
		  setUserlistbox(userclear);
		  return "";
	   }
	   
		public void submitOrg(ValueChangeEvent event){
			// Called when the tree selection changes. Only the first selected id is kept, an empty
			// selection adds nothing, and repeated ids are left for userAdd to drop.
			String[] newValue = (String[]) event.getNewValue();
			if(newValue.length!=0){
				treeuserid.add(newValue[0]);
			}			
		}
		
		/**
		 * Appends the users picked in the tree to the listed box, skipping ids already listed. The
		 * result is kept only in memory until levelUserAdd saves it.
		 */
		public String userAdd() {		    
	 		    Session session = null;
	 		   try{ 	 	 		   
		 		   // The working lists start from the current box, so new users are appended after
		 		   // the existing entries.
		 		   if(userlistboxvalue.size()>0){
		 			   userlistboxvalue.clear();
		 		   }
		 		   if(userlistboxlable.size()>0){
		 			   userlistboxlable.clear();
		 		   }
		 		   for (int i=0;i<userlistbox.length;i++){
			 		   userlistboxvalue.add(userlistbox[i].getValue());		 		   
			 		   userlistboxlable.add(userlistbox[i].getLabel());
			 	   }
			 			   		 			
					session = SessionFactory.currentSession();
					// drop duplicate selections from the tree
					Set setuser=new HashSet();	   
					 for (int i=0;i<treeuserid.size();i++){
						 setuser.add(treeuserid.get(i));
					 }
					 List listtreeuserid=new ArrayList();	   		
			   		 // A HashSet keeps no insertion order, so new users are appended in the set's
			   		 // iteration order, not in the order they were clicked.
			   		 for (Iterator it = setuser.iterator(); it.hasNext();){
					      String   str1=(String)it.next();
					      listtreeuserid.add(str1);					     
				     }
			   		 treeuserid=listtreeuserid;
			   		 // Drops tree picks already in the box. Because the set made each id unique,
			   		 // at most one pick can match a box value, so skipping the element that slides
			   		 // into position j after a removal loses nothing. Example: box 3 with picks 5
			   		 // and 3 leaves only 5 to append.
			   		 for (int i=0;i<userlistbox.length;i++){
			   			 for (int j=0;j<treeuserid.size();j++){
			   				 if(userlistbox[i].getValue().equals(treeuserid.get(j))){
			   					treeuserid.remove(j); 		 
			   				 }
			   			 }
			   		 }
			   		 // Each remaining id is looked up for its name. A non-numeric id goes to the
			   		 // NumberFormatException handler before the box is changed.
			   		 for (int i=0;i<treeuserid.size();i++){  
			   			 long id = Long.parseLong(treeuserid.get(i).toString());
			   			 TUsertable tusertable = (TUsertable)session.get(TUsertable.class,new Long(id));
			   			  		
			   			 // New entries store a Long id while existing ones hold the String values
			   			 // of the SelectItems. The loop below converts both with toString, so the box
			   			 // gets uniform String values.
			   			 userlistboxvalue.add(tusertable.getUserid());
				    	 userlistboxlable.add(tusertable.getUname());
				  	 }
			   		 		
			   	 		 SelectItem[] newlistbox=new SelectItem[userlistboxvalue.size()];
			   	 		 for (int i=0;i<userlistboxvalue.size();i++){
			   	   			 newlistbox[i]=new SelectItem(userlistboxvalue.get(i).toString(),userlistboxlable.get(i).toString());   		 		  
			   	    	 }
			   	 		setUserlistbox(newlistbox);	 
			   	 		if(treeuserid.size()>0){
			   				treeuserid.clear();
			   			}
	 		   }catch(HibernateException e){
	 			   e.printStackTrace();
	 			    return "";
	 		   }catch(NumberFormatException e){
	 			   e.printStackTrace();
	 			   return "";
	 		   }finally {
					SessionFactory.closeSession();
				} 			
		  	 	return "";
	 	}

		/**
		 * Writes the box as the level's member list in one transaction. It returns centerpage on
		 * success and on failure, with a saveok or operatefail message aimed at level_right.jsf.
		 */
		public String levelUserAdd() {			
		    Session session = null;
		    Transaction tx=null;
			try {		
					session = SessionFactory.currentSession();
					tx = session.beginTransaction();
					
	 	    	 	Map paraMap = FacesContext.getCurrentInstance()
	    			    .getExternalContext().getSessionMap();
	        	 	TUserLevel tuserlevel = (TUserLevel)paraMap.get("nodeObj");
	        	 	long levelnumber = tuserlevel.getId();
	        	 	// detach all current users of the level, then assign the listed ones
	        		Query query=session.createQuery("update TUsertable set levelnumber=:levelnumber1 where levelnumber=:levelnumber2"); 	                    
		            // Example: level id 4 holds users 1 and 2, and the box lists 2 and 9. The
		            // first update sets users 1 and 2 to -1, and the loop sets users 2 and 9 to 4,
		            // so user 1 ends at -1.
		            query.setLong("levelnumber1", -1);
		            query.setLong("levelnumber2", levelnumber);
		            query.executeUpdate();
		            
		            for (int i=0;i<userlistbox.length;i++){
		            	 long id = Long.parseLong(userlistbox[i].getValue().toString());
		            	 Query qq2=session.createQuery("update TUsertable set levelnumber=:levelnumber1 where userid=:userid"); 	                    
		 	            qq2.setLong("levelnumber1",levelnumber);
		 	            qq2.setLong("userid", id);
		 	            qq2.executeUpdate();
		            }
		            // The log entry and the page refresh below run only after a successful commit.
		            // On a Hibernate or number error the transaction is rolled back and the failure
		            // message is shown.
		            tx.commit();

					// After the commit, the operation is logged under the manager's name, and a
					// new PublicTableBean holding the level user list is stored in the session as
					// publictablebean.
					TManager tmanag = (TManager) paraMap.get("loginManager");
					String uname = tmanag.getMngName();
					String curTime = DateTime.getSystemDateTime();
				    CommonTool tool = new CommonTool();
				    String subsystem = I18NTools.getString(
					"com.calnero.org.resource", "orgDesigner");
				    String operation = I18NTools.getString(
							"com.calnero.org.resource", "level_user");					
				    tool.writeLog(operation,uname,curTime,subsystem,"operate");						    
					new MessageInfo("tishiinfo", "saveok",
								"level_right.jsf");
						PublicTableBean ptb = new PublicTableBean(); 
						ptb.getleveluserlist();
						ptb.getPageList();
				    	ptb.setStrLevel("levellist");
						
						paraMap.put("publictablebean",ptb);
		        
				} catch (HibernateException e) {
					e.printStackTrace();
					if (tx != null && tx.isActive()) {
						tx.rollback();
					}
					new MessageInfo("tishiinfo", "operatefail", "level_right.jsf");
					return "centerpage";
				}catch(NumberFormatException e){
					e.printStackTrace();
					if (tx != null && tx.isActive()) {
						tx.rollback();
					}
					new MessageInfo("tishiinfo", "operatefail", "level_right.jsf");
					return "centerpage";
				}finally {
					SessionFactory.closeSession();
				}      
		        return "centerpage";
		  	 	
		}
		
	    public void setUserlistbox(SelectItem[] userlistbox) {
		        this.userlistbox = userlistbox;
	    }
	    public ArrayList getUserlistid() {
		        return userlistid;
	    }
	    public void setUserlistid(ArrayList userlistid) {
		        this.userlistid = userlistid;
	    }
	   
}
