package com.calnero.org.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnero.TestDatabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

import org.apache.jasper.runtime.JspWriterImpl;
import org.junit.Before;
import org.junit.Test;

/**
 * The chart as org_right's link gets it: OrgTreeServlet builds it and forwards to org_chart.jsp, where
 * OrgTreeTag writes it. The servlet and the tag run here on stand-ins of the request and response.
 */
public class OrgChartTest {

	private final Map attributes = new HashMap();
	private final StringWriter written = new StringWriter();
	private String forwardedTo;
	private int status = 200;
	private final OrgTreeServlet servlet = new OrgTreeServlet();

	/** An interface whose methods answer through the handler; the rest give null, false or 0. */
	private static Object stub(Class type, final Map answers) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
				if (answers.containsKey(m.getName())) {
					return ((InvocationHandler) answers.get(m.getName())).invoke(proxy, m, args);
				}
				Class r = m.getReturnType();
				return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
			}
		});
	}

	private HttpServletRequest request(final String nodeId) {
		Map answers = new HashMap();
		answers.put("getParameter", (InvocationHandler) (p, m, a) -> "nodeId".equals(a[0]) ? nodeId : null);
		answers.put("getAttribute", (InvocationHandler) (p, m, a) -> attributes.get(a[0]));
		answers.put("setAttribute", (InvocationHandler) (p, m, a) -> attributes.put(a[0], a[1]));
		answers.put("getRequestDispatcher", (InvocationHandler) (p, m, a) -> {
			Map forward = new HashMap();
			forward.put("forward", (InvocationHandler) (p2, m2, a2) -> forwardedTo = (String) a[0]);
			return stub(RequestDispatcher.class, forward);
		});
		return (HttpServletRequest) stub(HttpServletRequest.class, answers);
	}

	private HttpServletResponse response() {
		Map answers = new HashMap();
		answers.put("getWriter", (InvocationHandler) (p, m, a) -> new PrintWriter(written));
		answers.put("sendError", (InvocationHandler) (p, m, a) -> status = (Integer) a[0]);
		return (HttpServletResponse) stub(HttpServletResponse.class, answers);
	}

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
	}

	/** The servlet, then the tag as org_chart.jsp calls it; gives what the browser gets. */
	private String chart(String nodeId) throws Exception {
		final HttpServletRequest request = request(nodeId);
		HttpServletResponse response = response();
		servlet.doGet(request, response);
		if (status != 200) {
			return null;
		}
		assertEquals("/org/org_chart.jsp", forwardedTo);
		// the tag reads the request and writes to the page's writer
		final JspWriter out = new JspWriterImpl(response, 0, true);
		PageContext page = (PageContext) Enhancer.create(PageContext.class, (MethodInterceptor) (o, m, a, p) ->
				"getOut".equals(m.getName()) ? out : "getRequest".equals(m.getName()) ? request : null);
		OrgTreeTag tag = new OrgTreeTag();
		tag.setPageContext(page);
		tag.setColor("Red");
		tag.setSize(3);
		tag.doStartTag();
		tag.doEndTag();
		out.flush();
		return written.toString();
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
				"INSERT INTO t_user_level (id, levelname, levelnumber) VALUES (7,'Senior',3)");

		String html = chart("1");
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=1\">Head Office</a>"));
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;1&lt;/font&gt; users')"));
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=2\">Sales</a>"));
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;3&lt;/font&gt; users&lt;br&gt;Leaders: Ann,Bob')"));
		assertTrue(html.contains("<a href=\"orgTreeServlet?nodeId=3\">Shop</a>"));
		assertTrue(html.contains("drs('This organization has &lt;font color=red&gt;0&lt;/font&gt; users')"));
		// the role and level boxes of Sales, their names one letter a line
		assertTrue(html.contains("drs('This role has 2 users')"));
		assertTrue(html.contains(">C<br>l<br>e<br>r<br>k<br>&nbsp;&nbsp;<"));
		assertTrue(html.contains("drs('This level has 2 users')"));
		assertTrue(html.contains(">S<br>e<br>n<br>i<br>o<br>r<br>&nbsp;&nbsp;<"));
		assertEquals(5, html.split("<table boder=").length - 1);
		// the lines in the tag's colour and size
		assertTrue(html.contains("width=3 height=20 bgcolor=Red"));

		// a box's link: the chart of that organization, from its own box down
		attributes.clear();
		written.getBuffer().setLength(0);
		html = chart("2");
		assertEquals(4, html.split("<table boder=").length - 1);
		assertTrue(html.startsWith("<DIV id=overDiv") && !html.contains("Head Office"));

		assertEquals(null, chart("99"));
		assertEquals(404, status);
		status = 200;
		assertEquals(null, chart(null));
		assertEquals(400, status);
	}
}
