/*
 * Handles clicks on a tree of organizations, roles, user levels, managers and users. Each listener
 * climbs from the clicked component to its HtmlTree and saves the tree's state under "treeState"
 * in the session map. It then loads the entity whose id is the selected node's identifier through
 * BusinessOperation, keeps it in the matching field and also stores it under "nodeObj".
 * PublicTableBean reads "nodeObj" back and casts it, so the listener for the node's kind must run
 * before that list is built. Role and level identifiers may carry an organization id after a "|"
 * separator, which parseIds splits off.
 */
package com.calnero.org;

import com.calnero.common.SessionFactory;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRole;
import com.calnero.org.tree.BusinessOperation;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class NodeLinkListener implements Serializable {
	private TOrganization organization=null;
    private TRole role;
	private TUsertable user;
    private TUserLevel userLevel;
	private TManager manager;

    public NodeLinkListener() {
    }

	//--TOrganization-------------------------------------
	public void setOrganization(TOrganization organization){
		this.organization=organization;
	}
	public TOrganization getOrganization(){
		return organization;
	}

	//--TRole----------------------------------------------
	public void setRole(TRole role){
		this.role=role;
	}
	public TRole getRole(){
		return role;
	}

	//--TUsertable-----------------------------------------
	public void setUser(TUsertable user) {
		this.user=user;
	}
	/**
	 * When user is non-null, each call reloads it by userid through a fresh session and replaces
	 * the field, so callers see current database values. A missing row leaves user null; on
	 * HibernateException the previous object is kept.
	 */
	public TUsertable getUser() {
        if(user!=null){
            Session session = null;
            try {
                session = SessionFactory.currentSession();
                TUsertable tutnew=(TUsertable)session.get(TUsertable.class,user.getUserid());
                this.setUser(tutnew);

            } catch (HibernateException e) {
                e.printStackTrace();
           }
           finally{
                // Runs even when the lookup fails, so each getUser call opens and releases its own
                // session.
                SessionFactory.closeSession();
           }
        }
		return user;
	}

	//--tUserLevel-----------------------------------------
    public void setUserLevel(TUserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public TUserLevel getUserLevel() {
        return userLevel;
    }

	//--TMANAGER------------------------------------
	public void setManager(TManager manager) {
		this.manager = manager;
	}
	public TManager getManager() {
		return manager;
	}

    //--ParseIDs-------------------------------------------
    public ArrayList parseIds(String index){
        ArrayList ids = new ArrayList();
        if(index.length()>0){
            StringTokenizer st = new StringTokenizer(index, "|");
            if(st.countTokens()>0){
                    while (st.hasMoreTokens()) {
                        String id = st.nextToken();
                        ids.add(id);
                    }
            }else{
                ids.add(index);
            }
        }
        return ids;
    }

	//--orgnizationListener---------------------------------
	public void orgListener(ActionEvent e) {
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		UIComponent component = e.getComponent();

		for (; component != null && !(component instanceof HtmlTree); component = component.getParent());

		if (component != null) {  //search the currently selected tree node
			HtmlTree tree = (HtmlTree) component;
            // The state is stored before the identifier is parsed, so it reaches the session map
            // even if parsing then throws.
            paraMap.put("treeState", tree.getDataModel().getTreeState());
            TreeNodeBase node = (TreeNodeBase) tree.getNode();

            // Organization nodes carry a bare numeric id; a non-numeric identifier throws
            // NumberFormatException out of the listener.
            long orgId = Long.parseLong(node.getIdentifier());
			organization = new BusinessOperation().getOrganization(orgId);
            paraMap.put("nodeObj",organization);
		}
	}

    //--role Listener-------------------------------------------
    public void roleListener(ActionEvent e) {
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        UIComponent component = e.getComponent();

        for (; component != null && !(component instanceof HtmlTree); component = component.getParent())
            ;

        if (component != null) { // search the currently selected tree node
            HtmlTree tree = (HtmlTree) component;
            paraMap.put("treeState", tree.getDataModel().getTreeState());
            TreeNodeBase node = (TreeNodeBase) tree.getNode();

            String identifier=node.getIdentifier();
            ArrayList ids=parseIds(identifier);
            // The first part is the role id. With "12|3" the role is 12 and "3" becomes its oid,
            // which PublicTableBean uses to limit the role's users to that organization.
            long roleId = Long.parseLong((String)ids.get(0));
            String orgId="";
            role = new BusinessOperation().getRole(roleId);

            // Only exactly two parts set oid; one part, or three or more, leave the loaded role's
            // oid as it came back.
            if(ids.size()==2){
                orgId=(String) ids.get(1);
                role.setOid(orgId);
            }

            paraMap.put("nodeObj",role);
        }
    }

	//--userLevel Listener---------------------------------------
    public void userLevelListener(ActionEvent e) {
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        UIComponent component = e.getComponent();

        for (; component != null && !(component instanceof HtmlTree); component = component.getParent())
            ;

        if (component != null) { // search the currently selected tree node
            HtmlTree tree = (HtmlTree) component;
            paraMap.put("treeState", tree.getDataModel().getTreeState());
            TreeNodeBase node = (TreeNodeBase) tree.getNode();

           String identifier=node.getIdentifier();
            ArrayList ids=parseIds(identifier);
            // Unlike the role id, the level id is passed to getUserLevel as the unparsed string.
            String userLevelId = (String) ids.get(0);
            String orgId="";
            userLevel = new BusinessOperation().getUserLevel(userLevelId);

            if(ids.size()==2){
                orgId=(String)ids.get(1);
                userLevel.setOid(orgId);
            }
            paraMap.put("nodeObj",userLevel);
        }
    }
	//--ManagerListener-------------------------------------
    public void managerListener(ActionEvent e) {
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        UIComponent component = e.getComponent();

        for (; component != null && !(component instanceof HtmlTree); component = component.getParent())
            ;

        if (component != null) { // search the currently selected tree node
            HtmlTree tree = (HtmlTree) component;
            paraMap.put("treeState", tree.getDataModel().getTreeState());
            TreeNodeBase node = (TreeNodeBase) tree.getNode();

            // Manager nodes carry a bare numeric id, parsed the same way as in orgListener.
            long managerId = Long.parseLong(node.getIdentifier());
            manager = new BusinessOperation().getManager(managerId);
            paraMap.put("nodeObj", manager);
        }
    }

	//--userInfoListener------------------------------------
	public void userInfoListener(ActionEvent e){
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        UIComponent component = e.getComponent();

        for (; component != null && !(component instanceof HtmlTree); component = component.getParent())
            ;

        if (component != null) { // search the currently selected tree node
            HtmlTree tree = (HtmlTree) component;
            paraMap.put("treeState",tree.getDataModel().getTreeState());
            TreeNodeBase node = (TreeNodeBase) tree.getNode();

            // The identifier is the userid; the loaded user both replaces the user field and is
            // published as "nodeObj".
            long userid = Long.parseLong(node.getIdentifier());
            user = new BusinessOperation().getUser(userid);
            paraMap.put("nodeObj",user);
        }
	}
}
