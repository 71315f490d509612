<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Add a manager</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Add a manager</h2>
<h:form id="managerAdd">
    <table class="form">
        <tr><td class="label">Organization</td><td><h:outputText id="oname" value="#{nodeLinkListener.organization.oname}"/></td></tr>
        <tr><td class="label">Name</td>
            <td><h:inputText id="mngName" value="#{managerBean.mngName}" validator="#{managerBean.validateManagerName}"/>
                <h:message for="mngName" styleClass="error"/></td></tr>
        <tr><td class="label">Password</td>
            <td><h:inputSecret id="password" binding="#{managerBean.pwd}"/>
                <h:message for="password" styleClass="error"/></td></tr>
        <tr><td class="label">Password again</td>
            <td><h:inputSecret id="passwordagain" value="#{managerBean.passwordagain}" validator="#{managerBean.validatePassword}"/>
                <h:message for="passwordagain" styleClass="error"/></td></tr>
        <tr><td class="label">Note</td>
            <td><h:inputTextarea id="mngNote" value="#{managerBean.mngNote}" rows="3" cols="40"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Add" action="#{managerBean.addmanager}"/>
        <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/manager/org_manager_right.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
</h:form>
</body>
</html>
</f:view>
