/*
 * Checks the navigation tree TreeManager builds for the logged-in manager. Setup makes Head Office
 * (1) > Sales (2) > East (3), one user in Sales with role Clerk and level Senior, and manager 2
 * tied to Sales. tree() starts a request with the manager in the session and returns the node with
 * id "0", whose four children hold the organization, role, level and manager branches. Manager 1
 * sees all of it from Head Office, while manager 2 sees only the Sales part.
 */
package com.calnero.org;

import static org.junit.Assert.assertEquals;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.manager.TManager;

import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.junit.Before;
import org.junit.Test;

public class TreeManagerTest {

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		TestDatabase.execute(
				"insert into t_organization (oid, oname) values (2,'Sales'),(3,'East')",
				"insert into t_org_org (upid, downid) values (1,2),(2,3)",
				"insert into t_usertable (userid, uname, levelnumber) values (1,'Ann',1)",
				"insert into t_org_user (oid, userid) values (2,1)",
				"insert into t_user_level (id, levelname, levelnumber) values (1,'Senior',1)",
				"insert into t_role (rid, rname) values (1,'Clerk')",
				"insert into t_role_role (uproleid, downroleid) values (0,1)",
				"insert into t_role_user (rid, userid) values (1,1)",
				"insert into t_manager (mngid, mngname) values (2,'sales')",
				"insert into t_manager_org (mngid, oid) values (2,2)");
	}

	private TreeNode tree(long managerId) {
		FakeFaces faces = FakeFaces.start(null);
		faces.session.put("loginManager", new TManager(managerId));
		// "0" is the id of the tree's root node.
		return (TreeNode) new TreeManager().getTreeData().getNodeById("0");
	}

	private static TreeNode child(TreeNode node, int index) {
		return (TreeNode) node.getChildren().get(index);
	}

	private static String describe(TreeNode node) {
		// Gives type:description:identifier, for example org-folder:Sales:2.
		return node.getType() + ":" + node.getDescription() + ":" + node.getIdentifier();
	}

	@Test
	public void theFirstManagerSeesEveryBranchFromTheRootOrganization() {
		TreeNode root = tree(1);
		List branches = root.getChildren();
		assertEquals(4, branches.size());
		TreeNode headOffice = child(child(root, 0), 0);
		assertEquals("org-folder:Head Office:1", describe(headOffice));
		TreeNode sales = child(headOffice, 0);
		assertEquals("org-folder:Sales:2", describe(sales));
		assertEquals("org-folder:East:3", describe(child(sales, 0)));
		// the roles and levels held by the organization's users, with the organization in their id
		assertEquals("role-folder:Clerk:1|2", describe(child(sales, 1)));
		// Role and level nodes under an organization carry "id|oid", here 1|2 for Sales.
		assertEquals("level-document:Senior:1|2", describe(child(sales, 2)));
		// In the role and level branches the same nodes carry only their own id.
		assertEquals("role-folder:Clerk:1", describe(child(child(root, 1), 0)));
		assertEquals("level-document:Senior:1", describe(child(child(root, 2), 0)));
		TreeNode managers = child(child(root, 3), 0);
		assertEquals("manager-folder:Head Office:1", describe(managers));
		assertEquals("manager-folder:Sales:2", describe(child(managers, 0)));
		// Manager 2 is the Sales folder's second child.
		assertEquals("manager-document:sales:2", describe(child(child(managers, 0), 1)));
		// admin, manager 1, hangs directly under Head Office, after the Sales folder.
		assertEquals("manager-document:admin:1", describe(child(managers, 1)));
	}

	@Test
	public void aManagerOfASubOrganizationSeesOnlyItsPart() {
		TreeNode root = tree(2);
		// For manager 2 the organization branch starts at Sales, with no Head Office above it.
		TreeNode orgs = child(child(root, 0), 0);
		assertEquals("org-folder:Sales:2", describe(orgs));
		assertEquals("org-folder:East:3", describe(child(orgs, 0)));
		TreeNode managers = child(child(root, 3), 0);
		assertEquals("manager-folder:Sales:2", describe(managers));
		assertEquals("manager-document:sales:2", describe(child(managers, 1)));
	}
}
