package com.calnero;

import java.util.Collections;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The application of src/main/webapp in an embedded Jetty on a free port, for the page tests; it
 * uses the classes and the test hibernate.cfg.xml of the test class path.
 */
public class WebApp {
	/**
	 * Port 0 lets the system pick a free port; url() reads the port actually bound after start.
	 */
	private final Server server = new Server(0);

	public WebApp() throws Exception {
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// The parent class path wins, so the webapp runs the test build's classes and its
		// hibernate.cfg.xml.
		context.setParentLoaderPriority(true);
		// Only the myfaces-impl and tomahawk12 jars are scanned for container resources such as
		// tag libraries.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/(myfaces-impl|tomahawk12)[^/]*\\.jar$");
		// The Jasper initializer is what lets the JSPs compile in this embedded server.
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.addBean(new ServletContainerInitializersStarter(context), true);
		server.setHandler(context);
		server.start();
	}

	public String url(String path) {
		return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
	}

	public void stop() throws Exception {
		server.stop();
	}
}
