<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Edit a user</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2><h:outputText value="Edit the user #{userInfoBean.uname}"/></h2>
<table class="form">
    <tr><td class="label">Organizations</td><td><h:outputText id="depStr" value="#{userInfoBean.depStr}"/></td></tr>
    <tr><td class="label">Roles</td><td><h:outputText id="roleNames" value="#{userInfoBean.strrolename}"/></td></tr>
</table>
<h:form id="edit">
    <%@ include file="/WEB-INF/jspf/user_fields.jspf"%>
    <%-- updateUser keeps the user's roles unless roles are picked here; the picks then replace them.
         A second click on a picked role drops it; "Back to the list" drops all the picks. --%>
    <p>To give the user other roles, pick them:</p>
    <%@ include file="/WEB-INF/jspf/role_picker.jspf"%>
    <table class="form">
        <tr><td class="label">Picked roles</td>
            <td><h:outputText id="picked" value="#{userInfoBean.participantStr} (replace the roles above)" rendered="#{not empty userInfoBean.treeuserid}"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{userInfoBean.updateUser}"/>
        <h:commandButton id="back" value="Back to the list" action="#{userInfoBean.usereditback}" immediate="true"/>
    </div>
</h:form>
</body>
</html>
</f:view>
