/*
 * Tests of PublicTableBean's list of the users of one user level, driven through FakeFaces. setUp
 * puts level id 5 in the database, with users 1 and 2 on it and user 3 on level 6, and places
 * users 1 and 3 in organization 1 and user 2 in organization 2. pick stores the level in the
 * session as the tree would, optionally adding the page=init parameter, and starts a new context.
 * The assertions list the userids of the page the bean shows.
 */
package com.calnero.org;

import static org.junit.Assert.assertEquals;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.user.TUsertable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PublicTableBeanLevelListTest {

	/**
	 * Kept across picks. Each pick puts a new nodeObj here before FakeFaces.start copies the map
	 * into the new context.
	 */
	private final Map session = new HashMap();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// Users reference a level by its id, 5, not by its levelnumber column, 10. User 3 names
		// level 6, for which there is no row, and never appears even though it is in organization
		// 1.
		TestDatabase.execute("INSERT INTO t_user_level (id, levelname, levelnumber) VALUES (5, 'Gold', 10)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (1, 'ann', 'Ann', 5)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (2, 'bob', 'Bob', 5)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (3, 'cid', 'Cid', 6)",
				"INSERT INTO t_org_user (oid, userid) VALUES (1, 1)", "INSERT INTO t_org_user (oid, userid) VALUES (2, 2)",
				"INSERT INTO t_org_user (oid, userid) VALUES (1, 3)");
	}

	/** The level as the tree picks it: from the level branch (oid "") or an organization's. */
	private FakeFaces pick(String oid, boolean pageInit) {
		TUserLevel level = new TUserLevel();
		level.setId(5);
		level.setOid(oid);
		session.put("nodeObj", level);
		FakeFaces f = FakeFaces.start(session);
		if (pageInit) {
			// The "init" value of the "page" request parameter is what makes an existing bean
			// rebuild its list for the newly picked level.
			f.params.put("page", "init");
		}
		return f;
	}

	private static List ids(List users) {
		List ids = new ArrayList();
		for (int i = 0; i < users.size(); i++) {
			ids.add(((TUsertable) users.get(i)).getUserid());
		}
		return ids;
	}

	@Test
	public void levelListShowsAllItsUsersOrOnlyThoseOfThePickedOrganization() {
		PublicTableBean table = new PublicTableBean();
		pick("", false);
		table.setStrOrg("orglist");
		// levelListTable returns the outcome "levelLink" and empties strOrg, which was set to
		// "orglist" beforehand.
		assertEquals("levelLink", table.levelListTable());
		assertEquals("", table.getStrOrg());
		assertEquals("[1, 2]", ids((List) table.getPageList().getWrappedData()).toString());
		pick("1", false);
		// Without page=init, the same bean still shows its earlier list of users 1 and 2, although
		// the picked level now carries organization 1.
		assertEquals("[1, 2]", ids((List) table.getPageList().getWrappedData()).toString());
		pick("1", true);
		// With page=init and organization 1, only user 1 is both on level 5 and in that
		// organization. Organization 2 in turn gives user 2.
		assertEquals("[1]", ids((List) table.getPageList().getWrappedData()).toString());
		pick("2", true);
		assertEquals("[2]", ids((List) table.getPageList().getWrappedData()).toString());
		// the refresh after saving a level's users builds the same query
		PublicTableBean refreshed = new PublicTableBean();
		pick("1", false);
		// A new bean, given getleveluserlist and then showWithPage, gives the same
		// single-organization result without the page parameter.
		refreshed.getleveluserlist();
		refreshed.showWithPage();
		assertEquals("[1]", ids((List) refreshed.getPageList().getWrappedData()).toString());
	}
}
