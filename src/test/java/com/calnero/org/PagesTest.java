/*
 * Browser test of the real pages. Jetty serves src/main/webapp over the freshly reset database,
 * and HtmlUnit drives it. It logs in with wrong and then right credentials and checks the frames:
 * the tree lists its branches, and a link opens an organization in the content frame. Adding a
 * role shows the message page with its Back link, and the tree frame then lists the new role.
 */
package com.calnero.org;

import static org.junit.Assert.assertTrue;

import com.calnero.TestDatabase;
import com.calnero.WebApp;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest {
	/**
	 * One server for the whole class, started once after reset and stopped after the last test.
	 */
	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		// The database is reset before Jetty starts, so the first page already sees the seed rows,
		// including the manager admin with password admin.
		TestDatabase.reset();
		app = new WebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static HtmlPage logIn(WebClient browser, String name, String password) throws Exception {
		HtmlPage login = browser.getPage(app.url("/"));
		// Setting the value attribute is what HtmlUnit submits for the field, so it stands in for
		// typing.
		login.getHtmlElementById("login:name").setAttribute("value", name);
		login.getHtmlElementById("login:password").setAttribute("value", password);
		// Returns the page the submit leads to: either the login page with its error or the
		// frameset.
		return login.getHtmlElementById("login:submit").click();
	}

	@Test
	public void theManagerLogsInSeesTheTreeAndOpensAnOrganization() throws Exception {
		WebClient browser = new WebClient();
		browser.getOptions().setCssEnabled(false);
		// The two failing logins come first and use the same browser. Each shows its own message
		// on the page it returns.
		assertTrue(logIn(browser, "admin", "wrong").asNormalizedText().contains("Wrong password."));
		assertTrue(logIn(browser, "", "x").asNormalizedText().contains("Please enter the name of a known manager."));

		HtmlPage main = logIn(browser, "admin", "admin");
		// The page after login is a frameset. Its tree and content parts are reached by frame
		// name.
		HtmlPage tree = (HtmlPage) main.getFrameByName("tree").getEnclosedPage();
		String text = tree.asNormalizedText();
		for (String branch : new String[] {"Organizations", "Roles", "User levels", "Managers", "Head Office", "admin"}) {
			assertTrue(branch, text.contains(branch));
		}
		tree.getAnchorByText("Head Office").click();
		// The click loads its target in the content frame, so the frame is read again to get the
		// new page.
		HtmlPage content = (HtmlPage) main.getFrameByName("content").getEnclosedPage();
		String shown = content.asNormalizedText();
		assertTrue(shown, shown.startsWith("Organization") && shown.contains("Head Office"));

		// a change shows the message page with its link back, and the tree beside shows the change
		tree.getAnchorByText("Roles").click();
		content = (HtmlPage) main.getFrameByName("content").getEnclosedPage();
		content.getHtmlElementById("add:rname").setAttribute("value", "Auditor");
		HtmlPage message = content.getHtmlElementById("add:submit").click();
		// The page shows the title, the text and a "Back" link, one per line, as MessageInfo
		// supplies them through the request.
		assertTrue(message.asNormalizedText(), message.asNormalizedText().contains("Information\nAdded.\nBack"));
		assertTrue(message.getAnchorByText("Back").getHrefAttribute().equals("role_add_one.jsf"));
		// The tree frame is read again after the change. The new role appears in it without
		// another click in the tree.
		tree = (HtmlPage) main.getFrameByName("tree").getEnclosedPage();
		assertTrue(tree.asNormalizedText().contains("Auditor"));
		browser.close();
	}
}
