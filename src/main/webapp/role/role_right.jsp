<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Role</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Role</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="rname" value="#{nodeLinkListener.role.rname}"/></td></tr>
    <tr><td class="label">Function</td><td><h:outputText id="rfunction" value="#{nodeLinkListener.role.rfunction}"/></td></tr>
</table>
</body>
</html>
</f:view>
