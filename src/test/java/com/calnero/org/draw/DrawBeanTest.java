package com.calnero.org.draw;

import static org.junit.Assert.assertEquals;

import com.calnero.TestDatabase;
import com.calnero.org.level.TUserLevel;
import com.calnero.org.role.TRole;
import com.calnero.org.tree.TOrganization;

import org.junit.Test;

public class DrawBeanTest {

	@Test
	public void buildsTheChartTreeWithUserCountsAndLeaderNames() throws Exception {
		TestDatabase.reset();
		TestDatabase.execute(
				"insert into t_organization (oid, oname, lead) values (2,'Sales','1,2'),(3,'Plant',null)",
				"insert into t_org_org (upid, downid) values (1,2),(1,3)",
				"insert into t_usertable (userid, uname, levelnumber) values (1,'Ann',1),(2,'Bob',1),(3,'Cid',-1)",
				"insert into t_org_user (oid, userid) values (2,1),(2,2),(3,3),(1,1)",
				"insert into t_user_level (id, levelname, levelnumber) values (1,'Senior',1)",
				"insert into t_role (rid, rname) values (1,'Clerk')",
				"insert into t_role_user (rid, userid) values (1,1),(1,3)");
		TreeNode root = new DrawBean().getTreeData(1);
		assertEquals("Head Office", ((TOrganization) root.getObject()).getOname());
		assertEquals(1, root.getCount());
		// the two sub-organizations, then the role and the level of organization 1's users
		assertEquals(4, root.childrenSize());
		TreeNode sales = (TreeNode) root.getChildren().get(0);
		assertEquals("Sales", ((TOrganization) sales.getObject()).getOname());
		assertEquals(2, sales.getCount());
		assertEquals("Ann,Bob", sales.getUsers());
		assertEquals(2, sales.childrenSize());
		TreeNode plant = (TreeNode) root.getChildren().get(1);
		assertEquals("", plant.getUsers());
		assertEquals("Clerk", ((TRole) ((TreeNode) plant.getChildren().get(0)).getObject()).getRname());
		assertEquals(1, ((TreeNode) root.getChildren().get(2)).getCount());
		assertEquals("Senior", ((TUserLevel) ((TreeNode) root.getChildren().get(3)).getObject()).getLevelName());
	}
}
