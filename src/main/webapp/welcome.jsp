<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Welcome</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Welcome</h2>
<p>Pick an organization, a role, a user level or a manager in the tree.</p>
</body>
</html>
</f:view>
