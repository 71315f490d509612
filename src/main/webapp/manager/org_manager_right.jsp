<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Managers of an organization</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Managers of an organization</h2>
<table class="form">
    <tr><td class="label">Organization</td><td><h:outputText id="oname" value="#{nodeLinkListener.organization.oname}"/></td></tr>
</table>
<h:form id="orgManager">
    <div class="buttons"><h:commandButton id="add" value="Add a manager" action="#{managerBean.clearInfo}"/></div>
</h:form>
</body>
</html>
</f:view>
