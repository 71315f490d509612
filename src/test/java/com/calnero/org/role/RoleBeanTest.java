/*
 * Exercises the role bean's add, add-below, edit, delete-check and delete jobs against a reset
 * test database, each through a fake JSF context built on one shared session map. setUp puts a
 * manager and a NodeLinkListener into that map. pick then stores a role that carries only an id as
 * the tree selection and starts a request. Each test therefore starts a request with pick or
 * FakeFaces.start before calling the bean method it checks. Results are read back with SQL from
 * t_role, t_role_role and t_log_opt, and from the messageInfo request attribute.
 */
package com.calnero.org.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;

import java.util.HashMap;
import java.util.Map;

import javax.faces.validator.ValidatorException;

import org.apache.myfaces.custom.tree2.TreeNode;

import org.junit.Before;
import org.junit.Test;

public class RoleBeanTest {

	/**
	 * Session attributes shared by every request of one test; setUp builds a new map, so picks
	 * from one test never reach another.
	 */
	private Map session;

	@Before
	public void setUp() throws Exception {
		// The add test reads the new role back as rid 1, which relies on this reset happening
		// before any insert.
		TestDatabase.reset();
		TManager admin = new TManager();
		admin.setMngId(1L);
		admin.setMngName("admin");
		session = new HashMap();
		// Every test starts from these two entries; updateRole later renames the role held by this
		// listener.
		session.put("loginManager", admin);
		session.put("nodeLinkListener", new NodeLinkListener());
	}

	/** The session as the role tree leaves it after a click on role rid. */
	private FakeFaces pick(long rid) {
		// Only rid is set; loadRoleData fills the name and function from the database, as the edit
		// test shows.
		TRole role = new TRole();
		role.setRid(rid);
		session.put("nodeObj", role);
		// Each call starts a new request on the same map, so params put on the result belong to
		// that request only; a later pick drops them.
		return FakeFaces.start(session);
	}

	/**
	 * Sets only the two form fields; for adddownRole the parent comes from the session pick, not
	 * from the bean.
	 */
	private static RoleBean form(String name, String function) {
		RoleBean bean = new RoleBean();
		bean.setRname(name);
		bean.setRfunction(function);
		return bean;
	}

	@Test
	public void addRoleSavesATopRoleUnderZeroAndLogsIt() throws Exception {
		// No role is picked here, yet addRole still files the new role as a top role.
		FakeFaces f = FakeFaces.start(session);
		assertEquals("centerpage", form("Sales", "sells").addRole());
		assertEquals("Sales", TestDatabase.value("select rname from t_role where rid=1"));
		assertEquals("sells", TestDatabase.value("select rfunction from t_role where rid=1"));
		// Top roles hang under uproleid 0, the same root value the other tests insert by hand.
		assertEquals(0L, TestDatabase.value("select uproleid from t_role_role where downroleid=1"));
		assertEquals("Role added", TestDatabase.value("select oprate from t_log_opt where part='operate'"));
		// The message links back to the add page so another role can be entered; after deleteRole
		// the link is empty instead.
		assertEquals("role_add_one.jsf", ((MessageInfo) f.request.get("messageInfo")).getLink());
		// the overview tree of role_add_one shows it
		TreeNode top = (TreeNode) new RoleTree().getTreeData().getChildren().get(0);
		assertEquals("Sales", ((TreeNode) top.getChildren().get(0)).getDescription());
	}

	@Test
	public void adddownRoleLinksTheNewRoleBelowThePickedOne() throws Exception {
		// Role 4 sits directly under root 0, so after the add exactly two links exist.
		TestDatabase.execute("insert into t_role (rid, rname) values (4, 'Sales')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4)");
		pick(4);
		assertEquals("centerpage", form("Clerks", "files").adddownRole());
		assertEquals(4L, TestDatabase.value("select r.uproleid from t_role_role r join t_role t"
				+ " on t.rid=r.downroleid where t.rname='Clerks'"));
		// Two rows, 0 to 4 and 4 to the new role, show that no extra link to 0 was written.
		assertEquals(2L, TestDatabase.value("select count(*) from t_role_role"));
		assertEquals("Role added below a role", TestDatabase.value("select oprate from t_log_opt"));
	}

