/*
 * Tests the page bean that edits which users belong to the picked role. The page has an
 * organization tree to pick users from, a list box of the role's users, and buttons to add picks,
 * drop selected entries, clear and save. The strinfo parameter controls the list box: on add it
 * loads the role's users from t_role_user, while on nouseradd it returns the list the bean already
 * holds. Every editing test therefore opens with request("add") and getUserlistbox. Picks from
 * submitOrg collect in the bean until userAdd merges them, and saving replaces the role's rows,
 * logs the change and puts a new publictablebean in the session.
 */
package com.calnero.org.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.PublicTableBean;
import com.calnero.org.manager.TManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlSelectManyCheckbox;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.junit.Before;
import org.junit.Test;

public class RoleUserAddBeanTest {

	private Map session;
	/**
	 * One bean per test, reused across requests, so its list and picks carry from one post to the
	 * next.
	 */
	private RoleUserAddBean bean;

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// organization 1 holds Ann and organization 2 below it; organization 2 holds Bob and Cid;
		// role 4 has Ann and Bob
		TestDatabase.execute("insert into t_organization (oid, oname) values (2, 'Depot')",
				"insert into t_org_org (upid, downid) values (1, 2)",
				"insert into t_usertable (userid, uname) values (1, 'Ann'), (2, 'Bob'), (3, 'Cid')",
				"insert into t_org_user (oid, userid) values (1, 1), (2, 2), (2, 3)",
				"insert into t_role (rid, rname) values (4, 'Sales')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4)",
				"insert into t_role_user (rid, userid) values (4, 1), (4, 2)");
		TManager admin = new TManager();
		admin.setMngId(1L);
		admin.setMngName("admin");
		TRole role = new TRole();
		// Role 4 is the pick for every test; its users 1 and 2 seed the list box on add.
		role.setRid(4);
		session = new HashMap();
		session.put("loginManager", admin);
		session.put("nodeObj", role);
		bean = new RoleUserAddBean();
	}

	/** The page's request: strinfo=add on the link that opens it, strinfo=nouseradd on its posts. */
	private FakeFaces request(String strinfo) {
		FakeFaces f = FakeFaces.start(session);
		f.params.put("strinfo", strinfo);
		return f;
	}

	/**
	 * Acts like ticking one user id in the tree's checkbox: the old value is null and the new
	 * value is that single id.
	 */
	private void click(String userid) {
		bean.submitOrg(new ValueChangeEvent(new HtmlSelectManyCheckbox(), null, new String[] {userid}));
	}

	/**
	 * Reads the list box under nouseradd so it shows the bean's held list, each entry formatted as
	 * id:label in list order.
	 */
	private List<String> box() {
		request("nouseradd");
		List<String> names = new ArrayList<String>();
		for (SelectItem item : bean.getUserlistbox()) {
			names.add(item.getValue() + ":" + item.getLabel());
		}
		return names;
	}

	@Test
	public void theTreeShowsTheManagersOrganizationWithItsUsersAndOrganizationsBelow() {
		// Node 0 is the tree root; its first child is organization 1, which lists sub-organization
		// 2 before its own user 1.
		request("add");
		TreeModel model = bean.getTreeData();
		assertNotNull(model);
		TreeNode head = (TreeNode) model.getNodeById("0").getChildren().get(0);
		assertEquals("1", head.getIdentifier());
		TreeNode depot = (TreeNode) head.getChildren().get(0);
		assertEquals("Depot", depot.getDescription());
		// Users appear as org-document nodes; child 1 of organization 2 is one of its two users.
		assertEquals("org-document", ((TreeNode) depot.getChildren().get(1)).getType());
		assertEquals("Ann", ((TreeNode) head.getChildren().get(1)).getDescription());
	}

	@Test
	public void theListBoxLoadsTheRoleUsersOnAddAndKeepsItsListOnNouseradd() throws Exception {
		request("add");
		assertEquals(2, bean.getUserlistbox().length);
		// Emptying the table after the add load shows that nouseradd does not read the database
		// again.
		TestDatabase.execute("delete from t_role_user");
		assertEquals(Arrays.asList("1:Ann", "2:Bob"), box());
	}

	@Test
	public void userAddMergesPickedUsersWithoutRepeats() {
		request("add");
		bean.getUserlistbox();
		request("nouseradd");
		// User 3 is clicked twice and user 2 is already listed, so userAdd must add user 3 only,
		// once.
		click("3");
		click("2");
		click("3");
		bean.userAdd();
		assertEquals(Arrays.asList("1:Ann", "2:Bob", "3:Cid"), box());
		// userAdd empties the picks after merging, which is why the second userAdd adds nothing.
		assertEquals(0, bean.getTreeuserid().size());
		bean.userAdd();	// a second click adds nothing again
		assertEquals(3, box().size());
	}

	@Test
	public void userdeleteDropsTheSelectedAndUserclearEmptiesTheList() {
		request("add");
		bean.getUserlistbox();
		request("nouseradd");
		// userlistid holds the ids selected in the list box; userdelete drops the entry for user
		// 1.
		bean.setUserlistid(new ArrayList(Arrays.asList("1")));
		bean.userdelete();
		assertEquals(Arrays.asList("2:Bob"), box());
		bean.userclear();
		assertEquals(0, box().size());
	}

	@Test
	public void roleUserAddReplacesTheRoleUsersLogsAndRefreshesTheRoleList() throws Exception {
		// Kept so the test can show that the save puts a different PublicTableBean into the
		// session.
		PublicTableBean old = new PublicTableBean();
		session.put("publictablebean", old);
		((TRole) session.get("nodeObj")).setOid("2");	// picked under organization 2
		request("add");
		bean.getUserlistbox();
		request("nouseradd");
		// After these steps the held list is users 2 and 3: user 1 removed, user 3 added.
		bean.setUserlistid(new ArrayList(Arrays.asList("1")));
		bean.userdelete();
		click("3");
		bean.userAdd();
		FakeFaces f = request("nouseradd");
		// The save replaces role 4's t_role_user rows with the held list, so user 1 goes and user
		// 3 arrives, giving 2,3.
		assertEquals("centerpage", bean.roleUserAdd());
		assertEquals("2,3", TestDatabase.value("select group_concat(userid order by userid) from t_role_user where rid=4"));
		assertEquals("Role users changed", TestDatabase.value("select oprate from t_log_opt"));
		PublicTableBean fresh = (PublicTableBean) f.session.get("publictablebean");
		assertNotSame(old, fresh);
		// The new table has two rows, one per user now in role 4.
		assertEquals(2, fresh.getPageList().getRowCount());

		request("nouseradd");
		// Clearing and then saving deletes every row of the role and inserts none.
		bean.userclear();
		bean.roleUserAdd();	// an empty list leaves the role without users
		assertEquals(0L, TestDatabase.value("select count(*) from t_role_user"));
	}
}
