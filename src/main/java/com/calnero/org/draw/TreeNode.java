/*
 * Holds one node of the drawn tree: a domain object (an organization, role or user level), a user
 * count, a users string and a list of children. getNodeHtml turns the node into a box whose
 * mouseover tooltip uses the drs/nd script that OrgTreeTag writes. OrgTreeTag walks getChildren
 * and casts each element to TreeNode, so callers of addChildren are expected to pass TreeNode
 * instances. Text going into markup or into a quoted script literal passes through the private
 * escapeHtml and escapeJs helpers.
 */
package com.calnero.org.draw;

import com.calnero.common.I18NTools;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;
import com.calnero.org.tree.TOrganization;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
   /**
    * Initialized here, so every constructor starts with an empty list.
    */
   private List children = new ArrayList();
   private Object object;
   private int count;
   /**
    * Defaults to "" so that getNodeHtml's users.trim() works when no users are given.
    */
   private String users = "";
   
   public TreeNode() {
 	   children = new ArrayList();
   }
   
   public TreeNode(Object object) {
   	 this.object = object;
   }
   
   public TreeNode(Object object,int count) {
     this.object = object;
     this.count = count;
   }
   
   public TreeNode(Object object,int count,String users) {
     this.object = object;
     this.count = count;
     this.users = users;
   }
	  
   public List getChildren() {
   	 return children;
   }
   
   public void addChildren(Object object) {
   	 children.add(object);
   }
      
   /**
    * True exactly when no children have been added.
    */
   public boolean isLeaf() {
   	 if ( children.size() == 0)
   	   return true;
   	 return false;
   }
   
   public int childrenSize() {
   	 return children.size();
   }
   
   /**
    * Stacks the trimmed name one character per line. For example, "Ab" becomes
    * "A<br>b<br>&nbsp;&nbsp;". An empty name still yields the trailing "<br>&nbsp;&nbsp;".
    */
   public String getHRName(TRole role) {
   	 String roleName = role.getRname().trim();
   	 int len = roleName.length();
   	 String hroleName = "";
   	 for (int i=0;i<len;i++){
   	   // escapeHtml never returns "" for one character, so only the first character is added
   	   // without a leading <br>.
   	   if ( hroleName.equals("") )
   	     hroleName = escapeHtml(roleName.substring(i,i+1));
   	   else
   	 	   hroleName += "<br>" + escapeHtml(roleName.substring(i,i+1));
   	 }
   	 hroleName += "<br>&nbsp;&nbsp;";
   	 return hroleName;
   }
   
   /**
    * Works the same way as getHRName, but on the level name.
    */
   public String getHLevelName(TUserLevel level) {
   	 String levelName = level.getLevelName().trim();
   	 int len = levelName.length();
   	 String hlevelName = "";
   	 for (int i=0;i<len;i++){
   	   if ( hlevelName.equals("") )
   	     hlevelName = escapeHtml(levelName.substring(i,i+1));
   	   else
   	 	   hlevelName += "<br>" + escapeHtml(levelName.substring(i,i+1));
   	 }
   	 hlevelName += "<br>&nbsp;&nbsp;";
   	 return hlevelName;
   }
   
   /**
    * Works the same way as the two methods above for any string; getNodeHtml uses it for the role
    * and level boxes.
    */
   public String getBRName(String name) {
     String brName = name.trim();
   	 int len = brName.length();
   	 String resultName = "";
   	 for (int i=0;i<len;i++){
   	   if ( resultName.equals("") )
   	     resultName = escapeHtml(brName.substring(i,i+1));
   	   else
   	 	   resultName += "<br>" + escapeHtml(brName.substring(i,i+1));
   	 }
   	 resultName += "<br>&nbsp;&nbsp;";
   	 return resultName;
   }

   public Object getObject() {
       return object;
   }

   public void setObject(Object object) {
       this.object = object;
   }
   
   public int getCount() {
       return count;
   }

   public void setCount(int count) {
       this.count = count;
   }
   
   public String getUsers() {
       return users;
   }

   public void setUsers(String users) {
       this.users = users;
   }

   /**
    * An organization box shows its name on one line as a link with the node id. Its width is 16px
    * per name character, so a 5-character name gives 80. Role and level boxes show the name
    * stacked by getBRName and have no link. Tooltip labels come from the resource bundle
    * "com.calnero.org.resource". The count is placed between them, in red for organizations.
    */
   public String getNodeHtml() {
   	 String strHtml = "";
   	 if ( object != null ) {
   	   if ( object instanceof TOrganization) {
   	 	   TOrganization org = (TOrganization)object;
	   	 	 String strorg = I18NTools.getString("com.calnero.org.resource", "listorg");
	   	 	 String strorguser = I18NTools.getString("com.calnero.org.resource", "listuser");
	   	   String divHtml = strorg + "<font color=red>" + count + "</font>" + strorguser;
	   	   // A leader line is added only when users is not blank; the names are HTML-escaped,
	   	   // while the tooltip's own font markup stays live.
	   	   if ( !users.trim().equals("") ) {
	     	   String strleader = I18NTools.getString("com.calnero.org.resource", "leader");
	   	 	   divHtml += "<br>" + strleader + escapeHtml(users);
	   	   }
   	   	 // The tooltip is escaped for JS first and HTML second. The browser decodes the
   	   	 // attribute's entities before parsing drs('...'), so quotes end up as \' inside the
   	   	 // literal instead of closing it.
   	   	 strHtml = "<table boder=\"1\" bodercolor=\"#FFFFFF\" align=Center><tr><td><table width="+org.getOname().length()*16+" bgcolor=#B9D2F3 onmouseover=\"drs('" + escapeHtml(escapeJs(divHtml)) + "'); return true;\""
   	   	    +" onmouseout=\"nd(); return true;\" style=\"border: 1px solid #99c1ee;FONT-SIZE: 12px;\" align=Center><tr><td align=Center><a href=\"orgTreeServlet?nodeId="+escapeHtml(String.valueOf(org.getOid()))+"\">"+escapeHtml(org.getOname())+"</a></td></tr></table></td></tr></table>";
   	 	 } else if ( object instanceof TRole ) {
   	 	 	 TRole role = (TRole)object;
   	 	 	 String strrole = I18NTools.getString("com.calnero.org.resource", "listrole");
   	 	 	 String strroleuser = I18NTools.getString("com.calnero.org.resource", "listuser");
   	 	 	 String divHtml = strrole + count + strroleuser;
   	 	 	 strHtml = "<table boder=\"1\" bodercolor=\"#FFFFFF\" align=Center><tr><td><table onmouseover=\"drs('" + escapeHtml(escapeJs(divHtml)) + "'); return true;\""
   	   	    +" onmouseout=\"nd(); return true;\" bgcolor=#A3D9E7 style=\"border: 1px solid #99c1ee;FONT-SIZE: 12px;\" align=Center><tr><td align=Center>"+getBRName(role.getRname())+"</a></td></tr></table></td></tr></table>";
   	 	 } else if ( object instanceof TUserLevel ) {
   	 	 	 TUserLevel level = (TUserLevel)object;
   	 	 	 String strlevel = I18NTools.getString("com.calnero.org.resource", "listlevel");
   	 	 	 String strleveluser = I18NTools.getString("com.calnero.org.resource", "listuser");
   	 	 	 String divHtml = strlevel + count + strleveluser;
	   	 	 strHtml = "<table boder=\"1\" bodercolor=\"#FFFFFF\" align=Center><tr><td><table onmouseover=\"drs('" + escapeHtml(escapeJs(divHtml)) + "'); return true;\""
   	   	    +" onmouseout=\"nd(); return true;\" bgcolor=#CEE6FF align=Center style=\"border: 1px solid #99c1ee;FONT-SIZE: 12px;\"><tr><td align=Center>"+getBRName(level.getLevelName())+"</a></td></tr></table></td></tr></table>";
   	 	 } 
   	 	 // Any other object type yields an empty string.
   	 	 return strHtml;
   	 }
   	 // A node without an object renders this literal text instead of a box.
   	 return "null~~~~";
   }

   private static String escapeHtml(String s) {
     // String.valueOf turns a null argument into the text "null" instead of throwing.
     String text = String.valueOf(s);
     StringBuffer sb = new StringBuffer(text.length());
     for (int i = 0; i < text.length(); i++) {
       char c = text.charAt(i);
       switch (c) {
         case '&': sb.append("&amp;"); break;
         case '<': sb.append("&lt;"); break;
         case '>': sb.append("&gt;"); break;
         case '"': sb.append("&quot;"); break;
         case '\'': sb.append("&#39;"); break;
         default: sb.append(c);
       }
     }
     return sb.toString();
   }

   /**
    * Escapes backslashes, both quote kinds and CR/LF, so the text stays inside one quoted
    * JavaScript literal.
    */
   private static String escapeJs(String s) {
     String text = String.valueOf(s);
     StringBuffer sb = new StringBuffer(text.length());
     for (int i = 0; i < text.length(); i++) {
       char c = text.charAt(i);
       switch (c) {
         case '\\': sb.append("\\\\"); break;
         case '\'': sb.append("\\'"); break;
         case '"': sb.append("\\\""); break;
         case '\n': sb.append("\\n"); break;
         case '\r': sb.append("\\r"); break;
         default: sb.append(c);
       }
     }
     return sb.toString();
   }
}