	@Test
	public void loadRoleDataThenUpdateRoleRenamesTheRoleForPageAndTree() throws Exception {
		TestDatabase.execute("insert into t_role (rid, rname, rfunction) values (4, 'Sales', 'sells')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4)");
		pick(4);
		RoleBean bean = new RoleBean();
		// loadRoleData copies the picked role's row into the bean and returns the edit page's
		// outcome.
		assertEquals("roleUpdate", bean.loadRoleData());
		assertEquals("Sales", bean.getRname());
		assertEquals("sells", bean.getRfunction());

		// The same bean object keeps the loaded fields across the new request, so only rname
		// changes and rfunction is written back unchanged.
		FakeFaces.start(session);
		bean.setRname("Sales team");
		assertEquals("centerpage", bean.updateRole());
		assertEquals("Sales team", TestDatabase.value("select rname from t_role where rid=4"));
		assertEquals("sells", TestDatabase.value("select rfunction from t_role where rid=4"));
		// updateRole also renames the role held by the session's NodeLinkListener, so the page
		// shows the new name without another load.
		assertEquals("Sales team", ((NodeLinkListener) session.get("nodeLinkListener")).getRole().getRname());
		assertEquals("Role changed", TestDatabase.value("select oprate from t_log_opt"));
	}

	@Test
	public void validateRoleDeleteRefusesARoleWithRolesBelowOrUsersOnlyWhenAskedTo() throws Exception {
		// Role 4 has role 5 below it, role 6 has user 7, and role 5 has neither; together they
		// cover the three outcomes.
		TestDatabase.execute("insert into t_role (rid, rname) values (4, 'Sales'), (5, 'Clerks'), (6, 'Drivers')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4), (4, 5), (0, 6)",
				"insert into t_usertable (userid, uname) values (7, 'Ann')",
				"insert into t_role_user (rid, userid) values (6, 7)");
		RoleBean bean = new RoleBean();
		// The check runs only when the request parameter validate is yes, as the later call
		// without it shows.
		pick(4).params.put("validate", "yes");
		try {
			bean.validateRoleDelete(null, null, "x");
			fail("a role with a role below it was accepted");
		} catch (ValidatorException e) {
			assertEquals("This role cannot be deleted: it still has roles below it or users.",
					e.getFacesMessage().getSummary());
		}
		// Role 6 has no role below it but does have a user, so the user rule alone refuses it.
		pick(6).params.put("validate", "yes");
		try {
			bean.validateRoleDelete(null, null, "x");
			fail("a role with users was accepted");
		} catch (ValidatorException e) {
			assertNotNull(e.getFacesMessage());
		}
		// pick starts a new request with empty params, so validate is absent and even role 6
		// passes.
		pick(6);
		bean.validateRoleDelete(null, null, "x");	// without validate=yes nothing is checked
		pick(5).params.put("validate", "yes");
		bean.validateRoleDelete(null, null, "x");	// a role without roles below it or users passes
	}

	@Test
	public void deleteRoleRemovesTheRoleAndItsLinkOnly() throws Exception {
		// Role 5 is a leaf under 4; deleting it must leave the 0-to-4 link in place.
		TestDatabase.execute("insert into t_role (rid, rname) values (4, 'Sales'), (5, 'Clerks')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4), (4, 5)");
		FakeFaces f = pick(5);
		assertEquals("centerpage", new RoleBean().deleteRole());
		assertNull(TestDatabase.value("select rid from t_role where rid=5"));
		assertEquals(0L, TestDatabase.value("select count(*) from t_role_role where downroleid=5"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_role_role where downroleid=4"));
		assertEquals("Role deleted", TestDatabase.value("select oprate from t_log_opt"));
		// After a delete the message offers no page to go back to.
		assertEquals("", ((MessageInfo) f.request.get("messageInfo")).getLink());
	}
}
