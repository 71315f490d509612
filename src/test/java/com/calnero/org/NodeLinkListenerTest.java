/*
 * Tests of NodeLinkListener and BusinessOperation. click builds a two-node tree2 model whose
 * picked child carries the given identifier, selects that child and returns an action event from a
 * link inside the tree. The first test checks that each listener stores the matching entity as
 * "nodeObj" in the FakeFaces session. The second checks that BusinessOperation returns null for
 * unknown ids, even right after a successful lookup.
 */
package com.calnero.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRole;
import com.calnero.org.tree.BusinessOperation;
import com.calnero.org.tree.TOrganization;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.junit.Test;

public class NodeLinkListenerTest {

	/** A click on the link of a node whose identifier is given, as tree2 delivers it. */
	private ActionEvent click(String identifier) {
		TreeNodeBase root = new TreeNodeBase("root-function", "root", false);
		// The four-argument constructor sets the identifier, which is the text the listeners
		// parse, for example "4" or "4|1".
		root.getChildren().add(new TreeNodeBase("node", "picked", identifier, true));
		HtmlTree tree = new HtmlTree();
		tree.setValue(new TreeModelBase(root));
		UICommand link = new UICommand();
		// The link is made a child of the tree, so the event's component sits inside the tree as a
		// node link would.
		tree.getChildren().add(link);
		// "0:0" is tree2's path of the root's first child, so the selected node is the one
		// carrying the identifier.
		tree.setNodeId("0:0");
		return new ActionEvent(link);
	}

	@Test
	public void eachListenerPutsThePickedEntityInNodeObj() throws Exception {
		TestDatabase.reset();
		// Organization 1, named Head Office, and manager 1, named admin, come from the seed rows
		// loaded by reset. Only the role and the user level are added here.
		TestDatabase.execute("insert into t_role (rid, rname) values (4,'Clerk')",
				"insert into t_user_level (id, levelname, levelnumber) values (5,'Senior',1)");
		FakeFaces faces = FakeFaces.start(null);
		NodeLinkListener listener = new NodeLinkListener();

		listener.orgListener(click("1"));
		assertEquals("Head Office", ((TOrganization) faces.session.get("nodeObj")).getOname());

		// With an identifier of just "4", the role's oid stays at its default "". Without the
		// separator, no organization is attached.
		listener.roleListener(click("4"));
		assertEquals("", ((TRole) faces.session.get("nodeObj")).getOid());
		// With "4|1", the part before the bar selects role 4 and the part after becomes its oid,
		// "1".
		listener.roleListener(click("4|1"));
		TRole role = (TRole) faces.session.get("nodeObj");
		assertEquals("Clerk", role.getRname());
		assertEquals("1", role.getOid());

		listener.userLevelListener(click("5|1"));
		TUserLevel level = (TUserLevel) faces.session.get("nodeObj");
		assertEquals("Senior", level.getLevelName());
		assertEquals("1", level.getOid());

		listener.managerListener(click("1"));
		assertEquals("admin", ((TManager) faces.session.get("nodeObj")).getMngName());
		// Besides nodeObj, managerListener leaves a "treeState" entry in the session.
		assertEquals(true, faces.session.containsKey("treeState"));
	}

	@Test
	public void aLookupOfAMissingIdAfterAFoundOneGivesNull() throws Exception {
		TestDatabase.reset();
		TestDatabase.execute("insert into t_role (rid, rname) values (4,'Clerk')",
				"insert into t_user_level (id, levelname, levelnumber) values (5,'Senior',1)",
				"insert into t_usertable (userid, uname) values (3,'Ann')");
		// One instance serves every lookup, so a null after a hit shows that no earlier result
		// carries over.
		BusinessOperation lookup = new BusinessOperation();
		assertEquals("Head Office", lookup.getOrganization(1).getOname());
		assertNull(lookup.getOrganization(99));
		assertEquals("Clerk", lookup.getRole(4).getRname());
		assertNull(lookup.getRole(99));
		// getUserLevel takes its id as a String, unlike the other lookups, which take numbers.
		assertEquals("Senior", lookup.getUserLevel("5").getLevelName());
		assertNull(lookup.getUserLevel("99"));
		assertEquals("admin", lookup.getManager(1).getMngName());
		assertNull(lookup.getManager(99));
		assertEquals("Ann", lookup.getUser(3).getUname());
		assertNull(lookup.getUser(99));
	}
}
