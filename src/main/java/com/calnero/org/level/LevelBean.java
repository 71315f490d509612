/*
 * Backs the user-level pages as a form bean: its inherited TUserLevel fields hold the values shown
 * and typed on the page, and each action method returns a navigation outcome. The level being
 * edited or deleted comes from the tree selection stored under nodeObj in the session map. The
 * logged-in manager under loginManager names the operator in the log. Write actions commit first
 * and then write an operation log entry, with MessageInfo choosing the prompt and the page to go
 * to. Every path closes the Hibernate session in finally.
 */
package com.calnero.org.level;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.common.SessionFactory;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LevelBean extends TUserLevel {
    /**
     * Shared by the write actions so each catch block can roll back the transaction the current
     * call opened.
     */
    private Transaction tran = null;

    public String addLevel() {
        Session session = null;
        try {
            // 得到服务层的hibernate会话
            session = SessionFactory.currentSession();
            // Assigned to the field so the catch block can see it; it stays null if
            // currentSession() throws, which the null check below handles.
            tran = session.beginTransaction();
            // A fresh entity is built from the form values so that this bean itself is never
            // handed to the session.
            TUserLevel tuserlevel = new TUserLevel();
            tuserlevel.setLevelName(this.getLevelName());
            tuserlevel.setLevelNumber(this.getLevelNumber());
            tuserlevel.setLevelNote(this.getLevelNote());

            session.save(tuserlevel);
            tran.commit();
            // 向操作日志中写入数据
            Map paraMap = FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap();
            // Logging runs after the commit, so a missing loginManager or a failed log write lands
            // in the catch with the row already stored; isActive() is then false, so no rollback
            // happens, yet the failure message is shown.
            TManager tmanag = (TManager) paraMap.get("loginManager");
            String uname = tmanag.getMngName();
            String curTime = DateTime.getSystemDateTime();
            CommonTool tool = new CommonTool();
            String subsystem = I18NTools.getString("com.calnero.org.resource", "orgDesigner");
            String operation = I18NTools.getString("com.calnero.org.resource", "level_add");
            tool.writeLog(operation, uname, curTime, subsystem, "operate");
        } catch (Exception e) {
            e.printStackTrace();
            if (tran != null && tran.isActive()) {
                tran.rollback();
            }
            // On failure the prompt sends the user back to the level list page
            // level_name_table.jsf.
            new MessageInfo("tishiinfo", "operatefail", "level_name_table.jsf");
            return "centerpage";
        } finally {
            SessionFactory.closeSession();

        }
        // Reached only when the save and the log write succeeded.
        new MessageInfo("tishiinfo", "addok",
                "level_name_table.jsf");
        return "centerpage";
    }

    public String loadLevelData() {
        Session session = null;
        try {
            session = SessionFactory.currentSession();
            Map paraMap = FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap();
            // Expects the node selected in the tree under "nodeObj" in the session map; a missing
            // entry or level row throws and shows the failure message instead of the edit form.
            TUserLevel tu = (TUserLevel) paraMap.get("nodeObj");
            // 通过id方式得到对象
            TUserLevel tuserlevel = (TUserLevel) session.get(TUserLevel.class,
                    new Long(tu.getId()));
            this.setLevelNumber(tuserlevel.getLevelNumber());
            // leveln carries the number as text for the form, e.g. levelNumber 7 gives "7".
            this.setLeveln(String.valueOf(tuserlevel.getLevelNumber()));
            this.setLevelName(tuserlevel.getLevelName());
            this.setLevelNote(tuserlevel.getLevelNote());

        } catch (Exception e) {
            e.printStackTrace();
            new MessageInfo("tishiinfo", "operatefail", "level_right.jsf");
            return "centerpage";
        } finally {
            SessionFactory.closeSession();
        }
        // "update" leads to the edit form; failures stay on "centerpage".
        return "update";
    }

    public String updateLevel() {
        Session session = null;
        try {
            session = SessionFactory.currentSession();
            tran = session.beginTransaction();
            Map paraMap = FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap();
            TUserLevel tu = (TUserLevel) paraMap.get("nodeObj");

            // tul is attached to the session, so the setter changes below are flushed as an UPDATE
            // by the commit without an explicit save.
            TUserLevel tul = (TUserLevel) session.get(TUserLevel.class,
                    new Long(tu.getId()));
            tul.setLevelName(this.getLevelName());
            tul.setLevelNumber(this.getLevelNumber());
            tul.setLevelNote(this.getLevelNote());
            tran.commit();

            // 向日志中添加信息
            TManager tmanag = (TManager) paraMap.get("loginManager");
            String uname = tmanag.getMngName();
            String curTime = DateTime.getSystemDateTime();
            CommonTool tool = new CommonTool();
            String subsystem = I18NTools.getString(
                    "com.calnero.org.resource", "orgDesigner");
            String operation = I18NTools.getString(
                    "com.calnero.org.resource", "level_update");
            tool.writeLog(operation, uname, curTime, subsystem, "operate");

            // Puts the edited entity into the nodeLinkListener held in the session so later views
            // read the new values; a missing listener throws after the commit and reports failure.
            NodeLinkListener nlk = (NodeLinkListener) paraMap
                    .get("nodeLinkListener");
            nlk.setUserLevel(tul);
            paraMap.put("nodeLinkListener", nlk);

        } catch (Exception e) {
            e.printStackTrace();
            if (tran != null && tran.isActive()) {
                tran.rollback();
            }
            new MessageInfo("tishiinfo", "operatefail", "level_right.jsf");
            return "centerpage";
        } finally {
            SessionFactory.closeSession();
        }
        // Reached only when the commit, the log write and the listener refresh all succeeded.
        new MessageInfo("tishiinfo", "updateok",
                "level_right.jsf");
        return "centerpage";
    }

    public String deleteLevel() {
        Session session = null;
        try {
            session = SessionFactory.currentSession();
            tran = session.beginTransaction();
            Map paraMap = FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap();
            TUserLevel tu = (TUserLevel) paraMap.get("nodeObj");
            // The level's id, not its levelNumber, is what TUsertable.levelnumber is matched
            // against here.
            long levelnum = tu.getId();

            Query query = session
                    .createQuery("from TUsertable t where t.levelnumber=?");
            query.setLong(0, levelnum);
            query.setCacheable(true);
            List list = query.list();
            // Users still pointing at this level are moved to levelnumber -1 in one bulk update
            // before the level row is deleted, all in the same transaction.
            if (list.size() > 0) {
                Query qq = session
                        .createQuery("update TUsertable set levelnumber=:levelnumber1 where levelnumber=:levelnumber2");
                qq.setLong("levelnumber1", -1);
                qq.setLong("levelnumber2", levelnum);
                qq.executeUpdate();

                TUserLevel tul = (TUserLevel) session.get(TUserLevel.class,
                        new Long(tu.getId()));
                session.delete(tul);
                tran.commit();
                // 向日志中添加数据
                TManager tmanag = (TManager) paraMap.get("loginManager");
                String uname = tmanag.getMngName();
                String curTime = DateTime.getSystemDateTime();
                CommonTool tool = new CommonTool();
                String subsystem = I18NTools.getString(
                        "com.calnero.org.resource",
                        "orgDesigner");
                String operation = I18NTools.getString(
                        "com.calnero.org.resource",
                        "level_delete");
                tool.writeLog(operation, uname, curTime, subsystem, "operate");

                // An empty target page is passed to MessageInfo after a delete, unlike the add and
                // update paths.
                new MessageInfo("tishiinfo", "deleteok",
                        "");
                return "centerpage";
            } else {

                // No users refer to the level, so it is deleted directly; the logging and message
                // match the other branch.
                TUserLevel tul = (TUserLevel) session.get(TUserLevel.class,
                        new Long(tu.getId()));
                session.delete(tul);
                tran.commit();
                // 向日志中添加数据
                TManager tmanag = (TManager) paraMap.get("loginManager");
                String uname = tmanag.getMngName();
                String curTime = DateTime .getSystemDateTime();
                CommonTool tool = new CommonTool();
                String subsystem = I18NTools.getString(
                        "com.calnero.org.resource",
                        "orgDesigner");
                String operation = I18NTools.getString(
                        "com.calnero.org.resource",
                        "level_delete");
                tool.writeLog(operation, uname, curTime, subsystem, "operate");

                new MessageInfo("tishiinfo", "deleteok",
                        "");
                return "centerpage";
            }

        } catch (HibernateException e) {
            // Only Hibernate errors are caught here; any other exception, such as one from a
            // missing nodeObj, propagates to JSF, though finally still closes the session.
            e.printStackTrace();
            if (tran != null && tran.isActive()) {
                tran.rollback();
            }
            new MessageInfo("tishiinfo", "operatefail", "");
            return "centerpage";
        } finally {
            SessionFactory.closeSession();
        }

    }

    /**
     * Clears the add form, levelNumber as well as its text form, and navigates to "addlevel".
     */
    public String LevelAddClear() {
        this.setLevelName("");
        this.setLevelNumber(0);
        this.setLeveln("");
        this.setLevelNote("");
        return "addlevel";
    }

}
