<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Role</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Role</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="rname" value="#{nodeLinkListener.role.rname}"/></td></tr>
    <tr><td class="label">Function</td><td><h:outputText id="rfunction" value="#{nodeLinkListener.role.rfunction}"/></td></tr>
</table>
<div class="buttons">
    <h:form id="actions">
        <%-- page=init: the user list is built again for this role --%>
        <input type="hidden" name="page" value="init"/>
        <h:commandButton id="edit" value="Edit" action="#{roleBean.loadRoleData}"/>
        <h:commandButton id="users" value="Its users" action="#{publictablebean.roleListTable}"/>
        <h:outputLink id="assign" value="#{facesContext.externalContext.requestContextPath}/role/role_user_add.jsf?strinfo=add"><h:outputText value="Assign users"/></h:outputLink>
    </h:form>
</div>
<h:form id="delete">
    <%-- validate=yes makes validateRoleDelete check the role; it sits on an input that always has a value --%>
    <input type="hidden" name="validate" value="yes"/>
    <h:inputHidden id="check" value="x" validator="#{roleBean.validateRoleDelete}"/>
    <h:commandButton id="submit" value="Delete" action="#{roleBean.deleteRole}"/>
    <h:message for="check" styleClass="error"/>
</h:form>
<h2>Add a role below</h2>
<h:form id="addDown">
    <table class="form">
        <tr><td class="label">Name</td>
            <td><h:inputText id="rname" value="#{roleBean.rname}"/></td></tr>
        <tr><td class="label">Function</td><td><h:inputText id="rfunction" value="#{roleBean.rfunction}"/></td></tr>
    </table>
    <div class="buttons"><h:commandButton id="submit" value="Add below" action="#{roleBean.adddownRole}"/></div>
    <h:message for="rname" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
