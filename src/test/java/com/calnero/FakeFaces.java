package com.calnero;

import java.io.InputStream;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;

/**
 * Test-only FacesContext: the beans read the session map, the request map and the request
 * parameters through it; everything else is absent.
 */
public class FakeFaces extends FacesContext {
	/**
	 * Each instance has its own maps. start copies the given entries in with putAll, so a key a
	 * bean puts here does not reach the caller's map or the next context started from it. The
	 * stored objects themselves are shared, not copied.
	 */
	public final Map session = new HashMap();
	public final Map request = new HashMap();
	public final Map params = new HashMap();
	/**
	 * Collects every message passed to addMessage, in call order; the client id is dropped.
	 */
	public final List messages = new ArrayList();

	/** Makes a new context the current one, as a new request of the same session would. */
	public static FakeFaces start(Map session) {
		FakeFaces faces = new FakeFaces();
		// A null session is allowed and gives an empty session map, as NodeLinkListenerTest uses.
		if (session != null) {
			faces.session.putAll(session);
		}
		// setCurrentInstance is the protected FacesContext hook. After it,
		// FacesContext.getCurrentInstance() on this thread returns this object until release or
		// another start.
		setCurrentInstance(faces);
		return faces;
	}

	/**
	 * Only the session, request and parameter maps are backed by the fields above.
	 * getRequestParameterNames walks the same params keys, so names and values agree.
	 */
	private final ExternalContext external = new ExternalContext() {
		public Map getSessionMap() { return session; }
		public Map getRequestMap() { return request; }
		public Map getRequestParameterMap() { return params; }
		public void dispatch(String path) { }
		public String encodeActionURL(String url) { return url; }
		public String encodeNamespace(String name) { return name; }
		public String encodeResourceURL(String url) { return url; }
		// A fresh map on each call, so anything written to the application map is lost at once.
		public Map getApplicationMap() { return new HashMap(); }
		public String getAuthType() { return null; }
		public Object getContext() { return null; }
		public String getInitParameter(String name) { return null; }
		public Map getInitParameterMap() { return new HashMap(); }
		public String getRemoteUser() { return null; }
		public Object getRequest() { return null; }
		public String getRequestContextPath() { return ""; }
		public Map getRequestCookieMap() { return new HashMap(); }
		public Map getRequestHeaderMap() { return new HashMap(); }
		public Map getRequestHeaderValuesMap() { return new HashMap(); }
		public Locale getRequestLocale() { return Locale.getDefault(); }
		public Iterator getRequestLocales() { return null; }
		public Iterator getRequestParameterNames() { return params.keySet().iterator(); }
		// Always empty, even when params is filled. Code that reads multi-valued parameters sees
		// none here.
		public Map getRequestParameterValuesMap() { return new HashMap(); }
		public String getRequestPathInfo() { return null; }
		public String getRequestServletPath() { return null; }
		public URL getResource(String path) { return null; }
		public InputStream getResourceAsStream(String path) { return null; }
		public Set getResourcePaths(String path) { return null; }
		public Object getResponse() { return null; }
		public Object getSession(boolean create) { return null; }
		public Principal getUserPrincipal() { return null; }
		public boolean isUserInRole(String role) { return false; }
		public void log(String message) { }
		public void log(String message, Throwable exception) { }
		public void redirect(String url) { }
	};

	public ExternalContext getExternalContext() { return external; }
	public void addMessage(String clientId, FacesMessage message) { messages.add(message); }
	public Iterator getMessages() { return messages.iterator(); }
	/**
	 * The client id is ignored, so this returns the same messages as getMessages().
	 */
	public Iterator getMessages(String clientId) { return messages.iterator(); }
	public Iterator getClientIdsWithMessages() { return null; }
	public Severity getMaximumSeverity() { return null; }
	/**
	 * Beans run under this context must not need the Application, render kit, response stream or
	 * writer. Each of these is null here.
	 */
	public Application getApplication() { return null; }
	public RenderKit getRenderKit() { return null; }
	public boolean getRenderResponse() { return false; }
	public boolean getResponseComplete() { return false; }
	public ResponseStream getResponseStream() { return null; }
	public void setResponseStream(ResponseStream stream) { }
	public ResponseWriter getResponseWriter() { return null; }
	public void setResponseWriter(ResponseWriter writer) { }
	public UIViewRoot getViewRoot() { return null; }
	public void setViewRoot(UIViewRoot root) { }
	/**
	 * Clears the thread's current instance, so getCurrentInstance() returns null until the next
	 * start.
	 */
	public void release() { setCurrentInstance(null); }
	public void renderResponse() { }
	public void responseComplete() { }
}
