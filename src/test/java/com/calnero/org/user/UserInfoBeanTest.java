/*
 * Tests UserInfoBean against a freshly reset test database seeded with organization 2 (Sales),
 * roles 5 and 6, level 3 and three users linked to that organization. Each test drives the bean
 * through fake Faces requests that all share one session map, which holds the selected
 * organization node, a manager and the PublicTableBean. list() opens a request and loads the
 * organization's user rows, so rows can be marked checked before a bean action runs on them.
 * Results are checked through the returned outcome strings and through SQL reads of the tables.
 */
package com.calnero.org.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
import com.calnero.common.SessionFactory;
import com.calnero.org.PublicTableBean;
import com.calnero.org.manager.TManager;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlSelectManyCheckbox;
import javax.faces.event.ValueChangeEvent;

import org.junit.Before;
import org.junit.Test;

/** The user list of an organization and the user jobs on it, as user_list.jsp and the user pages join them. */
public class UserInfoBeanTest {
	/**
	 * Passed to every FakeFaces.start call, so state placed here carries from one request to the
	 * next.
	 */
	private Map session = new HashMap();
	/**
	 * The same instance is stored under "publictablebean", so rows marked on its page list are the
	 * ones the delete and move tests expect the bean to act on.
	 */
	private PublicTableBean table = new PublicTableBean();
	/**
	 * One instance spans every request in a test, so role picks and a loaded user stay in its
	 * fields between requests.
	 */
	private UserInfoBean bean = new UserInfoBean();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		TestDatabase.execute("insert into t_organization (oid, oname) values (2, 'Sales')",
				"insert into t_org_org (upid, downid) values (1, 2)",
				"insert into t_role (rid, rname) values (5, 'Clerk')", "insert into t_role (rid, rname) values (6, 'Boss')",
				"insert into t_user_level (id, levelname, levelnumber) values (3, 'Senior', 1)");
		// Users 1 to 3 get t_org_user ids 11 to 13, so ordering by id gives 1,2,3, the starting
		// order the move test relies on.
		for (int i = 1; i <= 3; i++) {
			TestDatabase.update("insert into t_usertable (userid, uname, sex, marry) values (?, ?, '男', '未婚')", i, "u" + i);
			TestDatabase.update("insert into t_org_user (id, oid, userid) values (?, 2, ?)", 10 + i, i);
		}
		TOrganization org = new TOrganization();
		org.setOid(2);
		// Organization 2 is the selected node; the save test expects the new user to be linked to
		// oid 2.
		session.put("nodeObj", org);
		session.put("loginManager", new TManager(1, "admin", null, null));
		session.put("publictablebean", table);
	}

	/** A new request; the list page renders the organization's users. */
	private List list() {
		FakeFaces.start(session);
		table.orgListTable();
		// Returns the wrapped page data itself, so check() changes the same row objects the table
		// holds.
		return (List) table.getPageList().getWrappedData();
	}

	/**
	 * Indexes are positions in the listed rows, not user ids.
	 */
	private void check(List rows, int... indexes) {
		for (int i : indexes) {
			((TOrgUser) rows.get(i)).setIfcheck(true);
		}
	}

	private void pickRole(String rid) {
		// Each event carries a single role id; picking 5 and then 6 must still give two entries,
		// so picks add up across events.
		bean.submitOrg(new ValueChangeEvent(new HtmlSelectManyCheckbox(), null, new String[] { rid }));
	}

	private Object value(String sql, Object... values) throws Exception {
		return TestDatabase.value(sql, values);
	}

	@Test
	public void saveUserStoresUserOrganizationLevelAndTwoRoles() throws Exception {
		list();
		assertEquals("orgUserAdd", bean.useraddclear());
		bean.setUname("Ann");
		bean.setSex("2");
		bean.setMarry("2");
		bean.setStrlevelname("3");
		pickRole("5");
		pickRole("6");
		assertEquals(2, bean.getParticipantStr().split(",").length);
		assertEquals("centerpage", bean.saveUser());
		assertEquals("../org/org_right.jsf", ((MessageInfo) FakeFaces.getCurrentInstance().getExternalContext()
				.getRequestMap().get("messageInfo")).getLink());
		Object id = value("select userid from t_usertable where uname='Ann'");
		// Codes "2" are stored as 女 and 已婚, and the level picked by id 3 is stored as 3, not as
		// that level's levelnumber 1.
		assertEquals("女|已婚|3", value("select concat(sex, '|', marry, '|', levelnumber) from t_usertable where userid=?", id));
		assertEquals(2L, value("select oid from t_org_user where userid=?", id));
		assertEquals("5,6", value("select group_concat(rid order by rid) from t_role_user where userid=?", id));
		assertEquals("User added", value("select oprate from t_log_opt"));
		assertEquals(4, list().size());
	}

	@Test
	public void loadUserInfoThenUpdateUserChangesNameRolesAndLevel() throws Exception {
		// A second organization link for user 2 is why the loaded department string has two
		// entries.
		TestDatabase.execute("insert into t_role_user (rid, userid) values (5, 2)",
				"insert into t_org_user (oid, userid) values (1, 2)");
		list();
		FakeFaces faces = FakeFaces.start(session);
		faces.params.put("userid", "2");
		faces.params.put("right", "orgright");
		assertEquals("userEdit", bean.loadUserInfo());
		// 男 and 未婚 load as code 1, a null levelnumber loads as -1, and role 5 gives the name
		// Clerk.
		assertEquals("u2|1|1|-1|Clerk", bean.getUname() + "|" + bean.getSex() + "|" + bean.getMarry() + "|"
				+ bean.getStrlevelname() + "|" + bean.getStrrolename());
		assertEquals(2, bean.getDepStr().split(",").length);
		FakeFaces.start(session);
		bean.setUname("Bob");
		bean.setStrlevelname("3");
		// After the update only role 6 remains, so the new pick replaces role 5 rather than adding
		// to it.
		pickRole("6");
		bean.getParticipantStr();
		assertEquals("centerpage", bean.updateUser());
		assertEquals("Bob|3", value("select concat(uname, '|', levelnumber) from t_usertable where userid=2"));
		assertEquals("6", value("select group_concat(rid) from t_role_user where userid=2"));
		assertEquals("User changed", value("select oprate from t_log_opt"));
		assertEquals("usereditback", bean.usereditback());
	}

	@Test
	public void editingWithoutPicksKeepsTheRolesEvenAfterAnAddWithPicks() throws Exception {
		// User 2 starts with role 6; the add below picks role 5, which must not leak into the
		// later update.
		TestDatabase.execute("insert into t_role_user (rid, userid) values (6, 2)");
		list();
		bean.useraddclear();
		bean.setUname("Ann");
		pickRole("5");
		bean.getParticipantStr();
		bean.saveUser();
		FakeFaces faces = FakeFaces.start(session);
		faces.params.put("userid", "2");
		faces.params.put("right", "orgright");
		bean.loadUserInfo();
		FakeFaces.start(session);
		bean.setPhone("555");
		bean.updateUser();
		// An update with no picks leaves the stored roles as they were.
		assertEquals("6", value("select group_concat(rid) from t_role_user where userid=2"));
		assertEquals("555", value("select phone from t_usertable where userid=2"));
	}

	@Test
	public void loadingTheRoleNameBeanOpensNoTransaction() throws Exception {
		// The constructor alone must leave no active transaction on the current session.
		new Select_RoleName_Bean();
		try {
			assertFalse(SessionFactory.currentSession().getTransaction().isActive());
		} finally {
			// Closed so the next test gets a fresh session.
			SessionFactory.closeSession();
		}
	}

	@Test
	public void deleteUserRemovesTheTwoCheckedUsersWithTheirLinks() throws Exception {
		TestDatabase.execute("insert into t_role_user (rid, userid) values (5, 1)",
				"insert into t_role_user (rid, userid) values (5, 3)", "insert into t_role_user (rid, userid) values (6, 2)");
		// Rows 0 and 2 are users 1 and 3, so only user 2 should survive.
		check(list(), 0, 2);
		FakeFaces.start(session);
		assertEquals("centerpage", bean.deleteUser());
		assertEquals("2", value("select group_concat(userid) from t_usertable"));
		assertEquals("2", value("select group_concat(userid) from t_org_user"));
		assertEquals("2", value("select group_concat(userid) from t_role_user"));
		// One log row per deleted user.
		assertEquals(2L, value("select count(*) from t_log_opt where oprate='User deleted'"));
		assertEquals(1, list().size());
	}

	@Test
	public void moveTheSecondOfThreeUpAndTheFirstDown() throws Exception {
		check(list(), 1);
		FakeFaces.start(session);
		assertEquals("", bean.userMoveUp());
		// User 2 now holds the lower t_org_user id, so the order becomes 2,1,3.
		assertEquals("2,1,3", value("select group_concat(userid order by id) from t_org_user"));
		List rows = list();
		assertEquals("u2", ((TOrgUser) rows.get(0)).getUser().getUname());
		check(rows, 0);
		FakeFaces.start(session);
		bean.userMoveDown();
		assertEquals("1,2,3", value("select group_concat(userid order by id) from t_org_user"));
		check(list(), 0);
		FakeFaces.start(session);
		// Moving the first row up leaves the order unchanged.
		assertEquals("", bean.userMoveUp());
		assertEquals("1,2,3", value("select group_concat(userid order by id) from t_org_user"));
	}
}
