package com.calnero.org.draw;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The org chart of one organization: builds DrawBean.getTreeData(nodeId), puts it in the request
 * attribute "rootNode" and forwards to the page that draws it with OrgTreeTag. Mapped at
 * /org/orgTreeServlet, so the relative links "orgTreeServlet?nodeId=N" of the chart's boxes come
 * back here.
 */
public class OrgTreeServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// A missing or non-numeric nodeId makes parseLong throw NumberFormatException, so the
		// request fails before any tree is built.
		long nodeId = Long.parseLong(request.getParameter("nodeId"));
		request.setAttribute("rootNode", new DrawBean().getTreeData(nodeId));
		// The path is absolute, so this works wherever the servlet is mapped.
		request.getRequestDispatcher("/org/org_chart.jsp").forward(request, response);
	}
}
