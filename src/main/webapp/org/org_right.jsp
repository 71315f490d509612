<%@ include file="/WEB-INF/jspf/head.jspf"%>
<%-- the leaders' names, from the lead ids of the organization shown --%>
<% com.calnero.org.NodeLinkListener picked = (com.calnero.org.NodeLinkListener) session.getAttribute("nodeLinkListener");
   if (picked != null && picked.getOrganization() != null) {
       request.setAttribute("leaderNames", new com.calnero.org.draw.DrawBean().getOrgLeaders(picked.getOrganization().getOid()));
   } %>
<f:view>
<html>
<head><title>Organization</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Organization</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="oname" value="#{nodeLinkListener.organization.oname}"/></td></tr>
    <tr><td class="label">Leaders</td><td><h:outputText id="leaders" value="#{requestScope.leaderNames}"/></td></tr>
    <tr><td class="label">Function</td><td><h:outputText id="ofunction" value="#{nodeLinkListener.organization.ofunction}"/></td></tr>
    <tr><td class="label">Fax</td><td><h:outputText id="fax" value="#{nodeLinkListener.organization.fax}"/></td></tr>
    <tr><td class="label">E-mail</td><td><h:outputText id="oemail" value="#{nodeLinkListener.organization.oemail}"/></td></tr>
    <tr><td class="label">Telephone</td><td><h:outputText id="tel" value="#{nodeLinkListener.organization.tel}"/></td></tr>
    <tr><td class="label">Note</td><td><h:outputText id="onote" value="#{nodeLinkListener.organization.onote}"/></td></tr>
</table>
<h:form id="orgJobs">
    <div class="buttons">
        <h:commandButton id="add" value="Add sub-organization" action="#{orgBean.orgaddclear}"/>
        <h:commandButton id="edit" value="Edit" action="#{orgBean.loadOrgData}"/>
        <h:commandButton id="up" value="Move up" action="#{orgBean.org_Up_Move}"/>
        <h:commandButton id="down" value="Move down" action="#{orgBean.org_Down_Move}"/>
    </div>
</h:form>
<h:form id="orgUsers">
    <%-- page=init: the user list is built again for this organization --%>
    <input type="hidden" name="page" value="init"/>
    <h:commandButton id="users" value="Users" action="#{publictablebean.orgListTable}"/>
</h:form>
<%-- validateOrgDelete checks only when the request carries validate=validate; it sits on an input
     that always has a value, so it always runs --%>
<h:form id="orgDelete">
    <input type="hidden" name="validate" value="validate"/>
    <h:inputHidden id="check" value="x" validator="#{orgBean.validateOrgDelete}"/>
    <div class="buttons">
        <h:commandButton id="delete" value="Delete" action="#{orgBean.deleteOrg}"/>
    </div>
    <h:messages id="messages" styleClass="error"/>
</h:form>
<p><h:outputLink id="chart" value="#{facesContext.externalContext.requestContextPath}/org/orgTreeServlet">
    <f:param name="nodeId" value="#{nodeLinkListener.organization.oid}"/>
    <h:outputText value="Organization chart"/>
</h:outputLink></p>
</body>
</html>
</f:view>
