<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Organization structure - log in</title>
<link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Organization structure</h2>
<h:form id="login">
    <table class="form">
        <tr><td class="label">Manager name</td>
            <td><h:inputText id="name" value="#{manager.mngName}" binding="#{manager.uiusername}">
                    <f:validator validatorId="loginValidator"/>
                </h:inputText></td></tr>
        <tr><td class="label">Password</td>
            <td><h:inputSecret id="password" value="#{manager.mngPassword}" validator="#{manager.validateUserLogin}"
                    required="true" requiredMessage="Please enter the password."/></td></tr>
    </table>
    <div class="buttons"><h:commandButton id="submit" value="Log in" action="#{manager.checkManager}"/></div>
    <h:messages styleClass="error" globalOnly="false"/>
</h:form>
</body>
</html>
</f:view>
