<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Clear logs</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Clear logs</h2>
<h:form id="clear">
    <h:commandButton id="login" value="Clear the login log" action="#{commonTool.clearLogin}"/>
    <h:commandButton id="operate" value="Clear the operation log" action="#{commonTool.clearOpt}"/>
</h:form>
</body>
</html>
</f:view>
