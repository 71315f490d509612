<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>User levels</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>User levels</h2>
<h:form id="treeForm">
    <t:tree2 id="tree" value="#{levelTree.treeData}" var="node" varNodeToggler="t" clientSideToggle="true">
        <%@ include file="/WEB-INF/jspf/tree_facets.jspf"%>
    </t:tree2>
</h:form>
<h:form id="levelForm">
    <div class="buttons"><h:commandButton id="add" value="Add a level" action="#{levelBean.LevelAddClear}"/></div>
</h:form>
</body>
</html>
</f:view>
