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
</body>
</html>
</f:view>
