package com.calnero.org.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnero.TestDatabase;
import com.calnero.WebApp;
import com.gargoylesoftware.htmlunit.WebClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The chart as org_right's link gets it: OrgTreeServlet builds it and forwards to org_chart.jsp, where
 * OrgTreeTag writes it with the page's colour and size.
 */
public class OrgChartTest {
	private WebApp app;
	private WebClient browser;

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		app = new WebApp();
		browser = new WebClient();
		// With scripts off, the drs(...) calls stay as text in the served page, where the
		// assertions look for them.
		browser.getOptions().setJavaScriptEnabled(false);
	}

	@After
	public void tearDown() throws Exception {
		browser.close();
		// The browser is closed before the application it talks to is stopped.
		app.stop();
	}

	/** What the browser gets for the chart of nodeId. */
	private String chart(String nodeId) throws Exception {
		return browser.getPage(app.url("/org/orgTreeServlet?nodeId=" + nodeId)).getWebResponse().getContentAsString();
	}

	@Test
	public void theChartDrawsABoxPerOrganizationRoleAndLevelWithCountsLeadersAndLinks() throws Exception {
		// Head Office (Bob) > Sales (leaders Ann, Bob; users Ann, Cid, Dan) > Shop; Cid and Dan are clerks
		// of the level Senior, whose id (7) is what a user's levelnumber holds
		TestDatabase.execute(
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (1,'ann','Ann',-1),(2,'bob','Bob',-1),"
						+ "(3,'cid','Cid',7),(4,'dan','Dan',7)",
				"INSERT INTO t_organization (oid, oname, lead) VALUES (2,'Sales','1,2'),(3,'Shop',NULL)",
				"INSERT INTO t_org_org (upid, downid) VALUES (1,2),(2,3)",
				"INSERT INTO t_org_user (oid, userid) VALUES (1,2),(2,1),(2,3),(2,4)",
				"INSERT INTO t_role (rid, rname) VALUES (5,'Clerk')",
				"INSERT INTO t_role_user (rid, userid) VALUES (5,3),(5,4)",
				"INSERT INTO t_user_level (id, levelname, levelnumber) VALUES (7,'Senior',3)",
				"UPDATE t_organization SET lead='2' WHERE oid=1");

		String html = chart("1");
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=1\">Head Office</a>"));
		// Counts are of an organization's own users: Head Office holds only Bob, Sales holds Ann,
		// Cid and Dan. The leaders come from the lead ids, so "1,2" gives "Ann,Bob". The drs text
		// arrives HTML-escaped.
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;1&lt;/font&gt; users&lt;br&gt;Leaders: Bob')"));
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=2\">Sales</a>"));
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;3&lt;/font&gt; users&lt;br&gt;Leaders: Ann,Bob')"));
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=3\">Shop</a>"));
		// With lead NULL, Shop's text carries no "Leaders" part.
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;0&lt;/font&gt; users')"));
		// the role and level boxes of Sales, their names one letter a line
		assertTrue(html.contains("drs('This role has 2 users')"));
		assertTrue(html.contains(">C<br>l<br>e<br>r<br>k<br>&nbsp;&nbsp;<"));
		assertTrue(html.contains("drs('This level has 2 users')"));
		assertTrue(html.contains(">S<br>e<br>n<br>i<br>o<br>r<br>&nbsp;&nbsp;<"));
		// Each box opens a table, so the split's parts minus one count the boxes. Here that is 5:
		// Head Office, Sales, Shop, Clerk, Senior.
		assertEquals(5, html.split("<table boder=").length - 1);
		// the lines in the colour and size org_chart.jsp gives the tag
		assertTrue(html.contains("width=2 height=20 bgcolor=Blue"));

		// a box's link: the chart of that organization, from its own box down, with its own role and level boxes
		html = chart("2");
		// 4 boxes: Sales, Shop, Clerk, Senior.
		assertEquals(4, html.split("<table boder=").length - 1);
		// The page still carries its overDiv, but nothing above the chosen organization.
		assertTrue(html.contains("<DIV id=overDiv") && !html.contains("Head Office"));
		assertTrue(html.contains("drs('This role has 2 users')") && html.contains("drs('This level has 2 users')"));
	}
}
