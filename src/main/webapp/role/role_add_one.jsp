<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Roles</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Roles</h2>
<h:form id="treeForm">
    <t:tree2 id="tree" value="#{roleTree.treeData}" var="node" varNodeToggler="t" clientSideToggle="true">
        <%@ include file="/WEB-INF/jspf/tree_facets.jspf"%>
    </t:tree2>
</h:form>
<h2>Add a top role</h2>
<h:form id="add">
    <table class="form">
        <tr><td class="label">Name</td>
            <td><h:inputText id="rname" value="#{roleBean.rname}"/></td></tr>
        <tr><td class="label">Function</td><td><h:inputText id="rfunction" value="#{roleBean.rfunction}"/></td></tr>
    </table>
    <div class="buttons"><h:commandButton id="submit" value="Add" action="#{roleBean.addRole}"/></div>
    <h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
