/*
 * Tests TManagerBean and its helpers against Head Office (1) > Sales (2) > North (3), with manager
 * 1, admin, logged in. addManager goes through the add page's clearInfo and addmanager with an
 * organization as nodeObj, then returns the new id read from t_manager. pick stands for a tree
 * click: it puts a manager holding only an id into nodeObj and chooses who is logged in. The tests
 * check validators through assertRefused, stored passwords through CheckLogin, the manager tree,
 * password changes, and who may delete which manager.
 */
package com.calnero.org.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.I18NTools;
import com.calnero.common.MessageInfo;
import com.calnero.org.tree.TOrganization;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.junit.Before;
import org.junit.Test;

public class TManagerBeanTest {

	/**
	 * The bundle whose texts the validator messages are compared with.
	 */
	private static final String LOCAL = "com.calnero.org.manager.resource.LocalStrings";

	private Map session;

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// Head Office (1) > Sales (2) > North (3)
		TestDatabase.execute("INSERT INTO t_organization (oid, oname) VALUES (2, 'Sales'), (3, 'North')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1, 2), (2, 3)");
		session = new HashMap();
		// Manager 1 as the logged-in manager; pick replaces it for each request.
		session.put("loginManager", new TManager(1, "admin", null, null));
	}

	private static UIInput input(String value) {
		UIInput in = new UIInput();
		in.setValue(value);
		return in;
	}

	/**
	 * Runs a validation that must throw; the summary of its message must equal the bundle text for
	 * key, or the test fails.
	 */
	private static void assertRefused(String key, Runnable validation) {
		try {
			validation.run();
			fail("expected " + key);
		} catch (ValidatorException e) {
			assertEquals(I18NTools.getString(LOCAL, key), e.getFacesMessage().getSummary());
		}
	}

	private static String shown(FakeFaces f) {
		return ((MessageInfo) f.request.get("messageInfo")).getMessage();
	}

	/** The org_manager_add page: add a manager to organization oid, return its id. */
	private long addManager(String name, String password, long oid) throws Exception {
		FakeFaces f = FakeFaces.start(session);
		TOrganization org = new TOrganization();
		org.setOid(oid);
		f.session.put("nodeObj", org);
		TManagerBean bean = new TManagerBean();
		assertEquals("orgManagerAdd", bean.clearInfo());
		bean.setMngName(name);
		// Only passwordagain is set, and later tests log in with this password, so this is the one
		// saved.
		bean.setPasswordagain(password);
		bean.setMngNote("note of " + name);
		assertEquals("centerpage", bean.addmanager());
		assertEquals("Added.", shown(f));
		return (Long) TestDatabase.value("SELECT mngid FROM t_manager WHERE mngname=?", name);
	}

	/** The manager picked in the tree, as NodeLinkListener.managerListener leaves it. */
	private FakeFaces pick(long mngId, long loginId) {
		FakeFaces f = FakeFaces.start(session);
		// Login id 1 is named admin and any other id is named other.
		f.session.put("loginManager", new TManager(loginId, loginId == 1 ? "admin" : "other", null, null));
		f.session.put("nodeObj", new TManager(mngId));
		return f;
	}

	@Test
	public void addmanagerRefusesATakenNameAndDifferentPasswordsAndSavesTheManagerWithItsOrganization() throws Exception {
		final FakeFaces f = FakeFaces.start(session);
		final TManagerBean bean = new TManagerBean();
		// admin is already taken, while sales is still free.
		assertRefused("manager_name_no", () -> bean.validateManagerName(f, null, "admin"));
		bean.validateManagerName(f, null, "sales");
		bean.setPwd(input("s1"));
		// validatePassword compares its value with the pwd input: s1 against s2 fails.
		assertRefused("manager_pwd_no", () -> bean.validatePassword(f, null, "s2"));
		bean.validatePassword(f, null, "s1");

		long id = addManager("sales", "s1", 2);
		// The column holds closePassword's result for s1, not s1 itself.
		assertEquals(new CheckLogin().closePassword("s1"),
				TestDatabase.value("SELECT mngpassword FROM t_manager WHERE mngid=?", id));
		assertEquals("note of sales", TestDatabase.value("SELECT mngnote FROM t_manager WHERE mngid=?", id));
		assertEquals(2L, TestDatabase.value("SELECT oid FROM t_manager_org WHERE mngid=?", id));
		assertEquals(1L, TestDatabase.value("SELECT count(*) FROM t_log_opt WHERE oprate='Manager added' AND oprater='admin'"));
		// Once added, sales is taken as well.
		assertRefused("manager_name_no", () -> bean.validateManagerName(f, null, "sales"));
	}

	@Test
	public void theNewManagerLogsIn() throws Exception {
		long id = addManager("sales", "s1", 2);
		FakeFaces f = FakeFaces.start(null);
		// CheckLogin accepts the new name and password and puts that manager into the session as
		// loginManager.
		assertEquals("loginok", new CheckLogin().CheckUserLogin("sales", "s1"));
		assertEquals(id, ((TManager) f.session.get("loginManager")).getMngId());
	}

	@Test
	public void theManagersOverviewHangsEachManagerUnderItsOrganizationBelowAPickableRoot() throws Exception {
		long north = addManager("north", "n1", 3);
		FakeFaces.start(session);
		// The first child of the tree data is the pickable root.
		TreeNode root = (TreeNode) new ManagerTree().getTreeData().getChildren().get(0);
		// the root is a manager-folder: its link loads organization 1
		assertEquals("manager-folder", root.getType());
		assertEquals("1", root.getIdentifier());
		TreeNode sales = (TreeNode) root.getChildren().get(0);
		TreeNode admin = (TreeNode) root.getChildren().get(1);
		// The root lists the Sales folder first, then admin, manager 1 of Head Office.
		assertEquals("2", sales.getIdentifier());
		assertEquals("1", admin.getIdentifier());
		// Sales holds only the North folder, and the new manager hangs under North.
		assertEquals(1, sales.getChildCount());
		TreeNode northOrg = (TreeNode) sales.getChildren().get(0);
		assertEquals("3", northOrg.getIdentifier());
		assertEquals(Long.toString(north), ((TreeNode) northOrg.getChildren().get(0)).getIdentifier());
	}

	@Test
	public void updatemanagerAndUserPwdEachLeaveAPasswordTheLoginAccepts() throws Exception {
		long id = addManager("sales", "s1", 2);
		TManagerBean bean = new TManagerBean();
		pick(id, 1);
		bean.setPasswordagain("u1");
		// updatemanager saves passwordagain as the new password, so s1 stops working and u1 logs
		// in.
		assertEquals("centerpage", bean.updatemanager());
		FakeFaces.start(null);
		assertEquals("pwdno", new CheckLogin().CheckUserLogin("sales", "s1"));
		assertEquals("loginok", new CheckLogin().CheckUserLogin("sales", "u1"));

		// the manager_password page: CheckPassword compares its two fields, then userPwd saves
		final FakeFaces f = pick(id, 1);
		final CheckPassword check = new CheckPassword();
		// CheckPassword reports the logged-in manager's name, admin.
		assertEquals("admin", check.getUsername());
		check.setNewPassInput(input("u2"));
		check.setConfirmPassInput(input("u3"));
		// The fields u2 and u3 differ, so validation fails whatever value it is given.
		assertRefused("manager_pwd_no", () -> check.validatePassword(f, null, "x"));
		check.setConfirmPassInput(input("u2"));
		check.validatePassword(f, null, "x");
		bean.setPassword1("u2");
		// userPwd saves password1 for the picked manager and returns manager_password.
		assertEquals("manager_password", bean.userPwd());
		FakeFaces.start(null);
		assertEquals("pwdno", new CheckLogin().CheckUserLogin("sales", "u1"));
		assertEquals("loginok", new CheckLogin().CheckUserLogin("sales", "u2"));
		assertEquals(1L, TestDatabase.value("SELECT count(*) FROM t_log_opt WHERE oprate='Manager password changed'"));
	}

	@Test
	public void deleteIsRefusedToOtherManagersAndOnManagerOne() throws Exception {
		final long id = addManager("sales", "s1", 2);
		final TManagerBean bean = new TManagerBean();

		final FakeFaces bySales = pick(1, id);
		// Logged in as the new manager, deleting manager 1 is refused, and deleteManager then
		// shows the deletenoman text.
		assertRefused("managerdeletenoinfo", () -> bean.validateDelete(bySales, null, "x"));
		assertEquals("centerpage", bean.deleteManager());
		assertEquals(I18NTools.getString("com.calnero.org.resource", "deletenoman"), shown(bySales));

		final FakeFaces onAdmin = pick(1, 1);
		// Even admin cannot delete manager 1.
		assertRefused("delete_error", () -> bean.validateDelete(onAdmin, null, "x"));
		assertEquals("centerpage", bean.deleteManager());
		assertEquals(I18NTools.getString("com.calnero.org.resource", "delete_man_err"), shown(onAdmin));

		// Neither refusal deleted anything: both managers and both organization links remain.
		assertEquals(2L, TestDatabase.value("SELECT count(*) FROM t_manager"));
		assertEquals(2L, TestDatabase.value("SELECT count(*) FROM t_manager_org"));
	}

	@Test
	public void managerOneDeletesAnotherManagerAndItsOrganizationLink() throws Exception {
		long id = addManager("sales", "s1", 2);
		long north = addManager("north", "n1", 3);
		TManagerBean bean = new TManagerBean();
		FakeFaces f = pick(id, 1);
		// admin may delete another manager; only that manager's row and its organization link go,
		// and the other added manager keeps its link.
		bean.validateDelete(f, null, "x");
		assertEquals("centerpage", bean.deleteManager());
		assertEquals("Deleted.", shown(f));
		assertEquals(0L, TestDatabase.value("SELECT count(*) FROM t_manager WHERE mngid=?", id));
		assertEquals(0L, TestDatabase.value("SELECT count(*) FROM t_manager_org WHERE mngid=?", id));
		assertEquals(1L, TestDatabase.value("SELECT count(*) FROM t_manager_org WHERE mngid=?", north));
		assertEquals(1L, TestDatabase.value("SELECT count(*) FROM t_log_opt WHERE oprate='Manager deleted'"));
		FakeFaces.start(null);
		// The deleted name no longer logs in and gets nameno.
		assertEquals("nameno", new CheckLogin().CheckUserLogin("sales", "s1"));
	}
}
