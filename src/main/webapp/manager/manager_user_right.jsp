<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Manager</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Manager</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="mngName" value="#{nodeLinkListener.manager.mngName}"/></td></tr>
</table>
<h:form id="managerInfo">
    <div class="buttons">
        <h:commandButton id="info" value="Show the note" action="#{managerBean.loadManager}"/>
        <h:outputLink id="passwordPage" value="#{facesContext.externalContext.requestContextPath}/manager/manager_password.jsf"><h:outputText value="Password page"/></h:outputLink>
    </div>
</h:form>

<h3>Change the password</h3>
<h:form id="managerPassword">
    <table class="form">
        <tr><td class="label">New password</td>
            <td><h:inputSecret id="password" binding="#{managerBean.pwd}"/>
                <h:message for="password" styleClass="error"/></td></tr>
        <tr><td class="label">New password again</td>
            <td><h:inputSecret id="passwordagain" value="#{managerBean.passwordagain}" validator="#{managerBean.validatePassword}"/>
                <h:message for="passwordagain" styleClass="error"/></td></tr>
    </table>
    <div class="buttons"><h:commandButton id="save" value="Change the password" action="#{managerBean.updatemanager}"/></div>
</h:form>

<h3>Delete the manager</h3>
<h:form id="managerDelete">
    <h:inputHidden id="check" value="x" validator="#{managerBean.validateDelete}"/>
    <div class="buttons"><h:commandButton id="delete" value="Delete" action="#{managerBean.deleteManager}"/></div>
    <h:message for="check" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
