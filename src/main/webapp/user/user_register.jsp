<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Register a login</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2><h:outputText value="Register a login for #{userInfoBean.uname}"/></h2>
<h:form id="register">
    <table class="form">
        <tr><td class="label">Login name</td>
            <td><h:inputText id="username" value="#{userInfoBean.username}" validator="#{userInfoBean.validateUsername}"/>
                <h:message for="username" styleClass="error"/></td></tr>
        <tr><td class="label">Password</td>
            <td><h:inputSecret id="password" value="#{userInfoBean.userpassword}" binding="#{userInfoBean.pwd}"/>
                <h:message for="password" styleClass="error"/></td></tr>
        <tr><td class="label">Password again</td>
            <td><h:inputSecret id="passwordagain" value="#{userInfoBean.passwordagain}" validator="#{userInfoBean.validateUserPassword}"/>
                <h:message for="passwordagain" styleClass="error"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Register" action="#{userInfoBean.addRegister}"/>
        <h:commandButton id="back" value="Back to the list" action="#{userInfoBean.regpageback}" immediate="true"/>
    </div>
</h:form>
</body>
</html>
</f:view>
