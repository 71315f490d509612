<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Add a user</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2><h:outputText value="Add a user to #{nodeLinkListener.organization.oname}"/></h2>
<h:form id="add">
    <%@ include file="/WEB-INF/jspf/user_fields.jspf"%>
    <p>Pick the user's roles:</p>
    <%@ include file="/WEB-INF/jspf/role_picker.jspf"%>
    <table class="form">
        <tr><td class="label">Picked roles</td><td><h:outputText id="picked" value="#{userInfoBean.participantStr}"/>
            <h:commandButton id="roleclear" value="Clear the picked roles" action="#{userInfoBean.roleclear}"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{userInfoBean.saveUser}"/>
        <h:commandButton id="back" value="Back to the list" action="back" immediate="true"/>
    </div>
</h:form>
</body>
</html>
</f:view>
