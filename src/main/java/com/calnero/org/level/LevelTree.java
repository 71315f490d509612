/*
 * Builds the tree2 model for the user-level tree: one folder root, labelled from the level
 * resource bundle, with one leaf per TUserLevel row. Each leaf's identifier is the level's id as a
 * string, which ties a clicked node back to its row. The root label is also kept in rootStr for
 * the page.
 */
package com.calnero.org.level;

import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.hibernate.Query;
import org.hibernate.Session;

/**
* 获取树结构的数据
*/
public class LevelTree {
    private String rootStr;

    public LevelTree() {
    }

    public TreeNode getTreeData() {
        Session session = SessionFactory.currentSession();
        TreeNode treeData = null;
        try {
            String hql = "from TUserLevel";
            Query query = session.createQuery(hql);
            // Marks the result for Hibernate's query cache, so repeated tree renders may reuse it.
            query.setCacheable(true);
            List result = query.list();

            String rootStr = I18NTools.getString(
            "com.calnero.org.level.resource", "tree_user_level");
            this.rootStr = rootStr;
            treeData = new TreeNodeBase("folder", rootStr, false); // 根结点

            if (result.size() > 0) {
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    TUserLevel userLevel = (TUserLevel) it.next();

                    // 用户级别结点
                    treeData.getChildren().add( //父结点
                                                // 结点类型、结点文本、id、是否是叶子结点
                            new TreeNodeBase("level-document", userLevel
                                    .getLevelName(), String.valueOf(userLevel
                                    .getId()), true)); // 子结点

                }
            }
        } catch (Exception e) {
            // On failure the error is only printed: the tree built so far is returned, or null if
            // the query failed before the root was created.
            e.printStackTrace();
        }finally {
            SessionFactory.closeSession();
        }
        return treeData;
    }

    public String getRootStr() {
        return rootStr;
    }

    public void setRootStr(String rootStr) {
        this.rootStr = rootStr;
    }
}
