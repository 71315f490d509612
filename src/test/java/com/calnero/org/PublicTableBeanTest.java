/*
 * Tests the paged user table of PublicTableBean in organization mode against a seeded database.
 * Setup puts eleven users into organization 2 and one into organization 1. Each test opens the
 * list through orgListTable, with an organization as the session's nodeObj, and reads pages
 * through getPageList. One session map backs every FakeFaces request a test starts, so the bean
 * keeps seeing the same login manager and picked node across calls. The tests cover page counts
 * and navigation, a changed page size surviving a rebuild, and which buttons the checked rows turn
 * on.
 */
package com.calnero.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.SessionFactory;
import com.calnero.org.manager.TManager;
import com.calnero.org.tree.TOrgUser;
import com.calnero.org.tree.TOrganization;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PublicTableBeanTest {
	/**
	 * The map each FakeFaces.start reuses as the session; it holds loginManager and, once orgList
	 * runs, nodeObj.
	 */
	private Map session = new HashMap();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		TestDatabase.execute("insert into t_organization (oid, oname) values (2, 'Sales')",
				"insert into t_org_org (upid, downid) values (1, 2)");
		// Users 1 to 11 go to organization 2 and user 12 to organization 1, so organization 2
		// lists 11 users. Users 1 to 3 get levelnumber 7 and the rest get -1.
		for (int i = 1; i <= 12; i++) {
			TestDatabase.update("insert into t_usertable (userid, uname, levelnumber) values (?, ?, ?)", i, "u" + i, i <= 3 ? 7 : -1);
			TestDatabase.update("insert into t_org_user (oid, userid) values (?, ?)", i == 12 ? 1 : 2, i);
		}
		// Manager 1, admin, stands as the logged-in manager under loginManager.
		session.put("loginManager", new TManager(1, "admin", null, null));
	}

	/** The Hibernate session the thread still holds, or null. */
	private static Object threadSession() throws Exception {
		// Reads SessionFactory's private THREAD_SESSION ThreadLocal by reflection, so a test can
		// check that no Hibernate session stays bound to the thread.
		Field held = SessionFactory.class.getDeclaredField("THREAD_SESSION");
		held.setAccessible(true);
		return ((ThreadLocal) held.get(null)).get();
	}

	private List rows(PublicTableBean bean) {
		return (List) bean.getPageList().getWrappedData();
	}

	private PublicTableBean orgList(long oid) {
		TOrganization org = new TOrganization();
		org.setOid(oid);
		// The organization picked in the tree; only its oid is set.
		session.put("nodeObj", org);
		FakeFaces.start(session);
		PublicTableBean bean = new PublicTableBean();
		// orgListTable puts the bean into organization mode and returns the navigation outcome
		// orgLink.
		assertEquals("orgLink", bean.orgListTable());
		return bean;
	}

	@Test
	public void orgListCountsFirstPageAndPagesPastIt() throws Exception {
		PublicTableBean bean = orgList(2);
		List first = rows(bean);
		// At the default 10 rows a page, the 11 users give a first page of u1 to u10.
		assertEquals(11, bean.getPager().getTotalRows());
		assertEquals(10, first.size());
		assertEquals("u1", ((TOrgUser) first.get(0)).getUser().getUname());
		// next moves to page 2, which holds u11 alone.
		bean.next();
		assertEquals(1, rows(bean).size());
		assertEquals("u11", ((TOrgUser) rows(bean).get(0)).getUser().getUname());
		// next on the last page stays on page 2 rather than going past it.
		bean.next();
		assertEquals(2, bean.getPager().getCurrentPage());
		assertEquals("u11", ((TOrgUser) rows(bean).get(0)).getUser().getUname());
	}

	@Test
	public void pageSizeGoFirstAndPreviousKeepTheOrgListInStep() throws Exception {
		PublicTableBean bean = orgList(2);
		rows(bean);
		// At 2 rows a page the 11 rows need ceil(11/2) = 6 pages.
		bean.setPgSize("2");
		bean.setting();
		assertEquals(6, bean.getPager().getTotalPages());
		assertEquals(2, rows(bean).size());
		// Going to page 9, past the end, lands on the last page, 6, which holds only u11.
		bean.getPager().setGotoPage(9);
		bean.go();
		assertEquals(6, bean.getPager().getCurrentPage());
		assertEquals("u11", ((TOrgUser) rows(bean).get(0)).getUser().getUname());
		// previous goes to page 5, which starts with u9 (rows 9 and 10).
		bean.previous();
		assertEquals("u9", ((TOrgUser) rows(bean).get(0)).getUser().getUname());
		bean.first();
		assertEquals("u1", ((TOrgUser) rows(bean).get(0)).getUser().getUname());
		bean.last();
		assertEquals(1, rows(bean).size());
		// a rebuild, as the organization page's Users button asks with page=init, keeps the size
		FakeFaces.start(session).params.put("page", "init");
		// The rebuild with page=init recounts the rows but keeps the page size of 2, so there are
		// still 6 pages.
		rows(bean);
		assertEquals(6, bean.getPager().getTotalPages());
	}

	@Test
	public void buttonsFollowTheCheckedRowsAndALeadCannotBeDeleted() throws Exception {
		// User 1 gets the username u1, and organization 1's lead field lists 9 and 3; user 3 is
		// the third row on the page.
		TestDatabase.execute("update t_usertable set username='u1' where userid=1",
				"update t_organization set lead='9,3,' where oid=1");
		PublicTableBean bean = orgList(2);
		List rows = rows(bean);
		// With no row checked no button is on, and asking leaves no Hibernate session on the
		// thread.
		assertFalse(bean.isDeletable() || bean.isEditable() || bean.isUserdelete());
		assertNull(threadSession());
		((TOrgUser) rows.get(0)).setIfcheck(true);
		// With one checked row, edit, delete and logout are on and register is off.
		assertTrue(bean.isEditable() && bean.isUserdelete() && bean.isUserlogout());
		assertFalse(bean.isUserregister());
		((TOrgUser) rows.get(1)).setIfcheck(true);
		// With two checked rows, delete stays on while edit, logout and register go off.
		assertTrue(bean.isDeletable() && bean.isUserdelete());
		assertFalse(bean.isEditable() || bean.isUserlogout() || bean.isUserregister());
		((TOrgUser) rows.get(0)).setIfcheck(false);
		// Now only user 2, who has no username set, is checked, and register turns on.
		assertTrue(bean.isUserregister());
		((TOrgUser) rows.get(2)).setIfcheck(true);
		// Checking user 3, listed in the lead field '9,3,', turns delete off.
		assertFalse(bean.isUserdelete());
		// The lead field now lists 2, and user 2 is still checked, so delete stays off even after
		// user 3 is unchecked.
		TestDatabase.execute("update t_organization set lead='9,2' where oid=1");
		((TOrgUser) rows.get(2)).setIfcheck(false);
		assertFalse(bean.isUserdelete());
		// a request with a page parameter leaves the button off and the thread without a session
		FakeFaces.start(session).params.put("page", "next");
		((TOrgUser) rows.get(0)).setIfcheck(true);
		// While the request carries page=next, delete stays off and the check leaves no session on
		// the thread.
		assertFalse(bean.isUserdelete());
		assertNull(threadSession());
	}
}
