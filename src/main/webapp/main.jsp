<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Organization structure</title></head>
<frameset cols="280,*">
    <frame name="tree" src="<%=request.getContextPath()%>/tree.jsf"/>
    <frame name="content" src="<%=request.getContextPath()%>/welcome.jsf"/>
</frameset>
</html>
</f:view>
