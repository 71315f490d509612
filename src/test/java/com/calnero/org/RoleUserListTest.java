package com.calnero.org;

import static org.junit.Assert.assertEquals;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.role.TRole;
import com.calnero.org.role.TRoleUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.DataModel;

import org.junit.Before;
import org.junit.Test;

public class RoleUserListTest {

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// role 4 has Ann (organization 1) and Bob and Cid (organization 2); Dan, in organization 2,
		// has only role 5
		TestDatabase.execute("insert into t_organization (oid, oname) values (2, 'Depot')",
				"insert into t_org_org (upid, downid) values (1, 2)",
				"insert into t_usertable (userid, uname) values (1, 'Ann'), (2, 'Bob'), (3, 'Cid'), (4, 'Dan')",
				"insert into t_org_user (oid, userid) values (1, 1), (2, 2), (2, 3), (2, 4)",
				"insert into t_role (rid, rname) values (4, 'Sales'), (5, 'Drivers')",
				"insert into t_role_role (uproleid, downroleid) values (0, 4), (0, 5)",
				"insert into t_role_user (rid, userid) values (4, 1), (4, 2), (4, 3), (5, 4)");
	}

	/** The "its users" button of the role page, then the list page's first render (page=init). */
	private static List<String> roleList(Map session, PublicTableBean table, String oid) {
		TRole role = new TRole();
		role.setRid(4);
		role.setOid(oid);
		session.put("nodeObj", role);
		FakeFaces f = FakeFaces.start(session);
		assertEquals("roleLink", table.roleListTable());
		// The rows are built on the first getPageList after roleListTable, as the page=init render
		// does.
		f.params.put("page", "init");
		DataModel rows = table.getPageList();
		List<String> names = new ArrayList<String>();
		for (Object row : (List) rows.getWrappedData()) {
			names.add(((TRoleUser) row).getUser().getUname());
		}
		// The row order is not asserted, so the names are sorted.
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	public void theRoleListShowsAllTheRoleUsersFromTheRoleBranchAndOneOrganizationsFromItsBranch() {
		// The same session and bean serve all three lists, so each call must replace the rows of
		// the one before.
		Map session = new HashMap();
		PublicTableBean table = new PublicTableBean();
		table.orgListTable();	// a list shown before in another mode does not leak into this one
		// An empty oid lists every user of role 4. Dan holds only role 5 and never shows.
		assertEquals("[Ann, Bob, Cid]", roleList(session, table, "").toString());
		assertEquals("[Bob, Cid]", roleList(session, table, "2").toString());
		// Organization 1 lists only its own user Ann, not Bob and Cid of its sub-organization 2.
		assertEquals("[Ann]", roleList(session, table, "1").toString());
	}
}
