/*
 * Tests LevelUserAddBean, the page that assigns users to the level picked as nodeObj (Gold, id 5).
 * The strinfo parameter drives its list: "add" reloads the level's current users, while
 * "nouseradd" or no parameter keeps what the bean holds, so one bean is reused across requests.
 * Users picked in the organization tree come in through submitOrg, userAdd appends them to the
 * list and userdelete removes the ones selected in it. levelUserAdd writes the list back: listed
 * users get level 5 and users dropped from it go to -1. Setup puts Ann and Bob in Head Office and
 * Cid in Branch, while Dan holds level 7 and belongs to no organization.
 */
package com.calnero.org.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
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

public class LevelUserAddBeanTest {

	private final Map session = new HashMap();
	/**
	 * One bean serves the whole test, so its list carries over from request to request.
	 */
	private final LevelUserAddBean bean = new LevelUserAddBean();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		TManager admin = new TManager();
		admin.setMngId(1);
		admin.setMngName("admin");
		session.put("loginManager", admin);
		TUserLevel picked = new TUserLevel();
		picked.setId(5);
		session.put("nodeObj", picked);
		TestDatabase.execute("INSERT INTO t_organization (oid, oname) VALUES (2, 'Branch')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1, 2)",
				"INSERT INTO t_user_level (id, levelname, levelnumber) VALUES (5, 'Gold', 10)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (1, 'ann', 'Ann', 5)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (2, 'bob', 'Bob', -1)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (3, 'cid', 'Cid', -1)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (4, 'dan', 'Dan', 7)",
				"INSERT INTO t_org_user (oid, userid) VALUES (1, 1)", "INSERT INTO t_org_user (oid, userid) VALUES (1, 2)",
				"INSERT INTO t_org_user (oid, userid) VALUES (2, 3)");
	}

	/** A request of the assign page, with its strinfo parameter. */
	private FakeFaces request(String strinfo) {
		FakeFaces f = FakeFaces.start(session);
		if (strinfo != null) {
			f.params.put("strinfo", strinfo);
		}
		return f;
	}

	private void pickInTree(String userid) {
		// A tree checkbox change whose new value is the single given userid.
		bean.submitOrg(new ValueChangeEvent(new HtmlSelectManyCheckbox(), null, new String[] {userid}));
	}

	private List listed() {
		List values = new ArrayList();
		// The list box values are userids as strings.
		SelectItem[] box = bean.getUserlistbox();
		for (int i = 0; i < box.length; i++) {
			values.add(box[i].getValue());
		}
		return values;
	}

	private void selectInList(String... userids) {
		// The userids selected in the list box, put into a modifiable list.
		bean.setUserlistid(new ArrayList(Arrays.asList(userids)));
	}

	@Test
	public void treeShowsTheManagersOrganizationWithItsBranchesAndUsers() {
		request(null);
		TreeModel model = bean.getTreeData();
		assertNotNull(model);
		// "0:0" is the root's first child: the admin's organization, Head Office.
		TreeNode head = model.getNodeById("0:0");
		assertEquals("org-folder", head.getType());
		assertEquals("Branch", ((TreeNode) head.getChildren().get(0)).getDescription());
		TreeNode cid = (TreeNode) ((TreeNode) head.getChildren().get(0)).getChildren().get(0);
		assertEquals("org-document", cid.getType());
		// Cid, the user of Branch, is an org-document whose identifier is his userid.
		assertEquals("3", cid.getIdentifier());
		assertEquals("1", ((TreeNode) head.getChildren().get(1)).getIdentifier());
		// Head Office holds the Branch folder and its own users, Ann and Bob; Dan, in no
		// organization, is not shown.
		assertEquals(3, head.getChildren().size());
	}

	@Test
	public void addLoadsTheLevelsUsersWhileNouseraddAndNoParameterKeepTheList() throws Exception {
		request("add");
		assertEquals(Arrays.asList("1"), listed());
		// Bob joins level 5 in the database, but the list shows him only after the next "add".
		TestDatabase.execute("UPDATE t_usertable SET levelnumber=5 WHERE userid=2");
		request("nouseradd");
		assertEquals(Arrays.asList("1"), listed());
		request(null);
		assertEquals(Arrays.asList("1"), listed());
		request("add");
		assertEquals(Arrays.asList("1", "2"), listed());
	}

	@Test
	public void userAddUserdeleteAndRoleUserAddReplaceTheLevelsUsers() throws Exception {
		request("add");
		listed();
		FakeFaces f = request("nouseradd");
		// After these picks, userAdd gives the list 1, 3: Ann appears once and Cid comes after
		// her.
		pickInTree("3");
		pickInTree("1");
		pickInTree("3");
		assertEquals("", bean.userAdd());
		assertEquals(Arrays.asList("1", "3"), listed());
		pickInTree("2");
		bean.userAdd();
		selectInList("1");
		// userdelete removes Ann, and Bob, added after Cid, stays after him.
		assertEquals("", bean.userdelete());
		assertEquals(Arrays.asList("3", "2"), listed());
		// Saving gives users 2 and 3 level 5, moves Ann, who was dropped from the list, to -1, and
		// leaves Dan on 7.
		assertEquals("centerpage", bean.levelUserAdd());
		assertEquals(-1L, TestDatabase.value("select levelnumber from t_usertable where userid=1"));
		assertEquals(5L, TestDatabase.value("select levelnumber from t_usertable where userid=2"));
		assertEquals(5L, TestDatabase.value("select levelnumber from t_usertable where userid=3"));
		assertEquals(7L, TestDatabase.value("select levelnumber from t_usertable where userid=4"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_log_opt where oprate='User level users changed'"));
		assertEquals("level_right.jsf", ((MessageInfo) f.request.get("messageInfo")).getLink());
		// The save also puts the session's publictablebean into level-list mode, showing the
		// level's two users.
		PublicTableBean table = (PublicTableBean) f.session.get("publictablebean");
		assertEquals("levellist", table.getStrLevel());
		assertEquals(2, ((List) table.getPageList().getWrappedData()).size());
	}

	@Test
	public void userdeleteRemovesEverySelectedUserAndAClearedListEmptiesTheLevel() throws Exception {
		// All four users, Dan included, now hold level 5.
		TestDatabase.execute("UPDATE t_usertable SET levelnumber=5");
		request("add");
		assertEquals(Arrays.asList("1", "2", "3", "4"), listed());
		// as a browser sends them: in the order of the list box
		request("nouseradd");
		selectInList("2", "3");
		bean.userdelete();
		assertEquals(Arrays.asList("1", "4"), listed());
		// selected in another order than listed
		request("add");
		listed();
		request("nouseradd");
		// Selected out of list order, 4 then 2, both are still removed, leaving 1 and 3.
		selectInList("4", "2");
		bean.userdelete();
		assertEquals(Arrays.asList("1", "3"), listed());
		// the level keeps its users until the list is saved; an empty list moves them all to -1
		request("add");
		// The earlier deletions were never saved, so "add" reloads all four users.
		assertEquals(4, listed().size());
		FakeFaces f = request("nouseradd");
		// userclear empties the list; saving it moves all four users to -1, and the level table
		// then lists none.
		bean.userclear();
		assertEquals("centerpage", bean.levelUserAdd());
		assertEquals(4L, TestDatabase.value("select count(*) from t_usertable where levelnumber=-1"));
		PublicTableBean table = (PublicTableBean) f.session.get("publictablebean");
		assertEquals(0, ((List) table.getPageList().getWrappedData()).size());
	}
}
