<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Add a sub-organization</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Add a sub-organization to <h:outputText value="#{nodeLinkListener.organization.oname}"/></h2>
<h:form id="orgAdd">
<table class="form">
    <tr><td class="label">Name</td><td><h:inputText id="oname" value="#{orgBean.oname}" size="40"/></td></tr>
    <tr><td class="label">Function</td><td><h:inputText id="ofunction" value="#{orgBean.ofunction}" size="40"/></td></tr>
    <tr><td class="label">Fax</td><td><h:inputText id="fax" value="#{orgBean.fax}"/></td></tr>
    <tr><td class="label">E-mail</td><td><h:inputText id="oemail" value="#{orgBean.oemail}" size="40"/></td></tr>
    <tr><td class="label">Telephone</td><td><h:inputText id="tel" value="#{orgBean.tel}"/></td></tr>
    <tr><td class="label">Note</td><td><h:inputTextarea id="onote" value="#{orgBean.onote}" rows="3" cols="40"/></td></tr>
    <%@ include file="/WEB-INF/jspf/org_leaders.jspf"%>
</table>
<div class="buttons">
    <h:commandButton id="save" value="Save" action="#{orgBean.saveOrg}"/>
    <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/org/org_right.jsf"><h:outputText value="Back"/></h:outputLink>
</div>
</h:form>
</body>
</html>
</f:view>
