<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Manager</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Manager</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="mngName" value="#{nodeLinkListener.manager.mngName}"/></td></tr>
    <tr><td class="label">Note</td><td><h:outputText id="mngNote" value="#{managerBean.mngNote}"/></td></tr>
</table>
<div class="buttons">
    <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/manager/manager_user_right.jsf"><h:outputText value="Back"/></h:outputLink>
</div>
</body>
</html>
</f:view>
