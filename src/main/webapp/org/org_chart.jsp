<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="/WEB-INF/orgtree.tld" prefix="o"%>
<%-- Reached only through OrgTreeServlet (/org/orgTreeServlet?nodeId=N), which puts the chart in the
     request attribute rootNode; a box links to the chart of its organization. --%>
<html>
<head><title>Organization chart</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Organization chart</h2>
<p>Point at a box to see its number of users and its leaders; click an organization to open its own chart.</p>
<o:orgTree color="Blue" size="2"/>
<script type="text/javascript">
// The chart's tooltip script looks for document.layers or a true document.all; browsers today keep
// document.all but make it false, so its Internet Explorer branch is switched on here.
if (!ns4 && !ie4) { ie4 = true; over = document.getElementById('overDiv').style; document.onmousemove = mouseMove; }
</script>
</body>
</html>
