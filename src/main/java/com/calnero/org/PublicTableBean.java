/*
 * Pages a list of users for whatever is selected in the organization tree. One of three mode
 * strings chooses whether to list members of the selected organization, holders of the selected
 * role, or users at the selected level. init fills the inherited count query, page query and
 * parameter list from the "nodeObj" entity that NodeLinkListener put in the session map. The
 * *ListTable actions switch the mode, clearing the other two, and return a navigation outcome.
 * getPageList rebuilds only when pager is null, so a page=init request or pageclear is needed
 * before a new selection shows.
 */
package com.calnero.org;

import com.calnero.common.tablebean.PageAction;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleUser;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;
import com.calnero.org.user.TUsertable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public class PublicTableBean extends PageAction implements Serializable{

    /**
     * These are the mode flags. init acts on strOrg equal to "orglist", strRole equal to
     * "rolelist" or strLevel equal to "levellist", checked in that order; an empty string means
     * off.
     */
    private String strOrg="";
    private String strRole="";
    private String strLevel="";
    private TOrgUser torguser=new TOrgUser();
    private TRoleUser troleuser=new TRoleUser();
    private TUsertable tusertable=new TUsertable();


    /**
     * A request whose page parameter is "init" resets the pager and the selection map. Then,
     * whenever pager is null, init prepares the queries and showWithPage is called. Any exception
     * is printed and the current, possibly stale or null, pageList is still returned.
     */
    public DataModel getPageList(){
    try{
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        Map requestParameterMap = externalContext.getRequestParameterMap();
        if(requestParameterMap.get("page")!=null){
            String state=(String)requestParameterMap.get("page");
            // Any other page value keeps the existing pager, so the list is not rebuilt.
            if(state.equals("init")) {
                pager = null;
                selectedData = new HashMap();
            }
        }
        if (pager== null) {
            init();
            showWithPage();
        }
    }catch(Exception e){
        e.printStackTrace();
    }
    return pageList;
    }

    /**
     * If no mode string is set, init changes nothing. Each branch casts "nodeObj" to the type its
     * mode expects, so the matching NodeLinkListener method must have stored it; otherwise the
     * cast fails and getPageList prints the exception.
     */
    public void init(){
        if(strOrg.equals("orglist")){
            Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
            TOrganization torg=(TOrganization)paraMap.get("nodeObj");
            long oid=torg.getOid();
            // paraList holds one value per ?, in the order the ? appear in these query strings.
            this.countSql="select count(*) from TOrgUser c where c.oid=? ";
            this.initPageSql="from TOrgUser c where c.oid=?";
            // Only the organization mode sets an ordering, by c.id ascending; the role and level
            // modes clear orderby and orderType.
            this.orderby = " c.id";
            this.orderType="asc";

            ArrayList paras = new ArrayList();
            paras.add(0,new Long(oid));
            this.paraList=paras;
            this.pageName="";
            return;
        }
        else if(strRole.equals("rolelist")){
            orderby="";
            orderType="";

            Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
            TRole trole=(TRole)paraMap.get("nodeObj");
            long rid=trole.getRid();
            String orgId=trole.getOid();
            // An empty oid lists every TRoleUser row for the role. A non-empty oid keeps only
            // users who also have a TOrgUser row in that organization, via the subquery.
            if(orgId.equals("")){
                    this.countSql="select count(tru) from TRoleUser tru, TUsertable tu where tru.user.userid=tu.userid and rid=?";
                    this.initPageSql="select tru from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and rid=?";

                    ArrayList paras = new ArrayList();
                    paras.add(0,new Long(rid));
                    this.paraList=paras;
                    this.pageName="";
            }
            else{
                    this.countSql="select count(tru) from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and tru.user.userid in (select tou.user.userid from TOrgUser tou where tou.oid=?) and  tru.rid=?";
                    this.initPageSql="select tru from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and tru.user.userid in (select tou.user.userid from TOrgUser tou where tou.oid=?) and  tru.rid=?";

                    ArrayList paras = new ArrayList();
                    // The organization id goes first because its ? sits in the subquery before
                    // tru.rid=?. A non-numeric oid throws NumberFormatException here, which
                    // getPageList catches.
                    paras.add(0,new Long(orgId));
                    paras.add(1,new Long(rid));
                    this.paraList=paras;
                    this.pageName = "";
            }
            return;
        }
        else if(strLevel.equals("levellist")){
            orderby="";
            orderType="";

            Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
            TUserLevel tuserlevel=(TUserLevel)paraMap.get("nodeObj");
            // The level's id is the levelnumber that users are matched on, so level 4 lists
            // TUsertable rows with levelnumber 4.
            long levelNumber=tuserlevel.getId();
            String orgId=tuserlevel.getOid();
            if(orgId.equals("")){
                    this.countSql="select count(*) from TUsertable where levelnumber=?";
                    this.initPageSql="from TUsertable where levelnumber=?";

                    ArrayList paras = new ArrayList();
                    paras.add(0,new Long(levelNumber));
                    this.paraList=paras;
                    this.pageName="";
            }
            else{
                    this.countSql="select count(tu) from TOrgUser tou,TUsertable tu where tou.user.userid=tu.userid and tou.user.levelnumber=? and tou.oid=?";
                    this.initPageSql="select tu from TOrgUser tou ,TUsertable tu where tou.user.userid=tu.userid and tou.user.levelnumber=? and tou.oid=?";

                    ArrayList paras = new ArrayList();
                    // Here the level number precedes the organization id, matching the order of
                    // the two ? in these queries; this is the reverse of the role branch.
                    paras.add(0,new Long(levelNumber));
                    paras.add(1,new Long(orgId));
                    this.paraList=paras;
                    this.pageName = "";
            }
            return;
        }

    }

    /**
     * Makes the next getPageList call run init and showWithPage again with the current mode.
     */
    public void pageclear(){
        this.pager=null;
    }

    /**
     * Blanks the other two mode strings so that init's first-match order picks this mode. The
     * pager is not reset, so the list changes only after pageclear or a page=init request.
     */
    public String orgListTable(){
        if(strRole!=""){
            this.setStrRole("");
        }
        if(strLevel!=""){
            this.setStrLevel("");
        }
        this.setStrOrg("orglist");
        return "orgLink";
    }

    public String roleListTable(){
        if(strOrg!=""){
            this.setStrOrg("");
        }
        if(strLevel!=""){
            this.setStrLevel("");
        }
        this.setStrRole("rolelist");
        return "roleLink";
    }

    public String levelListTable(){
        if(strRole!=""){
            this.setStrRole("");
        }
        if(strOrg!=""){
            this.setStrOrg("");
        }
        this.setStrLevel("levellist");
        return "levelLink";
    }

    public String getStrLevel() {
        return strLevel;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public String getStrOrg() {
        return strOrg;
    }

    public void setStrOrg(String strOrg) {
        this.strOrg = strOrg;
    }

    public String getStrRole() {
        return strRole;
    }

    public void setStrRole(String strRole) {
        this.strRole = strRole;
    }


    public TOrgUser getTorguser() {
        return torguser;
    }

    public void setTorguser(TOrgUser torguser) {
        this.torguser = torguser;
    }

    public TRoleUser getTroleuser() {
        return troleuser;
    }

    public void setTroleuser(TRoleUser troleuser) {
        this.troleuser = troleuser;
    }

    public TUsertable getTusertable() {
        return tusertable;
    }

    public void setTusertable(TUsertable tusertable) {
        this.tusertable = tusertable;
    }

    /**
     * Builds the same query as init's organization branch, but leaves orderby and orderType as
     * they are and checks no mode string. It still needs a TOrganization under "nodeObj".
     */
    public void getorguserlist(){
       Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
       TOrganization torg=(TOrganization)paraMap.get("nodeObj");
       long oid=torg.getOid();
       this.countSql="select count(*) from TOrgUser c where c.oid=?";
       this.initPageSql="from TOrgUser c where c.oid=?";

       ArrayList paras = new ArrayList();
       paras.add(0,new Long(oid));
       this.paraList=paras;
       this.pageName="";
    }

    /**
     * Mirrors init's role branch, with the same empty-oid rule and parameter order, but does not
     * clear the ordering.
     */
    public void getroleuserlist(){
        Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        TRole trole=(TRole)paraMap.get("nodeObj");
        long rid=trole.getRid();
        String orgId=trole.getOid();
        if(orgId.equals("")){
             this.countSql="select count(tru) from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and rid=?";
             this.initPageSql="select tru from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and rid=?";

             ArrayList paras = new ArrayList();
             paras.add(0,new Long(rid));
             this.paraList=paras;
             this.pageName="";
        }
        else{
            this.countSql="select count(tru) from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and tru.user.userid in (select tou.user.userid from TOrgUser tou where tou.oid=?) and  tru.rid=?";
            this.initPageSql="select tru from TRoleUser tru ,TUsertable tu where tru.user.userid=tu.userid and tru.user.userid in (select tou.user.userid from TOrgUser tou where tou.oid=?) and  tru.rid=?";

            ArrayList paras = new ArrayList();
            paras.add(0, new Long(orgId));
            paras.add(1, new Long(rid));
            this.paraList=paras;
            this.pageName = "";
        }
    }

    /**
     * Mirrors init's level branch: the level number goes first, followed by the organization id
     * when oid is non-empty.
     */
    public void getleveluserlist(){
        Map paraMap=FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        TUserLevel tuserlevel=(TUserLevel)paraMap.get("nodeObj");
        long levelNumber=tuserlevel.getId();
        String orgId=tuserlevel.getOid();
        if(orgId.equals("")){
             this.countSql="select count(*) from TUsertable where levelnumber=?";
             this.initPageSql="from TUsertable where levelnumber=?";

             ArrayList paras = new ArrayList();
             paras.add(0, new Long(levelNumber));
             this.paraList=paras;
             this.pageName="";
        }
        else{
            this.countSql="select count(tu) from TOrgUser tou ,TUsertable tu where tou.user.userid=tu.userid and tou.user.levelnumber=? and tou.oid=?";
            this.initPageSql="select tu from TOrgUser tou ,TUsertable tu where tou.user.userid=tu.userid and tou.user.levelnumber=? and tou.oid=?";

            ArrayList paras = new ArrayList();
            paras.add(0,new Long(levelNumber));
            paras.add(1,new Long(orgId));
            this.paraList=paras;
            this.pageName = "";
        }
    }

}
