<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Manager</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Manager</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="mngName" value="#{nodeLinkListener.manager.mngName}"/></td></tr>
</table>
</body>
</html>
</f:view>
