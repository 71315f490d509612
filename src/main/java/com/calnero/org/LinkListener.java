/*
 * Turns an action fired inside a MyFaces tree2 component into a loaded user. processAction climbs
 * to the enclosing tree and reads the selected node's identifier as a numeric user id. It then
 * stores the matching TUsertable in the user field, which getUser returns.
 */
package com.calnero.org;

import com.calnero.org.tree.BusinessOperation;
import com.calnero.org.user.TUsertable;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeNodeBase;

public class LinkListener implements ActionListener {
	private TUsertable user;

	public void setUser(TUsertable user) {
		this.user = user;
	}

	public TUsertable getUser() {
		return user;
	}

	public void processAction(ActionEvent e) {
		// Get the HTMLTree component with the processAction
		UIComponent component = e.getComponent();

		// Stops at the first HtmlTree ancestor; if there is none, component ends up null and user
		// is left unchanged.
		for (; component != null && !(component instanceof HtmlTree); component = component.getParent())
			; 

		if (component != null) { // search the currently selected tree node
			HtmlTree tree = (HtmlTree) component;
			TreeNodeBase node = (TreeNodeBase) tree.getNode();

			long userid = Long.parseLong(node.getIdentifier());

			user = new BusinessOperation().getUser(userid);
		}
	}
}
