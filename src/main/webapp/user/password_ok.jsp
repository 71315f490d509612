<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Password set</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Password set</h2>
<p>The new password is stored.</p>
<h:form id="back">
    <div class="buttons"><h:commandButton id="back" value="Back to the list" action="#{userInfoBean.userpwdback}"/></div>
</h:form>
</body>
</html>
</f:view>
