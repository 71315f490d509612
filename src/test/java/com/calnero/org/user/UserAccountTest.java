/*
 * Tests the user info and user table beans, which act on the user ticked in the shared
 * PublicTableBean. They register a login name and password, change a password, remove a login and
 * replace the user's organizations; a further test covers the user search table. The table is kept
 * in the session under publictablebean. checkRow builds its list for the picked node in one
 * request and ticks a row, so bean calls in the next request find that user. The same calls return
 * different outcomes for an organization, role or level pick, and stored passwords are compared
 * through CheckLogin.closePassword.
 */
package com.calnero.org.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
import com.calnero.org.PublicTableBean;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.manager.CheckLogin;
import com.calnero.org.manager.TManager;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleUser;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlSelectManyCheckbox;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

/** Login accounts, passwords and organizations of the user checked in the list, and the user search table. */
public class UserAccountTest {
	/**
	 * Read by the next request's bean calls, so they also see a ticked user that the test later
	 * clears.
	 */
	private Map session = new HashMap();
	private PublicTableBean table = new PublicTableBean();
	private UserInfoBean info = new UserInfoBean();
	/**
	 * The three beans live for one test and are reused across its requests.
	 */
	private UserTableBean users = new UserTableBean();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// Organizations 2 and 3 sit under root 1; users 1 and 2 are in organization 2 and user 3
		// in none. User 1 has no login name yet.
		TestDatabase.execute("insert into t_organization (oid, oname) values (2, 'Sales')",
				"insert into t_organization (oid, oname) values (3, 'Stock')",
				"insert into t_org_org (upid, downid) values (1, 2)", "insert into t_org_org (upid, downid) values (1, 3)",
				"insert into t_usertable (userid, uname, username) values (1, 'Ann Lee', null)",
				"insert into t_usertable (userid, uname, username) values (2, 'Bob Lee', 'bob')",
				"insert into t_usertable (userid, uname, username) values (3, 'Cid Day', 'cid')",
				"insert into t_org_user (oid, userid) values (2, 1)", "insert into t_org_user (oid, userid) values (2, 2)");
		TOrganization org = new TOrganization();
		org.setOid(2);
		// Organization 2 is the tree pick, so orgListTable lists user 1 then user 2.
		session.put("nodeObj", org);
		session.put("loginManager", new TManager(1, "admin", null, null));
		session.put("publictablebean", table);
	}

	/** The organization list with row i checked, then a new request. */
	private FakeFaces checkRow(int i) {
		FakeFaces.start(session);
		// The list is built in its own request, a row is ticked, then a new request is returned,
		// as with a post from the page.
		table.orgListTable();
		((TOrgUser) ((List) table.getPageList().getWrappedData()).get(i)).setIfcheck(true);
		return FakeFaces.start(session);
	}

	private Object value(String sql) throws Exception {
		return TestDatabase.value(sql);
	}

	@Test
	public void addRegisterStoresTheLoginNameAndTheClosedPassword() throws Exception {
		// Row 0 is user 1, who has no login yet.
		checkRow(0);
		// reginfo loads the ticked user's name into the form and returns the register page's
		// outcome.
		assertEquals("userRegister", info.reginfo());
		assertEquals("Ann Lee", info.getUname());
		info.setUsername("ann");
		info.setUserpassword("secret");
		assertEquals("registerOk", info.addRegister());
		assertEquals("ann", value("select username from t_usertable where userid=1"));
		// The stored password equals closePassword of the input, not the input itself.
		assertEquals(new CheckLogin().closePassword("secret"), value("select userpassword from t_usertable where userid=1"));
		assertEquals("User login registered", value("select oprate from t_log_opt"));
		// regback's outcome depends on the kind of node picked, here an organization.
		assertEquals("register_ok_back", info.regback());
	}

	@Test
	public void registerRefusesANameInUseAndTwoDifferentPasswords() throws Exception {
		FakeFaces faces = FakeFaces.start(session);
		// Both validators pass first: bobby is free, and the confirmation matches pwd's value.
		info.validateUsername(faces, null, "bobby");
		HtmlInputSecret pwd = new HtmlInputSecret();
		pwd.setValue("one");
		info.setPwd(pwd);
		info.validateUserPassword(faces, null, "one");
		try {
			// Login bob belongs to user 2.
			info.validateUsername(faces, null, "bob");
			fail();
		} catch (ValidatorException e) {
			assertEquals("This login name is already taken.", e.getFacesMessage().getSummary());
		}
		try {
			info.validateUserPassword(faces, null, "two");
			fail();
		} catch (ValidatorException e) {
			assertEquals("The two passwords differ.", e.getFacesMessage().getSummary());
		}
	}

	@Test
	public void userPwdStoresTheNewPasswordOfTheCheckedUser() throws Exception {
		// Row 1 is user 2.
		checkRow(1);
		assertEquals("userdefaul", info.strpanduanpwd());
		HtmlInputSecret passwd = new HtmlInputSecret();
		passwd.setValue("new1");
		info.setPasswd(passwd);
		// Given the same value as passwd, the check passes.
		info.validatePwdDefaul(FakeFaces.getCurrentInstance(), null, "new1");
		info.setPassword1("new1");
		// userPwd stores password1, closed, for the ticked user.
		assertEquals("password_ok", info.userPwd());
		assertEquals(new CheckLogin().closePassword("new1"), value("select userpassword from t_usertable where userid=2"));
		assertEquals("userpwddefaul", info.userpwdback());
	}

	@Test
	public void logoutUserClearsLoginNameAndPassword() throws Exception {
		// User 2 gets a password, so the test also shows that it is cleared.
		TestDatabase.execute("update t_usertable set userpassword='x' where userid=2");
		checkRow(1);
		assertEquals("", info.logoutUser());
		// ifnull yields null only when both columns are null.
		assertNull(value("select ifnull(username, userpassword) from t_usertable where userid=2"));
		assertEquals("User login removed", value("select oprate from t_log_opt"));
	}

	@Test
	public void addSaveReplacesTheOrganizationsAndRefusesAnEmptyList() throws Exception {
		// User 1 is now in organizations 1 and 2.
		TestDatabase.execute("insert into t_org_user (oid, userid) values (1, 1)");
		checkRow(0);
		assertEquals("userOrgs", info.strpanduan());
		// The list box holds the user's two organizations.
		assertEquals(2, users.getUserdeplist().length);
		FakeFaces faces = FakeFaces.start(session);
		faces.params.put("listwhere", "move");
		// Picks organization 3 in the tree; dep_add appends it to the list.
		users.submitOrg(new ValueChangeEvent(new HtmlSelectManyCheckbox(), null, new String[] { "3" }));
		users.dep_add();
		// listlistener holds the ids selected in the list box; dep_delete drops organization 1.
		users.setListlistener(new ArrayList(Arrays.asList(new String[] { "1" })));
		users.dep_delete();
		SelectItem[] items = users.getUserdeplist();
		// Result: 2 kept and 3 appended.
		assertEquals("2,3", items[0].getValue() + "," + items[1].getValue());
		// With validateno set to vyes the check runs; the list is not empty, so it passes.
		faces.params.put("validateno", "vyes");
		users.validateUserDep(faces, null, "x");
		assertEquals("centerpage", users.addSave());
		// addSave replaces every organization row of user 1 with the list.
		assertEquals("2,3", value("select group_concat(oid order by oid) from t_org_user where userid=1"));
		assertEquals("User organizations changed", value("select oprate from t_log_opt"));

		// An empty list fails while vyes is set and passes once validateno is vno.
		users.setUserdeplist(new SelectItem[0]);
		try {
			users.validateUserDep(faces, null, "x");
			fail();
		} catch (ValidatorException e) {
			assertEquals("A user needs at least one organization.", e.getFacesMessage().getSummary());
		}
		faces.params.put("validateno", "vno");
		users.validateUserDep(faces, null, "x");
	}

	@Test
	public void addSaveWithNoRowCheckedLeavesTheEarlierUserAndSaysSo() throws Exception {
		checkRow(0);
		// User 1 is in organization 2 only.
		assertEquals(1, users.getUserdeplist().length);
		((TOrgUser) ((List) table.getPageList().getWrappedData()).get(0)).setIfcheck(false);
		// The row is unticked before the save, so addSave finds no user, changes no row and sets a
		// failure message.
		FakeFaces faces = FakeFaces.start(session);
		users.setUserdeplist(new SelectItem[] { new SelectItem("3", "Stock") });
		assertEquals("centerpage", users.addSave());
		assertEquals("2", value("select group_concat(oid) from t_org_user where userid=1"));
		assertEquals("The operation failed.", ((MessageInfo) faces.request.get("messageInfo")).getMessage());
	}

	@Test
	public void depDeleteRemovesEachPickedEntryInAnyOrder() throws Exception {
		// User 1's organizations are now listed in the order 2, 1, 3.
		TestDatabase.execute("insert into t_org_user (oid, userid) values (1, 1)", "insert into t_org_user (oid, userid) values (3, 1)");
		FakeFaces faces = checkRow(0);
		SelectItem[] items = users.getUserdeplist();
		assertEquals("2,1,3", items[0].getValue() + "," + items[1].getValue() + "," + items[2].getValue());
		faces.params.put("listwhere", "move");
		// The ids come in an order different from the list's, and both are removed.
		users.setListlistener(new ArrayList(Arrays.asList(new String[] { "3", "1" })));
		users.dep_delete();
		assertEquals("1,2", users.getUserdeplist().length + "," + users.getUserdeplist()[0].getValue());
		// The three-entry list is restored for a second run.
		users.setUserdeplist(items);
		users.setListlistener(new ArrayList(Arrays.asList(new String[] { "3", "2" })));
		users.dep_delete();
		// Removing 3 and 2 leaves 1.
		assertEquals("1,1", users.getUserdeplist().length + "," + users.getUserdeplist()[0].getValue());
	}

	@Test
	public void roleAndLevelRowsLeadToTheirOwnPagesAndBack() throws Exception {
		// Role 5 holds user 1, and user 1 gets level 7.
		TestDatabase.execute("insert into t_role (rid, rname) values (5, 'Clerk')", "insert into t_role_user (rid, userid) values (5, 1)",
				"insert into t_user_level (id, levelname) values (7, 'Senior')", "update t_usertable set levelnumber=7 where userid=1");
		TRole role = new TRole();
		role.setRid(5);
		session.put("nodeObj", role);
		FakeFaces.start(session);
		// roleListTable lists the users of role 5; row 0 is user 1.
		table.roleListTable();
		((TRoleUser) ((List) table.getPageList().getWrappedData()).get(0)).setIfcheck(true);
		FakeFaces.start(session);
		// With a role picked, every outcome is the role variant of its page.
		assertEquals("roleregister|roleregisterback|regroleback|userrole|roleback|roledefaul|pwdroleback|rolepwddefaul",
				info.reginfo() + "|" + info.regpageback() + "|" + info.regback() + "|" + info.strpanduan() + "|"
						+ users.userdepback() + "|" + info.strpanduanpwd() + "|" + info.defaultpwdback() + "|" + info.userpwdback());
		info.setUsername("ann");
		info.setUserpassword("pw");
		// Registration still acts on the ticked row of the role list.
		info.addRegister();
		assertEquals("ann", value("select username from t_usertable where userid=1"));
		assertEquals("regroleback", info.regback());

		TUserLevel level = new TUserLevel();
		level.setId(7);
		session.put("nodeObj", level);
		FakeFaces.start(session);
		table.levelListTable();
		FakeFaces.start(session).params.put("page", "init");
		((TUsertable) ((List) table.getPageList().getWrappedData()).get(0)).setIfcheck(true);
		FakeFaces faces = FakeFaces.start(session);
		// With a level picked, the same calls give the level pages.
		assertEquals("levelregister|levelregisterback|userlevel|levelback|leveldefaul|pwdlevelback|levelpwddefaul",
				info.reginfo() + "|" + info.regpageback() + "|" + info.strpanduan() + "|" + users.userdepback() + "|"
						+ info.strpanduanpwd() + "|" + info.defaultpwdback() + "|" + info.userpwdback());
		// loadUserInfo takes the user from the userid parameter; with right set to levelright,
		// usereditback returns the level page.
		faces.params.put("userid", "1");
		faces.params.put("right", "levelright");
		info.loadUserInfo();
		assertEquals("userlevel", info.usereditback());
		FakeFaces.start(session);
		// The list box shows user 1's single organization, and saving it unchanged keeps
		// organization 2.
		assertEquals(1, users.getUserdeplist().length);
		assertEquals("centerpage", users.addSave());
		assertEquals("2", value("select group_concat(oid) from t_org_user where userid=1"));
	}

	@Test
	public void searchTableFindsByNameByLoginNameByBothAndSorts() throws Exception {
		// With page set to init the table loads all three users.
		FakeFaces.start(session).params.put("page", "init");
		assertEquals(3, ((List) users.getPageList().getWrappedData()).size());
		users.setUser_name("Lee");
		// getUserQuery filters on the fields set; Lee matches part of the names of users 1 and 2.
		users.getUserQuery();
		assertEquals("Ann Lee,Bob Lee", names());
		users.setUser_name("");
		users.setUser_log_name("ci");
		users.getUserQuery();
		assertEquals("Cid Day", names());
		users.setUser_name("Lee");
		// With both fields set both must match, leaving only user 2.
		users.setUser_log_name("bo");
		users.getUserQuery();
		assertEquals("Bob Lee", names());
		// clearname empties both fields, so the next query returns every user again.
		assertEquals("user_table", users.clearname());
		users.getUserQuery();
		assertEquals(3, names().split(",").length);
		HtmlCommandLink column = new HtmlCommandLink();
		column.setId("uname");
		// Two clicks on the uname column give descending name order once showWithPage runs.
		users.listen(new ActionEvent(column));
		users.listen(new ActionEvent(column));
		users.showWithPage();
		assertEquals("Cid Day,Bob Lee,Ann Lee", names());
	}

	private String names() {
		// Joins the unames of the table's current rows with commas, in row order.
		StringBuffer s = new StringBuffer();
		for (Object o : (List) users.getPageList().getWrappedData()) {
			s.append(s.length() > 0 ? "," : "").append(((TUsertable) o).getUname());
		}
		return s.toString();
	}
}
