/*
 * Builds the MyFaces tree2 model of the role hierarchy from TRoleRole parent links. getTreeData
 * creates a fixed root node with one labelled node below it, and hangs each role linked under
 * parent id 0 from that node. addNextRole then recurses depth-first through each role's children,
 * and users assigned to id 0 become leaf nodes. Each query helper gets the current session, closes
 * it in finally, and returns null rather than an empty array when nothing matches.
 */
package com.calnero.org.role;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class RoleTree {
	
	Object[][] rootOrg=null;
	/**
	 * Returns the child links of roleId, ordered by role name ascending; the join to the role is
	 * there so the query can sort on its name.
	 */
	public TRoleRole[] getNextRole(long roleId){
		Session session=null;
		session= SessionFactory.currentSession();
		TRoleRole[] roleRole=null;
		try{
			String hql="select t from TRoleRole t left join t.role tr where t.uproleid=:uproleid order by tr.rname asc";
			Query query = session.createQuery(hql);
		    query.setLong("uproleid", roleId);
		    query.setCacheable(true);
		    List result = query.list();
		    if(result.size()>0){
		    	roleRole=new TRoleRole[result.size()];
		    	 int i=0;
		  	     for(Iterator it=result.iterator();it.hasNext();){
		  	    	 TRoleRole trolerole=(TRoleRole)it.next();
		  	    	 roleRole[i]=trolerole;
		  	    	i++;
		  	     }
		    }
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}

		return roleRole;
	}
	
	
	/**
	 * Returns the TRoleUser rows for roleId. Every row has the same rid, so the order clause fixes
	 * no particular order.
	 */
	public TRoleUser[] userListInRole(long roleId){
		Session session=null;
		session= SessionFactory.currentSession();
		TRoleUser[] roleUser=null;
		try{
			String sqlStr="from TRoleUser a where a.rid=:rid order by a.rid";
			Query query = session.createQuery(sqlStr);
		    query.setLong("rid", roleId);
		    query.setCacheable(true);
		    List result = query.list();
		    if(result.size()>0){
		    	roleUser=new TRoleUser[result.size()];
		    	 int i=0;
		  	     for(Iterator it=result.iterator();it.hasNext();){
		  	    	 TRoleUser troleuser=(TRoleUser)it.next();
		  	    	 roleUser[i]=troleuser;
		  	    	i++;
		  	     }
		    }
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}

		return roleUser;
	}
	
	//递归添加下级角色节点
	public void addNextRole(TreeNodeBase fatherFolderNode,long roleId){
		TRoleRole[] nextRole=null;
		TRoleUser[] user=null;
		TreeNodeBase nextfolderNode=null;
		
		// Recursion stops only at roles whose getNextRole result is null, so the links must form a
		// tree. A child named B with rid 9 becomes the non-leaf node ("role-folder", "B", "9").
		nextRole=getNextRole(roleId);
		if(nextRole!=null){
			for (int i=0;i<nextRole.length ;i++ ){
				nextfolderNode=new TreeNodeBase("role-folder",nextRole[i].getRole().getRname(),Long.toString(nextRole[i].getRole().getRid()),false);
				fatherFolderNode.getChildren().add(nextfolderNode);
				addNextRole(nextfolderNode,nextRole[i].getRole().getRid());
			}
		}
	}	

	/**
	 * Node layout: a "folder" root labelled with the localized tree_org_role text, one
	 * "role-folder" node under it, then top-level roles and the users of id 0 under that.
	 */
	public TreeNode getTreeData(){
		Session session=null;
		session= SessionFactory.currentSession();
		TreeNode treeData=null;
		try{
		    String sqlStr="from TRole a where a.rid=:rid";
		    Query query = session.createQuery(sqlStr);
		    query.setLong("rid", 0);
		    query.setCacheable(true);
		    List result = query.list();
		    
			String rootStr=I18NTools.getString("com.calnero.org.role.resource","tree_org_role");
			String rootRole=rootStr;
		    // Only when exactly one TRole has rid 0 does its name label the second node; with zero
		    // or several matches, both nodes keep the localized label.
		    if(result.size()==1){		   		    	
		  	     for(Iterator it=result.iterator();it.hasNext();){
		  	    	 TRole role=(TRole)it.next();
		  	    	 rootStr=role.getRname();		 	    	
		  	     }		      
		    }
			treeData = new TreeNodeBase("folder", rootRole,false);
			TreeNodeBase personNode=new TreeNodeBase("role-folder",rootStr,false);

		    TreeNodeBase folderNode=null;

		    TRoleRole[] nextRole=null;
			// Top-level folders are the children of rid 0, where addRole saves top roles; users are
			// listed under rid 0 too.
			nextRole=getNextRole(0);
			if(nextRole!=null){
				for (int i=0;i<nextRole.length ;i++ ){
					// Top-level roles get type "folder", while deeper roles from addNextRole get
					// "role-folder". Each subtree is filled before its folder is attached.
					folderNode=new TreeNodeBase("folder",nextRole[i].getRole().getRname(),Long.toString(nextRole[i].getRole().getRid()),false);	
					addNextRole(folderNode,nextRole[i].getRole().getRid());
					personNode.getChildren().add(folderNode);
				}
			}
			    TRoleUser[] user=null;
			    user=userListInRole(0);	
			    if(user!=null){
			    	for (int i=0;i<user.length ;i++ ){
			    		// Users become leaf "role-document" nodes whose identifier is the user id
			    		// as text.
			    		personNode.getChildren().add(new TreeNodeBase("role-document",user[i].getUser().getUname(),String.valueOf(user[i].getUser().getUserid()),true));
			    	}
			    }
			    treeData.getChildren().add(personNode);
		}catch (HibernateException e) {
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		return treeData;		
	}

}
