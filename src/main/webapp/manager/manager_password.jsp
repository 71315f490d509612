<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Manager password</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Manager password</h2>
<p>Logged in as <h:outputText id="username" value="#{checkPassword.username}"/></p>
<h:form id="managerPwd">
    <table class="form">
        <tr><td class="label">Manager</td><td><h:outputText id="mngName" value="#{nodeLinkListener.manager.mngName}"/></td></tr>
        <tr><td class="label">New password</td>
            <td><h:inputSecret id="password1" value="#{managerBean.password1}" binding="#{checkPassword.newPassInput}"/></td></tr>
        <tr><td class="label">New password again</td>
            <td><h:inputSecret id="password1agin" value="#{managerBean.password1agin}" binding="#{checkPassword.confirmPassInput}"/></td></tr>
    </table>
    <%-- runs after both fields have their values; the fields are not "required", as CheckPassword
         reads both values and a required field left empty has none --%>
    <h:inputHidden id="check" value="x" validator="#{checkPassword.validatePassword}"/>
    <div class="buttons">
        <h:commandButton id="save" value="Save the password" action="#{managerBean.userPwd}"/>
        <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/manager/manager_user_right.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
    <h:message for="check" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
