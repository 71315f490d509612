<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Tree</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<div class="buttons">
    <a href="<%=request.getContextPath()%>/user/user_table.jsf?page=init" target="content">User search</a> |
    <a href="<%=request.getContextPath()%>/clear_log.jsf" target="content">Clear logs</a>
</div>
<h:form id="treeForm" target="content">
    <t:tree2 id="tree" value="#{treeManager.treeData}" var="node" varNodeToggler="t" clientSideToggle="true">
        <%@ include file="/WEB-INF/jspf/tree_facets.jspf"%>
    </t:tree2>
</h:form>
</body>
</html>
</f:view>
