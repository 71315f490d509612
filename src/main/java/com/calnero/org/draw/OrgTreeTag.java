/*
 * Renders an organization tree as nested HTML tables from a JSP custom tag. When the tag ends, it
 * reads the root TreeNode from the request attribute "rootNode" and writes two things: a hidden
 * overlay DIV with a script that shows a tooltip following the mouse, and then a centered table.
 * That table holds the root's box above its subtree. The subtree is built recursively: each level
 * draws connector bars whose colour and thickness come from the tag's color and size attributes.
 * The node boxes come from TreeNode.getNodeHtml, and their onmouseover/onmouseout handlers call
 * this script's drs and nd, so the script is written before the tree.
 */
package com.calnero.org.draw;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class OrgTreeTag extends TagSupport {

   /**
    * Default connector colour when the tag omits the attribute; it is inserted as given into each
    * bar's bgcolor.
    */
   private String color = "Blue";
   /**
    * Bar thickness in pixels: the width of vertical drops and the height of horizontal bars and of
    * their cells.
    */
   private int size = 2;
   
   public void setColor(String color) {
   	 this.color = color;
   }
   
   public void setSize(int size) {
   	 this.size = size;
   }
   
   public int doEndTag() throws JspException {
     JspWriter out = pageContext.getOut();
     // The attribute must be set before the tag runs; it is cast straight to TreeNode.
     TreeNode node = (TreeNode)pageContext.getRequest().getAttribute("rootNode");
     // Each typeof guard keeps a value the page already defined, so a page can set the tooltip
     // colours, width or offsets beforehand. drs writes the text into overDiv and calls disp,
     // which moves and shows the box only while snow is 0. A second drs while the box is shown
     // therefore changes the text without moving it, until nd hides it and resets snow. The value
     // of dir sets the placement: with x=200, offsetx=10 and width 120, dir 1 (used by drs) puts
     // the left edge at 210, dir 0 at 70 and dir 2 at 150.
     String strHTML = "<DIV id=overDiv style=\"Z-INDEX: 1; POSITION: absolute\"></DIV>"
 					  +"<SCRIPT language=JavaScript>\n"
 					  +"if (typeof fcolor == 'undefined') { var fcolor = \"ffffff\";}\n"
 					  +"if (typeof backcolor == 'undefined') { var backcolor = \"#CDCDCD\";}\n"
 					  +"if (typeof textcolor == 'undefined') { var textcolor = \"#999900\";}\n"
 					  +"if (typeof capcolor == 'undefined') { var capcolor = \"#FFFFFF\";}\n"
 					  +"if (typeof closecolor == 'undefined') { var closecolor = \"#9999FF\";}\n"
 					  +"if (typeof width == 'undefined') { var width = \"120\";}\n"
 					  +"if (typeof border == 'undefined') { var border = \"1\";}\n"
 					  +"if (typeof offsetx == 'undefined') { var offsetx = 10;}\n"
 					  +"if (typeof offsety == 'undefined') { var offsety = 10;}\n"
 					  +"ns4 = (document.layers)? true:false\n"
 					  +"ie4 = (document.all)? true:false\n"
					  +"if (ie4) {if (navigator.userAgent.indexOf('MSIE 5')>0) {ie5 = true;} else {ie5 = false;}} else {ie5 = false;}\n"
					  +"var x = 0;\n"
				 	  +"var y = 0;\n"
 					  +"var snow = 0;\n"
 					  +"var sw = 0;\n"
 					  +"var cnt = 0;\n"
 					  +"var dir = 1;\n"
 					  +"var tr=1;\n"
 					  +"if ( (ns4) || (ie4) ) {\n"
 					  +"if (ns4) over = document.overDiv;\n"
 					  +"if (ie4) over = overDiv.style;\n"
					  +"document.onmousemove = mouseMove;\n"
 					  +"if (ns4) document.captureEvents(Event.MOUSEMOVE)}\n"
 					  +"function drs(text) {\n"
 					  +"dts(1,text);\n"
 					  +"}\n"
 					  +"function nd() {\n"
 					  +"if ( cnt >= 1 ) { sw = 0 };\n"
 					  +"if ( (ns4) || (ie4) ) {\n"
 					  +"if ( sw == 0 ) {\n"
 					  +"snow = 0;\n"
 					  +"hideObject(over);\n"
					  +"} else {\n"
					  +"\tcnt++;\n"
				  	  +"}\n"
 					  +"}\n"
 					  +"}\n"
 					  +"function dts(d,text) {\n"
 					  +"txt = \"<TABLE WIDTH=\"+width+\" BORDER=0 CELLPADDING=\\\"\"+border+\"\\\" CELLSPACING=0 BGCOLOR=\\\"\"+backcolor+\"\\\"><TR><TD><TABLE WIDTH=100% BORDER=0 CELLPADDING=2 CELLSPACING=0 BGCOLOR=\\\"\"+fcolor+\"\\\"><TR><TD CLASS=P1><FONT FACE=\\\"\u5b8b\u4f53\\\" COLOR=\"+textcolor+\" SIZE=\\\"2\\\">\"+text+\"</FONT></TD></TR></TABLE></TD></TR></TABLE>\"\n"
					  +"layerWrite(txt);\n"
 					  +"dir = d;\n"
 					  +"disp();\n"
 					  +"}\n"
 					  +"function disp() {\n"
 					  +"if ( (ns4) || (ie4) ) {\n"
 					  +"if (snow == 0) \t{\n"
 					  +"if (dir == 2) {\n"
 					  +"moveTo(over,x+offsetx-(width/2),y+offsety);\n" 
 					  +"}"
 					  +"if (dir == 1) {\n"
 					  +"\tmoveTo(over,x+offsetx,y+offsety);\n"
 					  +"}\n"
 					  +"if (dir == 0) {\n"
 					  +"\tmoveTo(over,x-offsetx-width,y+offsety);\n"
 					  +"}\n"
 					  +"showObject(over);\n"
 					  +"snow = 1;\n"
 					  +"}\n"
 					  +"}\n"
 					  +"}\n"
 					  +"function mouseMove(e) {\n"
 					  +"if (ns4) {x=e.pageX; y=e.pageY;}\n"
 					  +"if (ie4) {x=event.x+document.body.scrollLeft; y=event.y+document.body.scrollTop;}\n"
 					  +"if (ie5) {x=event.x+document.body.scrollLeft; y=event.y+document.body.scrollTop;}\n"
 					  +"if (snow) {\n"
 					  +"if (dir == 2) {\n"
 					  +"moveTo(over,x+offsetx-(width/2),y+offsety);\n" 
 					  +"}\n"
 					  +"if (dir == 1) {\n"
 					  +"moveTo(over,x+offsetx,y+offsety);\n"
 					  +"}\n"
 					  +"if (dir == 0) {\n"
 					  +"moveTo(over,x-offsetx-width,y+offsety);\n"
 					  +"}\n"
 					  +"}\n"
 					  +"}\n"
 					  +"function cClick() {\n"
 					  +"hideObject(over);\n"
 					  +"sw=0;\n"
 					  +"}\n"
 					  +"function layerWrite(txt) {\n"
 					  +"if (ns4) {\n"
 					  +"var lyr = document.overDiv.document;\n"
 					  +"lyr.write(txt)\n"
 					  +"lyr.close()\n"
 					  +"}\n"
 					  +"else if (ie4) document.all[\"overDiv\"].innerHTML = txt\n"
 					  +"if (tr) {  }\n"
 					  +"}\n"
 					  +"function showObject(obj) {\n"
 					  +"if (ns4) obj.visibility = \"show\"\n"
 					  +"else if (ie4) obj.visibility = \"visible\"\n"
 					  +"}\n"
 					  +"function hideObject(obj) {\n"
 					  +"if (ns4) obj.visibility = \"hide\"\n"
 					  +"else if (ie4) obj.visibility = \"hidden\"\n"
 					  +"}\n"
 					  +"function moveTo(obj,xL,yL) {\n"
 					  +"obj.left = xL\n"
 					  +"obj.top = yL\n"
 					  +"}\n"
 					  +"</SCRIPT>";
     // Uses the colour/size overload, so the tag attributes reach every level of the subtree.
     strHTML += "<TABLE align=Center><TR><td valign=middle>"+node.getNodeHtml()+"</td></TR><TR><td valign=middle>"+treeHTML(node,color,size)+"</td></TR></TABLE>";
     // A write failure is only printed, and the tag still returns EVAL_PAGE.
     try {
       out.println(strHTML);
     } catch (IOException ex) {
        ex.printStackTrace();
     } 
     // EVAL_PAGE lets the rest of the JSP page render after the tree.
     return EVAL_PAGE;
   }

   /**
    * SKIP_BODY means the tag's body is never evaluated; all output comes from doEndTag.
    */
   public int doStartTag() throws JspException {
     return SKIP_BODY;
   }
   
   /*
   * Renders the subtree below parentNode with fixed blue connector lines.
   */
   private String treeHTML(TreeNode parentNode) {
   	 // The method relies on the list holding only TreeNode objects, because each element is cast
   	 // below.
   	 List childrenNodes = parentNode.getChildren();
   	 String strHTML = "";
   	 // The bars are empty tables painted by bgcolor: a 2px-wide, 20px-high vertical drop;
   	 // full-width, half-width and 2x2 horizontal pieces.
   	 String strVertical = "<table valign=bottom cellspacing=0 cellpadding=0 border=0  width=2 height=20 bgcolor=Blue align=Center><tr><td></td></tr></table>";
   	 String strHorizontal = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=100% height=2 bgcolor=Blue ><tr><td></td></tr></Table>";
   	 String strHorizontalHalf = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=50% height=2 bgcolor=Blue ><tr><td></td></tr></Table>";
   	 String strHorizontalPoint = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=2 height=2 bgcolor=Blue ><tr><td></td></tr></Table>";
   	 // A leaf yields an empty string, which ends the recursion.
   	 if ( parentNode.childrenSize() > 0 ) {
   	   // The outer cell holds the stub down from the parent box. Under it sits an inner table with
   	   // three rows: horizontal bars, one vertical drop per child, and the child cells.
   	   strHTML = "<table width=100%><tr><td colspan=0 valign=top align=Center width=100%>";
   	 	 strHTML += strVertical+"<table cellspacing=0 cellpadding=0 border=0 Width=100%><tr>";
   	 	 int childrens = parentNode.childrenSize();
   	 	 // horizontal connector row: half lines at the ends, full lines in between
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 if ( childrens == 1) {
   	 	 	 	strHTML += "<td height=2 align=Center>"+strHorizontalPoint+"</td>";
   	 	 	 } else if ( i == 1) {
   	 	 	   strHTML += "<td height=2 align=Right>"+strHorizontalHalf+"</td>";
   	 	 	 } else if ( i == childrens) {
   	 	 	 	 strHTML += "<td height=2 align=Left>"+strHorizontalHalf+"</td>";
   	 	 	 } else {
   	 	 	 	 strHTML += "<td height=2 align=Center>"+strHorizontal+"</td>";
   	 	 	 }
   	 	 	 if ( childrens == i ) {
   	 	 	 	 strHTML += "</tr><tr>";
   	 	 	 }
   	 	 }
   	 	 // Second row: one drop from the horizontal bar to each child box.
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 strHTML += "<td>"+strVertical+"</td>";
   	 	 	 if ( childrens == i ) {
   	 	 	 	 strHTML += "</tr><tr>";
   	 	 	 }
   	 	 }
   	 	 
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 // The loop is 1-based, so the list index is i-1.
   	 	 	 TreeNode child = (TreeNode)childrenNodes.get(i-1);
   	 	 	 strHTML += "<td valign=top align=center>"+child.getNodeHtml();
   	 	 	 if ( childrens > 0) {
   	 	 	   // Each child cell nests that child's whole subtree, so the table depth grows with
   	 	 	   // the tree depth.
   	 	 	   strHTML += treeHTML(child) + "</td>";
   	 	 	 } else
   	 	 	   strHTML += "</td>";
   	 	 	 if ( childrens == i ) {
   	 	 	 	 // After the last child this closes the inner table and the outer cell and table
   	 	 	 	 // opened above.
   	 	 	 	 strHTML += "</tr></table></td></tr></table>";
   	 	 	 }
   	 	 }
   	 }
   	 return strHTML;
   }
   
   /*
   * Renders the subtree below parentNode with connector lines of the given colour and thickness.
   */
   private String treeHTML(TreeNode parentNode,String color,int size) {
   	 List childrenNodes = parentNode.getChildren();
   	 String strHTML = "";
   	 // For size=3 and color=Red, the drop becomes width=3 height=20 bgcolor=Red, and the
   	 // horizontal pieces become 3px high.
   	 String strVertical = "<table valign=bottom cellspacing=0 cellpadding=0 border=0  width=" + size +" height=20 bgcolor="+ color +" align=Center><tr><td></td></tr></table>";
   	 String strHorizontal = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=100% height=" + size +" bgcolor="+color+" ><tr><td></td></tr></Table>";
   	 String strHorizontalHalf = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=50% height=" + size +" bgcolor="+color+" ><tr><td></td></tr></Table>";
   	 String strHorizontalPoint = "<table valign=bottom cellspacing=0 cellpadding=0 border=0 width=" + size +" height=" + size +" bgcolor="+color+" ><tr><td></td></tr></Table>";
   	 // A node with no children returns "", so leaves add nothing below their box.
   	 if ( parentNode.childrenSize() > 0 ) {
   	 strHTML = "<table width=100%><tr><td colspan=0 valign=top align=Center width=100%>";
   	 	 strHTML += strVertical + "<table cellspacing=0 cellpadding=0 border=0 Width=100%><tr>";
   	 	 int childrens = parentNode.childrenSize();
   	 	 // horizontal connector row: half lines at the ends, full lines in between
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 if ( childrens == 1) {
   	 	 	 	// The cell height follows size so the row is exactly as thick as the bar.
   	 	 	 	strHTML += "<td height=" + size + " align=Center>" + strHorizontalPoint + "</td>";
   	 	 	 } else if ( i == 1) {
   	 	 	   strHTML += "<td height=" + size + " align=Right>" + strHorizontalHalf + "</td>";
   	 	 	 } else if ( i == childrens) {
   	 	 	 	 strHTML += "<td height=" + size + " align=Left>" + strHorizontalHalf + "</td>";
   	 	 	 } else {
   	 	 	 	 strHTML += "<td height=" + size + " align=Center>" + strHorizontal + "</td>";
   	 	 	 }
   	 	 	 // The row is closed after its last cell; the later loops do the same.
   	 	 	 if ( childrens == i ) {
   	 	 	 	 strHTML += "</tr><tr>";
   	 	 	 }
   	 	 }
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 strHTML += "<td>" + strVertical + "</td>";
   	 	 	 if ( childrens == i ) {
   	 	 	 	 strHTML += "</tr><tr>";
   	 	 	 }
   	 	 }
   	 	 
   	 	 for (int i=1;i<=childrens;i++) {
   	 	 	 TreeNode child = (TreeNode)childrenNodes.get(i-1);
   	 	 	 strHTML += "<td valign=top align=center>" + child.getNodeHtml();
   	 	 	 if ( childrens > 0) {
   	 	 	   // Passing color and size down keeps the bars uniform at every depth.
   	 	 	   strHTML += treeHTML(child,color,size) + "</td>";
   	 	 	 } else
   	 	 	   strHTML += "</td>";
   	 	 	 // Closes the inner table and the outer cell and table opened before the loops.
   	 	 	 if ( childrens == i ) {
   	 	 	 	 strHTML += "</tr></table></td></tr></table>";
   	 	 	 }
   	 	 }
   	 }
   	 return strHTML;
   }

}
