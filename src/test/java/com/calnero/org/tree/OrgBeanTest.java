/*
 * Drives the organization bean through adding, leader picking, editing with history, delete
 * checks, deleting and sibling reordering. One bean instance is shared across all requests of a
 * test. setUp resets the database and adds sub-organization 2 under root 1, with users 1 and 2 as
 * its leaders and user 3 as its member. Each request(oid) reads the organization from the database
 * as the tree pick and starts a request on the same session. Results are checked in
 * t_organization, t_org_org, t_org_info_his, t_log_opt and the messageInfo request attribute.
 */
package com.calnero.org.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UISelectMany;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.custom.tree2.TreeNode;
import org.junit.Before;
import org.junit.Test;

/** The organization jobs as org_right, org_add and org_edit run them through the session bean orgBean. */
public class OrgBeanTest {

	/**
	 * Not final: request() swaps in the map that FakeFaces returns, so later puts land in the map
	 * the bean sees.
	 */
	private Map session = new HashMap();
	/**
	 * One bean for the whole test, so picks and loaded form fields carry from one request to the
	 * next.
	 */
	private final OrgBean bean = new OrgBean();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		// users Ann, Bob in the root, Cid in Sales; Sales (leaders Ann, Bob) under the root
		TestDatabase.execute(
				"INSERT INTO t_usertable (userid, username, uname) VALUES (1,'ann','Ann'),(2,'bob','Bob'),(3,'cid','Cid')",
				"INSERT INTO t_org_user (oid, userid) VALUES (1,1),(1,2),(2,3)",
				"INSERT INTO t_organization (oid, oname, lead, ofunction, fax, oemail, tel, onote)"
						+ " VALUES (2,'Sales','1,2','selling','f1','s@x.org','t1','n1')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1,2)");
		// Manager id 1 named admin; the log and history rows later show admin as the operator.
		session.put("loginManager", new TManager(1, "admin", null, null));
		session.put("nodeLinkListener", new NodeLinkListener());
	}

	/** A new request of the same session. */
	private FakeFaces request() {
		FakeFaces f = FakeFaces.start(session);
		// Keeps the map of this request so the next request and the test's lookups use the same
		// one.
		session = f.session;
		return f;
	}

	/** A new request, with the organization picked in the tree. */
	private FakeFaces request(long oid) {
		// The pick is read from the database on each call, so a re-pick after an update carries
		// the new values.
		session.put("nodeObj", new BusinessOperation().getOrganization(oid));
		return request();
	}

	private void pick(String userid) {
		// Ticks one user in the picker tree; the old value is null.
		bean.submitOrg(new ValueChangeEvent(new UISelectMany(), null, new String[] { userid }));
	}

	private static Object value(String sql) throws Exception {
		return TestDatabase.value(sql);
	}

	/**
	 * Joins message and link with a bar so one assert checks both; an empty link leaves a trailing
	 * bar.
	 */
	private static String messageKeyLink(FakeFaces f) {
		MessageInfo info = (MessageInfo) f.request.get("messageInfo");
		return info.getMessage() + "|" + info.getLink();
	}

	@Test
	public void saveOrgAddsTheOrganizationUnderThePickedOneWithTheLeadersPicked() throws Exception {
		request(1);
		// orgaddclear resets the add form and returns the add page's outcome.
		assertEquals("orgAdd", bean.orgaddclear());
		// the picker tree: the picked organization, its sub-organizations and users
		TreeNode folder = (TreeNode) bean.getTreeData().getNodeById("0").getChildren().get(0);
		assertEquals("Head Office", folder.getDescription());
		TreeNode sales = (TreeNode) folder.getChildren().get(0);
		assertEquals("org-folder|Sales|2", sales.getType() + "|" + sales.getDescription() + "|" + sales.getIdentifier());
		assertEquals("Cid", ((TreeNode) sales.getChildren().get(0)).getDescription());
		TreeNode ann = (TreeNode) folder.getChildren().get(1);
		assertEquals("org-document|Ann|1", ann.getType() + "|" + ann.getDescription() + "|" + ann.getIdentifier());

		bean.setOname("Plant");
		bean.setOfunction("making");
		bean.setTel("555");
		// A new request after the form fields are set; the bean keeps them.
		FakeFaces f = request(1);
		// Picked as 2 then 1, yet the names come back with user 1 first.
		pick("2");
		pick("1");
		assertEquals("Ann,Bob", bean.getParticipantStr());
		assertEquals("centerpage", bean.saveOrg());

		// lead stores the picked user ids joined by commas.
		assertEquals("1,2", value("SELECT lead FROM t_organization WHERE oname='Plant'"));
		assertEquals("making|555", value("SELECT concat(ofunction,'|',tel) FROM t_organization WHERE oname='Plant'"));
		assertEquals(1L, value("SELECT count(*) FROM t_org_org o JOIN t_organization g ON g.oid=o.downid"
				+ " WHERE o.upid=1 AND g.oname='Plant'"));
		assertEquals("Organization added|admin|operate", value("SELECT concat(oprate,'|',oprater,'|',part) FROM t_log_opt"));
		// The message links back to org_right.jsf.
		assertEquals("Added.|org_right.jsf", messageKeyLink(f));
		// the picks are gone for the next organization
		assertEquals("", bean.getOrgleadid());
		assertTrue(bean.getTreeuserid().isEmpty());
	}

	@Test
	public void getParticipantStrNamesThePickedUsersOnceAndClearselectEmptiesThePicks() throws Exception {
		request(1);
		bean.orgaddclear();
		pick("2");
		pick("1");
		// Picking user 2 again does not list it twice.
		pick("2");
		// An empty change event leaves the picks as they were.
		bean.submitOrg(new ValueChangeEvent(new UISelectMany(), null, new String[0]));
		assertEquals("Ann,Bob", bean.getParticipantStr());
		assertEquals("1,2", bean.getOrgleadid());
		assertEquals(2, bean.getTreeuserid().size());
		// the page renders the names again: nothing changes
		assertEquals("Ann,Bob", bean.getParticipantStr());

		// clearselect empties the picks and the lead ids and returns an empty outcome.
		assertEquals("", bean.clearselect());
		assertEquals("", bean.getParticipantStr());
		assertEquals("", bean.getOrgleadid());
		// After clearing, a new pick starts a fresh list that holds only user 3.
		pick("3");
		assertEquals("Cid", bean.getParticipantStr());
		assertEquals("3", bean.getOrgleadid());
	}

	@Test
	public void loadOrgDataFillsTheEditFormAndUpdateOrgSavesWithAHistoryRow() throws Exception {
		// Organizations 3 and 4 are siblings of 2 and serve as choices for a new parent.
		TestDatabase.execute("INSERT INTO t_organization (oid, oname) VALUES (3,'Plant'),(4,'Shop')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1,3),(1,4)");
		request(2);
		// loadOrgData copies organization 2's row into the form, turns its lead ids into names,
		// puts parent 1 in upOidNew and fills getOrgs with name-to-id entries.
		assertEquals("orgEdit", bean.loadOrgData());
		assertEquals("Sales|selling|f1|s@x.org|t1|n1", bean.getOname() + "|" + bean.getOfunction() + "|" + bean.getFax()
				+ "|" + bean.getOemail() + "|" + bean.getTel() + "|" + bean.getOnote());
		assertEquals("Ann,Bob", bean.getStrnewuname());
		assertEquals("1,2", bean.getOrgleadid());
		assertEquals(1L, bean.getUpOidNew());
		assertEquals("2", bean.getOrgs().get("Sales"));

		bean.setOname("Sales & Service");
		bean.setOfunction("selling more");
		bean.setTel("t2");
		// Moves organization 2 under 3.
		bean.setUpOidNew(3);
		FakeFaces f = request(2);
		// Picking user 3 replaces the loaded leaders 1,2, since the saved lead is 3.
		pick("3");
		assertEquals("Cid", bean.getParticipantStr());
		assertEquals("centerpage", bean.updateOrg());

		assertEquals("Sales & Service|3|selling more|f1|t2", value("SELECT concat(oname,'|',lead,'|',ofunction,'|',fax,'|',tel)"
				+ " FROM t_organization WHERE oid=2"));
		// The parent link is rewritten from 1 to 3.
		assertEquals(3L, value("SELECT upid FROM t_org_org WHERE downid=2"));
		// Each edit adds one history row holding the oid, the new parent, the flag modify and the
		// manager's name.
		assertEquals("2|3|modify|admin", value("SELECT concat(oid,'|',upoidnew,'|',modifyflag,'|',modifymanagername) FROM t_org_info_his"));
		// Every field pair is written old>new; unchanged fax and note appear on both sides.
		assertEquals("Sales>Sales & Service|1,2>3|selling>selling more|f1>f1|t1>t2|n1>n1", value("SELECT concat("
				+ "onameold,'>',onamenew,'|',leadold,'>',leadnew,'|',ofunctionold,'>',ofunctionnew,'|',"
				+ "faxold,'>',faxnew,'|',telold,'>',telnew,'|',onoteold,'>',onotenew) FROM t_org_info_his"));
		assertEquals("Organization changed", value("SELECT oprate FROM t_log_opt"));
		assertEquals("Saved.|org_right.jsf", messageKeyLink(f));
		// org_right shows the new values
		assertEquals("Sales & Service", ((NodeLinkListener) session.get("nodeLinkListener")).getOrganization().getOname());

		// a second edit without picking Sales again in the tree: its old values are the first edit's new ones
		request();
		bean.loadOrgData();
		bean.setTel("t3");
		request();
		bean.updateOrg();
		assertEquals("3>3|t2>t3", value("SELECT concat(leadold,'>',leadnew,'|',telold,'>',telnew) FROM t_org_info_his WHERE id=2"));

		// after a delete the edit form offers the organizations as they now are; the root has no parent
		request(4);
		// Organization 4 has no users and no children.
		bean.deleteOrg();
		request(1);
		bean.loadOrgData();
		// getOrgs is rebuilt on each load, so the deleted organization is no longer offered.
		assertNull(bean.getOrgs().get("Shop"));
		// For the root, upOidNew is 0.
		assertEquals(0L, bean.getUpOidNew());
	}

	@Test
	public void validateOrgDeleteRefusesTheRootAnOrganizationWithUsersAndOneWithSubOrganizations() throws Exception {
		// 3 has child 4, so 1 fails as the root, 2 for its user and 3 for its sub-organization,
		// while 4 passes.
		TestDatabase.execute("INSERT INTO t_organization (oid, oname) VALUES (3,'Plant'),(4,'Shop')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1,3),(3,4)");
		for (long oid : new long[] { 1, 2, 3 }) {
			FakeFaces f = request(oid);
			// Checks run only when the request parameter validate has the value validate.
			f.params.put("validate", "validate");
			try {
				// The fake context goes in as the context argument; the component is null.
				bean.validateOrgDelete(f, null, "x");
				fail("organization " + oid + " passed");
			} catch (ValidatorException e) {
				assertEquals("This organization cannot be deleted: it is the root, or it still has users or sub-organizations.",
						e.getFacesMessage().getSummary());
			}
		}
		// without validate=validate nothing is checked
		bean.validateOrgDelete(request(1), null, "x");
		// a leaf without users passes
		FakeFaces f = request(4);
		f.params.put("validate", "validate");
		bean.validateOrgDelete(f, null, "x");
	}

	@Test
	public void deleteOrgRemovesTheOrganizationAndItsLinkWithAHistoryRow() throws Exception {
		// With organization 2 emptied of users, the delete removes its row and the only link, 1 to
		// 2.
		TestDatabase.execute("DELETE FROM t_org_user WHERE oid=2");
		FakeFaces f = request(2);
		assertEquals("centerpage", bean.deleteOrg());
		assertEquals(0L, value("SELECT count(*) FROM t_organization WHERE oid=2"));
		assertEquals(0L, value("SELECT count(*) FROM t_org_org"));
		// The delete history row keeps the old values and leaves the new ones null.
		assertEquals("2|delete|admin|Sales|1,2|selling|n1", value("SELECT concat(oid,'|',modifyflag,'|',modifymanagername,'|',"
				+ "onameold,'|',leadold,'|',ofunctionold,'|',onoteold) FROM t_org_info_his"));
		assertNull(value("SELECT onamenew FROM t_org_info_his"));
		assertEquals("Organization deleted", value("SELECT oprate FROM t_log_opt"));
		// No page to go back to after a delete.
		assertEquals("Deleted.|", messageKeyLink(f));
	}

	/**
	 * Names the sub-organizations of oid with commas, in the order getNextOrganization returns
	 * them.
	 */
	private static String children(long oid) {
		StringBuilder names = new StringBuilder();
		TOrgOrg[] links = new OrgTree().getNextOrganization(oid);
		for (int i = 0; i < links.length; i++) {
			names.append(i == 0 ? "" : ",").append(links[i].getOrg().getOname());
		}
		return names.toString();
	}

	@Test
	public void orgUpAndDownMoveSwapWithTheSiblingAboveOrBelow() throws Exception {
		TestDatabase.execute("INSERT INTO t_organization (oid, oname) VALUES (3,'Plant'),(4,'Shop')",
				"INSERT INTO t_org_org (upid, downid) VALUES (1,3),(1,4)");
		// Starting order under root 1: 2, 3, 4.
		assertEquals("Sales,Plant,Shop", children(1));
		FakeFaces f = request(3);
		// org_Up_Move swaps the picked organization with the sibling just above it.
		assertEquals("centerpage", bean.org_Up_Move());
		assertEquals("Plant,Sales,Shop", children(1));
		assertEquals("The organization was moved up.|org_right.jsf", messageKeyLink(f));
		// already first: nothing moves
		request(3);
		bean.org_Up_Move();
		assertEquals("Plant,Sales,Shop", children(1));

		// Moving 3 down puts 2 back in front of it.
		f = request(3);
		assertEquals("centerpage", bean.org_Down_Move());
		assertEquals("Sales,Plant,Shop", children(1));
		assertEquals("The organization was moved down.|org_right.jsf", messageKeyLink(f));
		request(3);
		bean.org_Down_Move();
		// From the middle, down moves 3 to last; a further down leaves it there.
		assertEquals("Sales,Shop,Plant", children(1));
		request(3);
		bean.org_Down_Move();
		assertEquals("Sales,Shop,Plant", children(1));
	}
}
