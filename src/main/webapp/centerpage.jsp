<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Message</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2><h:outputText id="title" value="#{messageInfo.title}"/></h2>
<p><h:outputText id="message" value="#{messageInfo.message}"/></p>
<h:outputLink id="back" value="#{messageInfo.link}" rendered="#{not empty messageInfo.link}"><h:outputText value="Back"/></h:outputLink>
<%-- the tree beside shows the change --%>
<script type="text/javascript">
if (window.parent != window && window.parent.frames['tree']) { window.parent.frames['tree'].location.reload(); }
</script>
</body>
</html>
</f:view>
