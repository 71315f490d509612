<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Set the password</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Set the password of the checked user</h2>
<h:form id="password">
    <table class="form">
        <tr><td class="label">New password</td>
            <td><h:inputSecret id="password1" value="#{userInfoBean.password1}" binding="#{userInfoBean.passwd}"/>
                <h:message for="password1" styleClass="error"/></td></tr>
        <tr><td class="label">Password again</td>
            <td><h:inputSecret id="password1agin" value="#{userInfoBean.password1agin}" validator="#{userInfoBean.validatePwdDefaul}"/>
                <h:message for="password1agin" styleClass="error"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{userInfoBean.userPwd}"/>
        <h:commandButton id="back" value="Back to the list" action="#{userInfoBean.defaultpwdback}" immediate="true"/>
    </div>
</h:form>
</body>
</html>
</f:view>
