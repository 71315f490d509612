/*
 * JSF backing bean that maintains the organization tree: it adds, edits, deletes and reorders
 * organizations and builds the tree model shown to the user. Most actions take the selected
 * organization from the session map under "nodeObj" and the logged-in manager under
 * "loginManager". Each method that reads the database opens a Hibernate session from
 * SessionFactory and closes it in a finally block. Editing relies on loadOrgData running first to
 * fill the form, the leader names and upOidNew, which updateOrg then writes back along with a
 * history row. Leaders are picked through submitOrg, which collects user ids that
 * getParticipantStr joins into the comma-separated string stored as the lead.
 */
package com.calnero.org.tree;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.Messages;
import com.calnero.common.SessionFactory;
import com.calnero.common.StringDateTime;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;
import com.calnero.org.user.TUsertable;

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
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The inherited TOrganization properties (oname, ofunction, fax, oemail, tel, onote, lead) serve
 * as the form fields that the actions copy to and from the persistent entities.
 */
public class OrgBean extends TOrganization implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Comma-separated user ids that saveOrg and updateOrg store as the organization's lead.
     * getParticipantStr builds it from the picked users, and loadOrgData fills it from the stored
     * lead.
     */
    private String orgleadid="";
    /**
     * User id strings picked in the tree, one per submitOrg event. Duplicates are allowed here and
     * are removed by getParticipantStr.
     */
    private List treeuserid = new ArrayList();
    private List treeusername = new ArrayList();
    /**
     * Comma-joined ids matching participantStr. Every reset sets it back to the literal "" so the
     * == "" checks in getParticipantStr see it as empty.
     */
    public String struserid ="";
    /**
     * Comma-joined user names of the picked leaders, rebuilt by getParticipantStr whenever
     * treeuserid is non-empty.
     */
    private String participantStr ="";
    /**
     * Comma-joined names of the leaders already stored on the organization, filled by loadOrgData
     * for the edit page.
     */
    private String strnewuname ="";
    String leader;
    /**
     * Cache of organization name to oid string. It is built once by getOrgs and dropped only when
     * setOrgs(null) is called, as loadOrgData does.
     */
    private Map orgs = null; 
    /**
     * Parent oid used by updateOrg to relink the organization. It is 0 after loadOrgData when the
     * organization has no link row.
     */
    private long upOidNew;
    
    public void setUpOidNew(long upOidNew) {
        this.upOidNew = upOidNew;
    }

    public long getUpOidNew() {
        return upOidNew;
    }
     
    /**
     * Loads every TOrganization on first use and maps its name to its oid as a string. Later calls
     * return the cached map without touching the database.
     */
    public Map getOrgs() {        
	   Session session=null;
	   session = SessionFactory.currentSession();	        
       try {
        	// If the query throws, the map stays non-null and possibly incomplete, so later calls
        	// return it as is until setOrgs(null) is called.
        	if(orgs ==null) {	                	          
	          orgs = new HashMap();
	          Query query = session.createQuery("from TOrganization");
	          query.setCacheable(true);
	          List rsOrg = query.list();
	          for(Iterator it = rsOrg.iterator();it.hasNext();){
	          TOrganization org1 = (TOrganization)it.next();
	          String id = String.valueOf(org1.getOid());
	          // Keys are names, so two organizations with the same name keep only the oid of the
	          // one listed last.
	          orgs.put(org1.getOname(), id);
	          }
       	}
      } catch (HibernateException e) {
           e.printStackTrace();
      } finally {
           SessionFactory.closeSession();
      }
      return orgs;
    
    }
    public void setOrgs(Map orgs) {
        this.orgs = orgs;
    }
    /**
     * Creates a new organization as a child of the selected node and writes an operation log
     * entry. The form and leader selection are then reset, and the method returns the "centerpage"
     * outcome.
     */
    public String saveOrg() throws Exception
    {
        Session session = null;
        Transaction tx = null;
        try {

            session = SessionFactory.currentSession();
            TOrgOrg orgOrg = new TOrgOrg();
            TOrganization org = new TOrganization();
            tx = session.beginTransaction();

            org.setOname(getOname());
            org.setLead(getOrgleadid());
        
            org.setOfunction(getOfunction());
            org.setFax(getFax());
            org.setOemail(getOemail());
            org.setTel(getTel());
            org.setOnote(getOnote());                                  
             
            
            Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
                .getSessionMap();               
            
            // The node selected in the tree becomes the parent: its oid goes into the link row's
            // upid.
            TOrganization upOrg = (TOrganization) paraMap.get("nodeObj"); 
            long upid=upOrg.getOid();
            
            orgOrg.setOrg(org);
            orgOrg.setUpid(upid);
            
            // The organization and its TOrgOrg link row are saved in one transaction, so a failure
            // in either rolls both back.
            session.save(org);
            session.save(orgOrg);
            tx.commit();
            
            TManager tmanag = (TManager) paraMap.get("loginManager");   
            String uname=tmanag.getMngName();
            String curTime=DateTime.getSystemDateTime();
            CommonTool tool = new CommonTool();
            String subsystem=I18NTools.getString("com.calnero.org.resource",
                    "orgDesigner");
            String operation=I18NTools.getString("com.calnero.org.resource",
                    "org_add");
            tool.writeLog(operation,uname,curTime,subsystem,"operate");
            
            // The leader selection is cleared only after the commit, so a failed save leaves the
            // picked users in place for a retry.
            if(treeuserid.size()>0){
                treeuserid.clear();
            }                   
            setOrgleadid("");             
            if(participantStr!=""){
                participantStr="";
            }
            if(struserid!=""){
                struserid ="";
            }
            
            new MessageInfo("tishiinfo","addok","org_right.jsf");
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {

            SessionFactory.closeSession();
        }

        return "centerpage";
    
    }
   
    /**
     * Writes the form values onto the persisted organization, records the old and new values in
     * TOrgInfoHis, and moves the link row under upOidNew, all in one transaction. It then logs the
     * operation and refreshes the session objects.
     */
    public String updateOrg() throws Exception{
        Session session = null;
        Transaction tx = null;
        try {
           session = SessionFactory.currentSession();
           tx = session.beginTransaction();
           Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
               .getSessionMap(); 
           
           // The session copy is a snapshot taken when the node was selected, so it supplies the
           // "old" values for the history row. The entity being changed is loaded fresh just
           // below.
           TOrganization currentOrg = (TOrganization) paraMap.get("nodeObj");            
           TOrganization torganization = (TOrganization)session
               .get(TOrganization.class, 
                    new Long(currentOrg.getOid()));

           torganization.setOname(getOname());            
           // A null leader string leaves the stored lead untouched. An empty string still
           // overwrites it.
           if (getOrgleadid() != null) {
              torganization.setLead(getOrgleadid());
           } 
           torganization.setOfunction(getOfunction());
           torganization.setFax(getFax());
           torganization.setOemail(getOemail());
           torganization.setTel(getTel());
           torganization.setOnote(getOnote());
           
           // get current manager info
           
           TManager manager = (TManager)paraMap.get("loginManager");
           
           // ORG_INFO_HIS save          
           TOrgInfoHis orgInfoHis = new TOrgInfoHis();
           // The old values come from the session snapshot and not from the fresh entity, whose
           // fields have already been overwritten above.
           orgInfoHis.setOid(currentOrg.getOid());            
           orgInfoHis.setOnameOld(currentOrg.getOname());
           orgInfoHis.setLeadOld(currentOrg.getLead());
           orgInfoHis.setOfunctionOld(currentOrg.getOfunction());
           orgInfoHis.setFaxOld(currentOrg.getFax());
           orgInfoHis.setOemailOld(currentOrg.getOemail());
           orgInfoHis.setTelOld(currentOrg.getTel());
           orgInfoHis.setOnoteOld(currentOrg.getOnote());
          
           // upOidNew is the parent chosen on the edit page; loadOrgData put the current one there
           // when the edit form was opened.
           orgInfoHis.setUpOidNew(upOidNew);
           orgInfoHis.setOnameNew(getOname());
           orgInfoHis.setLeadNew(getOrgleadid());
           orgInfoHis.setOfunctionNew(getOfunction());
           orgInfoHis.setFaxNew(getFax());
           orgInfoHis.setOemailNew(getOemail());
           orgInfoHis.setTelNew(getTel());
           orgInfoHis.setOnoteNew(getOnote());
           
           orgInfoHis.setModifyDate(StringDateTime.getSystemDateTime());
           orgInfoHis.setModifyFlag("modify");
           orgInfoHis.setModifyManagerName(manager.getMngName());
           session.save(orgInfoHis);
           // The organization moves under the chosen parent; the root has no link row.
           Query q = session.createQuery("update TOrgOrg set upid=:upid where downid=:downid");
           q.setLong("upid", upOidNew);
           q.setLong("downid", torganization.getOid());
           q.executeUpdate();
           
           tx.commit();
           
           TManager tmanag = (TManager) paraMap.get("loginManager");   
           String uname=tmanag.getMngName();
           String curTime=DateTime.getSystemDateTime();
           CommonTool tool = new CommonTool();
           String subsystem=I18NTools.getString("com.calnero.org.resource",
                   "orgDesigner");
           String operation=I18NTools.getString("com.calnero.org.resource",
                   "org_update");
           tool.writeLog(operation,uname,curTime,subsystem,"operate");   
          
           setOrgleadid(null); 
           if(treeuserid.size()>0){
               treeuserid.clear();
           }                   
           setOrgleadid("");             
           if(participantStr!=""){
               participantStr="";
           }
           
           if(struserid!=""){
               struserid ="";
           }
           // The listener in the session is given the updated entity so later views show the new
           // values instead of the earlier snapshot; "nodeObj" too, so the next edit's history row
           // takes these values as its old ones.
           NodeLinkListener nlk = (NodeLinkListener)paraMap.get("nodeLinkListener");
           nlk.setOrganization(torganization);
           paraMap.put("nodeLinkListener",nlk);        
           paraMap.put("nodeObj",torganization);
           
           new MessageInfo("tishiinfo","updateok","org_right.jsf");
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }

            throw e;
        } finally {
           SessionFactory.closeSession();
        }
        return "centerpage";
    }
    
    /**
     * Removes the selected organization and its link rows, writes a "delete" history row and logs
     * the operation. Any exception is rolled back and reported with the "orgdeleteno" message
     * instead of being rethrown.
     */
    public String deleteOrg() throws Exception
    {
        Session session = null;
        Transaction tx = null;
        try {
            session = SessionFactory.currentSession();
            tx = session.beginTransaction();
            Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
               .getSessionMap();                 
            TOrganization currentOrg = (TOrganization) paraMap.get("nodeObj");
              
            // Only the row that links this organization to its parent is removed. Child links are
            // not touched here; validateOrgDelete is what refuses organizations that still have
            // children.
            Query q1 = session.createQuery("delete TOrgOrg where downid=:downid");
            q1.setLong("downid", currentOrg.getOid());
            Query q2 = session.createQuery("delete TOrganization where oid=:oid");
            q2.setLong("oid",currentOrg.getOid());
            
            // Both bulk deletes run before the history row is saved, and all three commit
            // together.
            q1.executeUpdate();                  
            q2.executeUpdate();
            
            
            
            // get current manager info
            
            TManager manager = (TManager)paraMap.get("loginManager");
            
            // ORG_INFO_HIS save          
            TOrgInfoHis orgInfoHis = new TOrgInfoHis();
            // Only old values are filled because after a delete there are no new ones.
            orgInfoHis.setOid(currentOrg.getOid());            
            orgInfoHis.setOnameOld(currentOrg.getOname());
            orgInfoHis.setLeadOld(currentOrg.getLead());
            orgInfoHis.setOfunctionOld(currentOrg.getOfunction());
            orgInfoHis.setFaxOld(currentOrg.getFax());
            orgInfoHis.setOemailOld(currentOrg.getOemail());
            orgInfoHis.setTelOld(currentOrg.getTel());
            orgInfoHis.setOnoteOld(currentOrg.getOnote());
            
            
            orgInfoHis.setModifyDate(StringDateTime.getSystemDateTime());
            orgInfoHis.setModifyFlag("delete");
            orgInfoHis.setModifyManagerName(manager.getMngName());
            session.save(orgInfoHis);
            tx.commit();            
            
            TManager tmanag = (TManager) paraMap.get("loginManager");   
            String uname=tmanag.getMngName();
            String curTime=DateTime.getSystemDateTime();
            CommonTool tool = new CommonTool();
            String subsystem=I18NTools.getString("com.calnero.org.resource",
                    "orgDesigner");
            String operation=I18NTools.getString("com.calnero.org.resource",
                    "org_delete");
            tool.writeLog(operation,uname,curTime,subsystem,"operate");
            
            new MessageInfo("tishiinfo","deleteok","");
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            
            new MessageInfo("tishiinfo","orgdeleteno","org_right.jsf");

        } finally {
            SessionFactory.closeSession();
        }
        return "centerpage";
    }
    
    /**
     * JSF validator that checks the delete request. It rejects oid 1, organizations with users and
     * organizations with child organizations, all with the same "menu_msg" error.
     */
    public void validateOrgDelete(FacesContext context,
            UIComponent toValidate, Object value) {

        
        Session session=null;
        Transaction tx=null;
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            ExternalContext externalContext =facesContext.getExternalContext();
            Map requestParameterMap = externalContext.getRequestParameterMap();
            
            // The checks run only when the request carries the parameter validate=validate. Other
            // submits of the same form pass without any checks.
            if(requestParameterMap.get("validate")!=null){
            String state = (String) requestParameterMap.get("validate");
            
            if(state.equals("validate")){
            
            session  = SessionFactory.currentSession();
            tx=session.beginTransaction();
            Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
                .getSessionMap();                 
            TOrganization currentOrg = (TOrganization) paraMap.get("nodeObj");

            // Organization oid 1 is never deletable through this check.
            if (currentOrg.getOid() == 1) {
                FacesMessage message = Messages
                        .getMessage(
                                "com.calnero.org.tree.resource.LocalStrings",
                                "menu_msg", null);
                message.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(message);
            }

            // Any TOrgUser row for this oid blocks the delete.
            Query query=session.createQuery("from TOrgUser where oid=:oid");
            query.setLong("oid",currentOrg.getOid());
            query.setCacheable(true);
            List list=query.list();
            if(list.size()>0)
            {
                FacesMessage message = Messages
                    .getMessage(
                            "com.calnero.org.tree.resource.LocalStrings",
                            "menu_msg", null);
                message.setSeverity(FacesMessage.SEVERITY_ERROR);
                throw new ValidatorException(message);

            }
                        
            // A link row with this oid as upid means the organization still has children, which
            // blocks the delete.
            Query q1=session.createQuery("from TOrgOrg where upid=:upid");

          q1.setLong("upid",currentOrg.getOid());
          List list5=q1.list();
          if(list5.size()>0)
          {
              FacesMessage message = Messages
              .getMessage(
                      "com.calnero.org.tree.resource.LocalStrings",
                      "menu_msg", null);
              message.setSeverity(FacesMessage.SEVERITY_ERROR);
              throw new ValidatorException(message);

          }
         
            }
            }

        } catch (HibernateException e) {
            
            e.printStackTrace();

        } finally {
            SessionFactory.closeSession();
        }
    }
    
    
    /**
     * Prepares the edit page. It clears all form state, loads the selected organization fresh,
     * turns its lead id string into user names and finds its current parent into upOidNew. It
     * always returns "orgEdit".
     */
    public String loadOrgData()
    {
        this.setOname("");
        this.setOnote("");
        this.setOrgleadid("");
        this.setLead("");
        this.setOemail("");
        this.setTel("");
        this.setFax("");
        this.setOfunction("");
        this.setParticipantStr("");
        this.setUpOidNew(0);
        // Dropping the cache makes the next getOrgs call reload the names, so organizations added
        // since the last load appear.
        this.setOrgs(null);
        
        if(treeuserid.size()>0){
            treeuserid.clear();
        }                   
        this.setOrgleadid("");             
        if(participantStr!=""){
            participantStr="";
        }
        if(struserid!=""){
            struserid ="";
        }
        Session session=null;
        try {
            session=SessionFactory.currentSession();
                     
            Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
                .getSessionMap(); 
            TOrganization currentOrg = (TOrganization) paraMap.get("nodeObj");            
            TOrganization tor=(TOrganization)session.get(TOrganization.class, 
                                          new Long(currentOrg.getOid()));           
            
            List strlead = new ArrayList();
            String strid = tor.getLead();
            // A missing or blank lead leaves no leader names to show.
            if(strid ==null || strid.trim().length() ==0 ) {
               this.setStrnewuname("");
            }
            
            if(strid !=null && strid.trim().length() >0 ) {
                if(strid.trim().length()>0){
                    int i = 0;
                    int len = strid.length();
                    try{
                        // Splits the lead on commas. For "3,7,12", the first pass adds "3" and
                        // leaves "7,12", and the second adds "7" and leaves "12". On the third
                        // pass indexOf returns -1, so substring throws, and the catch adds the
                        // remaining "12".
                        for(i=0;i<len;i++){
                             String strnew = strid.substring(0,strid.indexOf(','));
                             strid = strid.substring(strid.indexOf(',')+1,strid.length()); 
                             strlead.add(strnew);
                        }
                        
                      }catch (Exception e){
                        // This catch is the normal exit for the last id: it fires once no comma is
                        // left.
                        strlead.add(strid);
                      }  
                      
                      Iterator it = strlead.iterator();
                      String struname = "";
                      while(it.hasNext())
                      {
                         // A part that is not a number throws NumberFormatException, which is
                         // caught at the end of the method. In that case the form fields below are
                         // not copied from the organization.
                         long userid = Long.parseLong(it.next().toString()); 
                         TUsertable tusertable = (TUsertable) 
                            session.get(TUsertable.class, new Long(userid)); 
                         // The == "" check works because struname starts as the literal "" and is
                         // then only ever assigned a name or a joined string.
                         if(struname == ""){
                             struname = tusertable.getUname();
                         }else{
                             struname = struname + "," + tusertable.getUname();
                         }
                      }
                      this.setStrnewuname(struname);
                 
                  }
             }

             this.setOname(tor.getOname());
             this.setOfunction(tor.getOfunction());
             this.setFax(tor.getFax());
             this.setOemail(tor.getOemail());
             this.setTel(tor.getTel());
             this.setOnote(tor.getOnote());
             // The stored lead becomes orgleadid again, so saving without picking new users keeps
             // the same leaders.
             this.setOrgleadid(tor.getLead()); 
             
              
             Query q=session.createQuery("from TOrgOrg where downid=:downid");                    
             
             
             q.setLong("downid",tor.getOid());                           
             q.setCacheable(true);
             List rs=q.list();
            if(rs!=null)
            {
                 for(Iterator it=rs.iterator();it.hasNext();)
                 {
                       TOrgOrg org1=(TOrgOrg)it.next(); 
                       // If several link rows match, the last one's upid wins. The root, which has
                       // no link row, keeps the 0 set above.
                       upOidNew = org1.getUpid();
                 }

            }
         
            
        } catch (HibernateException e) {
            e.printStackTrace();
            return "orgEdit";
            
        } catch(NumberFormatException e){
            e.printStackTrace();
        }finally {
                  
            SessionFactory.closeSession();
          }
        return "orgEdit";
    }   
    
   
    /**
     * Moves the selected organization one place up among its siblings. It swaps the organizations
     * held by its link row and by the sibling link row with the nearest smaller id; link ids fix
     * the display order. Any failure rolls back and sets the "orgmoveno" message.
     */
    public String org_Up_Move(){        
         Session session=null;
         Transaction tx=null;
      
         try {
            session  = SessionFactory.currentSession();
            tx=session.beginTransaction();

            Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
                .getSessionMap(); 
            
            TOrganization torganization = (TOrganization) paraMap.get("nodeObj");                    
            long orgid = torganization.getOid();  
            // The organization's own link row is the first match. If there is none, get(0) throws
            // and the move is reported as failed.
            Query query=session.createQuery("from TOrgOrg c where c.org.oid=:orgid");
            query.setLong("orgid",orgid);
            query.setCacheable(true);
            TOrgOrg too=(TOrgOrg)query.list().get(0);
            TOrganization torg1=too.getOrg();
 
            // Siblings share the same upid. Ordering by id descending puts the nearest earlier
            // sibling first.
            Query qq=session.createQuery("from TOrgOrg c where c.upid=:upid and c.id<:id order by c.id desc");
            qq.setLong("upid",too.getUpid());
            qq.setString("id",too.getId());
            query.setCacheable(true);
            List list=qq.list();
            String dbServerDriver = 
            	session.connection().getClass().getName();
            int iIndex = 0;
            // When the JDBC connection class name contains "hsqldb", the last element of the list
            // is taken instead of the first.
            if( dbServerDriver.indexOf("hsqldb") !=-1 ){
            	if( list.size() >0 ){
            		iIndex =list.size()-1;
            	}
            }
            // If there is no sibling above, get throws and the catch rolls back and says the move
            // failed.
            TOrgOrg to=(TOrgOrg)list.get(iIndex);
            TOrganization torg2=to.getOrg();
           
            // Only the org references are exchanged; each link row keeps its id and upid.
            // Hibernate writes the change at commit through dirty checking, without an explicit
            // save.
            too.setOrg(torg2);
            to.setOrg(torg1);
           
            tx.commit();
            new MessageInfo("tishiinfo","orgupok","org_right.jsf");
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            new MessageInfo("tishiinfo","orgmoveno","org_right.jsf");

        } finally {
            SessionFactory.closeSession();
        }
        return "centerpage";
    }
    
    /**
     * Mirror of org_Up_Move: swaps with the nearest sibling that has a larger link id. If there is
     * none, nothing is committed and the message says the move failed.
     */
    public String org_Down_Move(){        
       Session session=null;
       Transaction tx=null;
    
       try {
          session  = SessionFactory.currentSession();
          tx=session.beginTransaction();

          Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
              .getSessionMap(); 
          
          TOrganization torganization = (TOrganization) paraMap.get("nodeObj");                    
          long orgid = torganization.getOid();
          Query query=session.createQuery("from TOrgOrg c where c.org.oid=:orgid");
          query.setLong("orgid",orgid);
          query.setCacheable(true);
          TOrgOrg too=(TOrgOrg)query.list().get(0);
          TOrganization torg1=too.getOrg();

          // Siblings with a larger link id, in ascending order, so index 0 is the nearest one
          // below.
          Query qq=session.createQuery("from TOrgOrg c where c.upid=:upid and c.id>:id order by c.id");
          qq.setLong("upid",too.getUpid());
          qq.setString("id",too.getId());
          query.setCacheable(true);
          List list=qq.list();
          TOrgOrg to=(TOrgOrg)list.get(0);
          TOrganization torg2=to.getOrg();
         
          // Same swap as in org_Up_Move: the two link rows exchange organizations and keep their
          // ids, which reverses the two siblings' order.
          too.setOrg(torg2);
          to.setOrg(torg1);
         
          tx.commit();
          new MessageInfo("tishiinfo","orgdownok","org_right.jsf");
      } catch (Exception e) {
          if (tx != null)
              tx.rollback();
          new MessageInfo("tishiinfo","orgmoveno","org_right.jsf");
      } finally {
          SessionFactory.closeSession();
      }
      return "centerpage";
  }
    

    public String getOrgleadid() {
        return orgleadid;
        } 

        public void setOrgleadid(String orgleadid) {
        this.orgleadid = orgleadid;
    }

    public List getTreeusername() {
        return treeusername;
    }

    public void setTreeusername(List treeusername) {
        this.treeusername = treeusername;
    }
    
    public List getTreeuserid() {
        return treeuserid;
    }

    public void setTreeuserid(List treeuserid) {
        this.treeuserid = treeuserid;
    }
    
   /**
    * Clears the form and the leader selection before the add page opens. upOidNew and the orgs
    * cache are left as they are.
    */
   public String orgaddclear(){
        
        this.setOname("");
        this.setOnote("");
        this.setOrgleadid("");
        this.setLead("");
        this.setOemail("");
        this.setTel("");
        this.setFax("");
        this.setOfunction("");
        this.setParticipantStr("");
        
        if(treeuserid.size()>0){
            treeuserid.clear();
        }                   
        this.setOrgleadid("");             
        if(participantStr!=""){
            participantStr="";
        }
        
        if(struserid!=""){
            struserid ="";
        }
         
         return "orgAdd";
     }

   
    /**
     * Builds the tree model for the tree2 component. The fixed root node is labelled from the
     * resource bundle, and the selected organization's subtree is added below it. Any
     * expand/collapse state saved in the session under "treeState" is restored.
     */
    public TreeModel getTreeData() {
        // construct the ROOT Node
        Map paraMap = FacesContext.getCurrentInstance().getExternalContext()                              
            .getSessionMap();
        
        String rootStr = I18NTools.getString("com.calnero.org.resource",
        "tree_org_org");
        // The root node's id is the label only, and false marks it as a non-leaf.
        TreeNode treeData = new TreeNodeBase("user-table",rootStr, false);        
        TOrganization upOrg = (TOrganization) paraMap.get("nodeObj");        
        // The tree starts at the organization in "nodeObj", so nothing above the selected node is
        // shown.
        long rootOid = upOrg.getOid();
        //default construct the tree data
        try { 
          this.getOrgTreeData(treeData,rootOid);
        } catch (Exception e) { 
          System.out.println("the orgBean.java is error!");
        } 
       
        TreeModel model = new TreeModelBase(treeData);              
        if (paraMap.containsKey("treeState")) {
            TreeState state = (TreeState)paraMap.get("treeState");
            try {
              model.setTreeState(state);
            } catch (Exception exp) {
              System.out.println("the orgBean.java is error!");
            }
        }       
        return model;
    }
    
    /** 
     * Adds a folder node for the organization with the given id, holding its
     * sub-organizations and its users.
     *  
     * @param treeData 
     * @param rootOid 
     */
  private void getOrgTreeData(TreeNode treeData,long rootOid){         
      Session session=null;
      try {
              session = SessionFactory.currentSession();
              OrgTree orgTree = new OrgTree();       
              
           // handle the top part
              String rootStr="";
              // Looked up by primary key. The label stays "" unless exactly one row comes back.
              String sqlStr = "from TOrganization a where a.oid=:oid";
              Query query = session.createQuery(sqlStr);
              query.setLong("oid",rootOid);
              query.setCacheable(true);
              List result = query.list();
              {
              if(result.size()==1){
                 for(Iterator it=result.iterator();it.hasNext();){
                     TOrganization organization = (TOrganization)it.next();
                     rootStr = organization.getOname(); 
                 }
              
               
              }           
              // Folder node ids carry the organization's oid as a string, and user leaves carry
              // the user id.
              TreeNodeBase folderNode = new TreeNodeBase("org-folder",rootStr,Long.toString(rootOid),false);
              treeData.getChildren().add(folderNode);
              
              TreeNodeBase folderNodeNext = null;
              // Each direct sub-organization gets its own folder node, which
              // OrgTree.addNextOrgUser fills before the node is attached.
              TOrgOrg[] nextOrg = orgTree.getNextOrganization(rootOid);
              if(nextOrg!=null){                
                  for(int i=0;i<nextOrg.length;i++)
                  {  
                     folderNodeNext= new TreeNodeBase("org-folder",nextOrg[i].getOrg().getOname(),Long.toString(nextOrg[i].getOrg().getOid()),false);
                     orgTree.addNextOrgUser(folderNodeNext,nextOrg[i].getOrg().getOid());
                     folderNode.getChildren().add(folderNodeNext);
                     
                  }                
              }
              
              // Users of this organization come after the sub-organization folders and are added
              // as leaf nodes.
              TOrgUser[] orgUser = orgTree.userListInOrganization(rootOid);
              if(orgUser!=null){
                 for(int j=0;j<orgUser.length;j++)
                    folderNode.getChildren().add(new TreeNodeBase("org-document",orgUser[j].getUser().getUname(),String.valueOf(orgUser[j].getUser().getUserid()),true));
               }              
             }
            } catch (HibernateException e) {
               
                 e.printStackTrace();
            } finally {
                  
              SessionFactory.closeSession();
            }
             
    }
    /**
     * Value change listener for the user picker. It adds only the first selected id to treeuserid,
     * and an empty selection adds nothing.
     */
    public void submitOrg(ValueChangeEvent event) {
        String newValue[]=(String[])event.getNewValue();
        if(newValue.length!=0){
            treeuserid.add(newValue[0]);
        }    
    }
    
    /**
     * Getter with side effects: each call that finds picked users rebuilds participantStr and
     * struserid from them and sets orgleadid. With no picks it returns participantStr unchanged.
     */
    public String getParticipantStr() {   
        
        Session session=null;
        try {
               session = SessionFactory.currentSession();
              
                                    
            if(treeuserid.size()>0) {
               
              // Both strings are cleared first because the loop below appends to them.
              if(participantStr!=""){
                  participantStr="";
              }
              if(struserid!=""){
                  struserid ="";
              }             
            
            // A HashSet removes repeated picks. For example, treeuserid ["5","9","5"] becomes two
            // ids, and the joined order follows the set's iteration order, not the order of the
            // picks.
            Set setuser = new HashSet();
            for(int i=0;i<treeuserid.size();i++){
                setuser.add(treeuserid.get(i));
            }            
            
            List listtreeuserid = new ArrayList();
            for (Iterator it = setuser.iterator(); it.hasNext();){
                String str1  = (String)it.next();               
                listtreeuserid.add(str1); 
            }
                 
          
           // treeuserid is replaced by the de-duplicated list, so repeated calls do not grow it.
           treeuserid = listtreeuserid;
          
           for(Iterator it = treeuserid.iterator();it.hasNext();)
           {
              // Each id is looked up as a user. Its name goes into participantStr and its id into
              // struserid, in the same order.
              long userid = Long.parseLong(it.next().toString());     
              TUsertable tusertable = (TUsertable)session  
              .get(TUsertable.class, new Long(userid));
              String struname = tusertable.getUname();
              if(participantStr == "")
              {
                participantStr = struname;                
              }else{
                participantStr =participantStr +","+struname; 
              }
              if (struserid=="")
              {
                struserid = String.valueOf(userid);                
              }else{
                struserid = struserid+","+String.valueOf(userid);
              }
              
              // Called on every pass, so orgleadid ends up equal to the full struserid once the
              // loop finishes.
              setOrgleadid(struserid);
              
           }
            }
           
        } catch (HibernateException e) {
               
            e.printStackTrace();
        
        } catch(NumberFormatException e){
            e.printStackTrace();
            
        } finally {
                  
             SessionFactory.closeSession();
        }   
        return participantStr;
    }
    
    public void setParticipantStr(String participantStr) {
        this.participantStr = participantStr;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
         this.leader = leader;
    }

    public String getStrnewuname() {
        return strnewuname;
    }

    public void setStrnewuname(String strnewuname) {
        this.strnewuname = strnewuname;
    }

    /**
     * Returning "" as the outcome keeps the user on the current view.
     */
    public String clearselect() {
        if(treeuserid.size()>0) { 
           treeuserid.clear();
        }
        // getParticipantStr leaves names and leader ids as they are when nothing is picked, so
        // they are emptied here as well.
        participantStr = "";
        struserid = "";
        setOrgleadid("");
       
       return ""; 
    }
    
    
}
