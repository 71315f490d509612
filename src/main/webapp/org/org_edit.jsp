<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Edit an organization</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Edit the organization <h:outputText value="#{nodeLinkListener.organization.oname}"/></h2>
<h:form id="orgEdit">
<table class="form">
    <tr><td class="label">Name</td><td><h:inputText id="oname" value="#{orgBean.oname}" size="40"/></td></tr>
    <tr><td class="label">Parent organization</td>
        <td><h:selectOneMenu id="upOidNew" value="#{orgBean.upOidNew}"><f:selectItems value="#{orgBean.orgs}"/></h:selectOneMenu></td></tr>
    <tr><td class="label">Function</td><td><h:inputText id="ofunction" value="#{orgBean.ofunction}" size="40"/></td></tr>
    <tr><td class="label">Fax</td><td><h:inputText id="fax" value="#{orgBean.fax}"/></td></tr>
    <tr><td class="label">E-mail</td><td><h:inputText id="oemail" value="#{orgBean.oemail}" size="40"/></td></tr>
    <tr><td class="label">Telephone</td><td><h:inputText id="tel" value="#{orgBean.tel}"/></td></tr>
    <tr><td class="label">Note</td><td><h:inputTextarea id="onote" value="#{orgBean.onote}" rows="3" cols="40"/></td></tr>
    <tr><td class="label">Current leaders</td><td><h:outputText id="strnewuname" value="#{orgBean.strnewuname}"/></td></tr>
    <%@ include file="/WEB-INF/jspf/org_leaders.jspf"%>
</table>
<div class="buttons">
    <h:commandButton id="save" value="Save" action="#{orgBean.updateOrg}"/>
    <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/org/org_right.jsf"><h:outputText value="Back"/></h:outputLink>
</div>
<h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
