<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Add a user level</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Add a user level</h2>
<h:form id="levelForm">
    <table class="form">
        <tr><td class="label">Name</td><td><h:inputText id="levelName" value="#{levelBean.levelName}"/></td></tr>
        <tr><td class="label">Level</td><td><h:inputText id="leveln" value="#{levelBean.leveln}"/></td></tr>
        <tr><td class="label">Note</td><td><h:inputTextarea id="levelNote" value="#{levelBean.levelNote}" rows="3" cols="40"/></td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{levelBean.addLevel}"/>
        <h:outputLink id="cancel" value="#{facesContext.externalContext.requestContextPath}/level/level_name_table.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
    <h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
