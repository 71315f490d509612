<%@ include file="/WEB-INF/jspf/head.jspf"%>
<%-- The organizations of the user checked in the list. listwhere=move keeps the list box as edited
     between the posts of this page; validateno=vyes (only in the save form) makes validateUserDep
     refuse an empty list. --%>
<f:view>
<html>
<head><title>Organizations of a user</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Organizations of the checked user</h2>
<h:form id="orgs">
    <input type="hidden" name="listwhere" value="move"/>
    <table class="form">
        <tr><td class="label">Organizations</td>
            <td><h:selectManyListbox id="deps" value="#{userTableBean.listlistener}" size="6" style="min-width:14em">
                    <f:selectItems value="#{userTableBean.userdeplist}"/>
                </h:selectManyListbox></td>
            <td><h:commandButton id="remove" value="Remove the selected" action="#{userTableBean.dep_delete}"/></td></tr>
    </table>
    <p>Tick organizations in the tree, then add them:</p>
    <t:tree2 id="tree" value="#{userTableBean.treeData}" var="node" varNodeToggler="t" clientSideToggle="true" showRootNode="false">
        <f:facet name="user-table"><h:outputText value="#{node.description}"/></f:facet>
        <f:facet name="org-folder">
            <h:selectManyCheckbox id="pick" valueChangeListener="#{userTableBean.submitOrg}">
                <f:selectItem itemValue="#{node.identifier}" itemLabel="#{node.description}"/>
            </h:selectManyCheckbox>
        </f:facet>
    </t:tree2>
    <div class="buttons">
        <h:commandButton id="add" value="Add the ticked" action="#{userTableBean.dep_add}"/>
        <h:commandButton id="back" value="Back to the list" action="#{userTableBean.userdepback}" immediate="true"/>
    </div>
</h:form>
<h:form id="save">
    <input type="hidden" name="listwhere" value="move"/>
    <input type="hidden" name="validateno" value="vyes"/>
    <h:inputHidden id="check" value="x" validator="#{userTableBean.validateUserDep}"/>
    <div class="buttons"><h:commandButton id="save" value="Save" action="#{userTableBean.addSave}"/></div>
    <h:message for="check" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
