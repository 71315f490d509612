/*
 * Builds the MyFaces tree2 model of organizations and their managers. getTreeData creates a fixed
 * top node and a folder for organization 1, then expands each child organization through
 * addNextOrg, which recurses down the TOrgOrg upid links. The two query helpers fetch the child
 * links and the manager links for one organization id, and each one opens the current Hibernate
 * session and closes it in its finally block.
 */
package com.calnero.org.manager;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;
import com.calnero.org.tree.TOrgOrg;
import com.calnero.org.tree.TOrganization;

import java.util.Iterator;
import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class ManagerTree{
	Object[][] rootOrg = null;
	
	/**
	 * Returns the link rows whose upid is the given id, or null (not an empty array) when there
	 * are none or the query throws. Callers test for null.
	 */
	public TOrgOrg[] getNextOrganization(long organizationId){
		Session session = null;
		session = SessionFactory.currentSession();
		TOrgOrg[] orgOrg = null;
		try{
			String sqlStr = "from TOrgOrg a where a.upid=:upid order by a.upid";
			Query query = session.createQuery (sqlStr);
			query.setLong("upid", organizationId);
			query.setCacheable(true);          
			List result = query.list();
			if (result.size()>0){
        		orgOrg = new TOrgOrg[result.size()];
		        int i = 0;
		        Iterator it = result.iterator();
		        while (it.hasNext()) {
		        	TOrgOrg org = (TOrgOrg)it.next ();
		            orgOrg[i] = org;
		            i++;
					}	
	         }
		}catch(Exception e){
		  e.printStackTrace ();
		}finally{
			SessionFactory.closeSession();
		}
		return orgOrg;
	}
	/**
	 * Works the same way as getNextOrganization, but for TManagerOrg rows whose oid is the given
	 * id, and returns null when none are found.
	 */
	public TManagerOrg[] managerListInOrganization(long organizationId){
		Session session = null;
		session = SessionFactory.currentSession();
		TManagerOrg[] orgManager = null ;
		try{
	       String hql = "from TManagerOrg a where a.oid=:oid order by a.oid";
	       Query query = session.createQuery (hql);
	       query.setLong("oid", organizationId);
	       query.setCacheable(true);          
	       List result = query.list();
	       if(result.size()>0){
	          orgManager = new TManagerOrg[result.size()];
	   	       int i = 0;
	   	       Iterator it = result.iterator();
	   	       while(it.hasNext())
	   	       {
	   	        	TManagerOrg torgManager =(TManagerOrg)it.next ();
	   	            orgManager[i]= torgManager;
	   	        	i++;
	   	        }
          }
		}catch(Exception e){
		  e.printStackTrace ();
		}finally{
			SessionFactory.closeSession();
		}
		return orgManager;
	}
	
	/**
	 * Adds one non-leaf folder per child organization under the given node and fills each one
	 * depth-first, then adds one leaf per manager of this organization, so folders come before
	 * managers among the children. Node identifiers are the oid or mngId as text. The upid links
	 * must not loop, or the recursion never ends.
	 */
	public void addNextOrg(TreeNodeBase fatherFolderNode,long organizationId){
		TOrgOrg[] nextOrg = null;
		TManagerOrg[] manager = null;
		TreeNodeBase nextfolderNode = null;
		nextOrg = this.getNextOrganization(organizationId);
		if(nextOrg!=null){
			for(int i = 0; i < nextOrg.length; i++){
				nextfolderNode = new TreeNodeBase("manager-folder",nextOrg[i].getOrg().getOname(),Long.toString(nextOrg[i].getOrg().getOid()),false);
				 fatherFolderNode.getChildren().add(nextfolderNode);
				addNextOrg(nextfolderNode,nextOrg[i].getOrg().getOid());
		  }	 
		}
		manager = this.managerListInOrganization(organizationId);
		if(manager != null){
			for(int j = 0; j < manager.length; j++){
	        fatherFolderNode.getChildren().add(new TreeNodeBase("manager-document",manager[j].getManager().getMngName(),Long.toString(manager[j].getManager().getMngId()),true));		       }
		}	
	   }

		
	/**
	 * Returns a tree rooted at a "folder" node. On a HibernateException it returns whatever was
	 * built so far, or null.
	 */
	public TreeNode getTreeData(){
		Session session = null;
		TreeNode treeData = null;
		try{
			session = SessionFactory.currentSession();
		String sqlStr = "from TOrganization a where a.oid=:oid";
			Query query = session.createQuery (sqlStr);
			query.setLong("oid", 1);
			query.setCacheable(true);          
			List result = query.list();
			String rootStr = I18NTools.getString("com.calnero.org.manager.resource","tree_org_manager");
			// Keeps the resource label for the top node before rootStr may be replaced. For
			// example, if organization 1 is named Head Office, the top node shows the resource
			// label and its single child shows Head Office with id "1".
			String rootOrg = rootStr;
			// Only an exact single match renames the folder; otherwise the folder keeps the
			// resource label.
			if (result.size()==1){
				Iterator it = result.iterator();
				TOrganization organization =(TOrganization)it.next ();
				 rootStr=organization.getOname();
			}
		
			treeData = new TreeNodeBase("folder",rootOrg,false);

			TreeNodeBase personNode = new TreeNodeBase("manager-folder", rootStr, "1", false);
			
			TOrgOrg[] nextOrg = null;
		    nextOrg = this.getNextOrganization(1);

		TreeNodeBase folderNode = null;
        if(nextOrg!=null){
           	for(int i = 0; i < nextOrg.length; i++){
 	        
 	        	folderNode = new TreeNodeBase("manager-folder",nextOrg[i].getOrg().getOname(),Long.toString(nextOrg[i].getOrg().getOid()),false);
 	        	
				// Each child folder is filled before it is attached, and the managers of
				// organization 1 are added after all the folders.
				addNextOrg(folderNode,nextOrg[i].getOrg().getOid());
				
					personNode.getChildren().add(folderNode);
           }
        }
        TManagerOrg[] manager =null;
        manager =this.managerListInOrganization(1); 
        if(manager != null){
        for (int j=0;j<manager.length;j++){
        	personNode.getChildren().add(new TreeNodeBase("manager-document",manager[j].getManager().getMngName(),Long.toString(manager[j].getManager().getMngId()),true));
        }
        }
        treeData.getChildren().add(personNode);
	}catch(HibernateException e){
			e.printStackTrace();
		}finally{
			SessionFactory.closeSession();
		}
		return treeData;
	}

}
