<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Edit a role</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Edit a role</h2>
<h:form id="edit">
    <table class="form">
        <tr><td class="label">Name</td>
            <td><h:inputText id="rname" value="#{roleBean.rname}"/></td></tr>
        <tr><td class="label">Function</td><td><h:inputText id="rfunction" value="#{roleBean.rfunction}"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="submit" value="Save" action="#{roleBean.updateRole}"/>
        <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/role/role_right.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
    <h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
