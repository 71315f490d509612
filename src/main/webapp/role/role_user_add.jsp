<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Users of a role</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Users of the role <h:outputText id="rname" value="#{nodeLinkListener.role.rname}"/></h2>
<h:form id="assign">
    <%-- the posts keep the list box as the actions left it --%>
    <input type="hidden" name="strinfo" value="nouseradd"/>
    <table class="form">
        <tr><td>
            <t:tree2 id="tree" value="#{roleUserAddBean.treeData}" var="node" varNodeToggler="t" clientSideToggle="true">
                <f:facet name="user-table"><h:outputText value="#{node.description}"/></f:facet>
                <f:facet name="org-folder"><h:outputText value="#{node.description}"/></f:facet>
                <f:facet name="org-document">
                    <h:selectManyCheckbox id="pick" valueChangeListener="#{roleUserAddBean.submitOrg}">
                        <f:selectItem itemValue="#{node.identifier}" itemLabel="#{node.description}"/>
                    </h:selectManyCheckbox>
                </f:facet>
            </t:tree2>
        </td>
        <td>
            <div class="buttons"><h:commandButton id="add" value="Add" action="#{roleUserAddBean.userAdd}"/></div>
            <div class="buttons"><h:commandButton id="remove" value="Remove" action="#{roleUserAddBean.userdelete}"/></div>
            <div class="buttons"><h:commandButton id="clear" value="Clear" action="#{roleUserAddBean.userclear}"/></div>
        </td>
        <td>
            <h:selectManyListbox id="userlistid" value="#{roleUserAddBean.userlistid}" size="12" style="min-width:12em">
                <f:selectItems value="#{roleUserAddBean.userlistbox}"/>
            </h:selectManyListbox>
        </td></tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{roleUserAddBean.roleUserAdd}"/>
        <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/role/role_right.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
    <h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
