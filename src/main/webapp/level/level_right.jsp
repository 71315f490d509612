<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>User level</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>User level</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="levelName" value="#{nodeLinkListener.userLevel.levelName}"/></td></tr>
    <tr><td class="label">Level</td><td><h:outputText id="levelNumber" value="#{nodeLinkListener.userLevel.levelNumber}"/></td></tr>
    <tr><td class="label">Note</td><td><h:outputText id="levelNote" value="#{nodeLinkListener.userLevel.levelNote}"/></td></tr>
</table>
<h:form id="levelForm">
    <div class="buttons">
        <h:commandButton id="edit" value="Edit" action="#{levelBean.loadLevelData}"/>
        <h:commandButton id="delete" value="Delete" action="#{levelBean.deleteLevel}"/>
    </div>
</h:form>
<h:form id="usersForm">
    <%-- page=init makes the shared user list build its query again for this level --%>
    <input type="hidden" name="page" value="init"/>
    <div class="buttons">
        <h:commandButton id="users" value="Its users" action="#{publictablebean.levelListTable}"/>
        <h:outputLink id="assign" value="#{facesContext.externalContext.requestContextPath}/level/level_user_add.jsf">
            <f:param name="strinfo" value="add"/>
            <h:outputText value="Assign users"/>
        </h:outputLink>
    </div>
</h:form>
</body>
</html>
</f:view>
