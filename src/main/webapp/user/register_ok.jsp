<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Login registered</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Login registered</h2>
<p><h:outputText id="message" value="#{userInfoBean.uname} can now log in as #{userInfoBean.username}."/></p>
<h:form id="back">
    <div class="buttons"><h:commandButton id="back" value="Back to the list" action="#{userInfoBean.regback}"/></div>
</h:form>
</body>
</html>
</f:view>
