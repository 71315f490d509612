<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Users of a level</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Users of the level <h:outputText id="levelName" value="#{nodeLinkListener.userLevel.levelName}"/></h2>
<h:form id="levelUserForm">
    <%-- keeps the list box as it stands between posts; strinfo=add (the link from the level page) loads it --%>
    <input type="hidden" name="strinfo" value="nouseradd"/>
    <table class="form">
        <tr>
            <td>
                <t:tree2 id="tree" value="#{levelUserAddBean.treeData}" var="node" varNodeToggler="t" clientSideToggle="true">
                    <f:facet name="user-table"><h:outputText value="#{node.description}"/></f:facet>
                    <f:facet name="org-folder"><h:outputText value="#{node.description}"/></f:facet>
                    <f:facet name="org-document">
                        <h:selectManyCheckbox valueChangeListener="#{levelUserAddBean.submitOrg}">
                            <f:selectItem itemValue="#{node.identifier}" itemLabel="#{node.description}"/>
                        </h:selectManyCheckbox>
                    </f:facet>
                </t:tree2>
            </td>
            <td>
                <h:commandButton id="add" value="Add picked users" action="#{levelUserAddBean.userAdd}"/><br/><br/>
                <h:commandButton id="remove" value="Remove selected" action="#{levelUserAddBean.userdelete}"/><br/><br/>
                <h:commandButton id="clear" value="Clear the list" action="#{levelUserAddBean.userclear}"/>
            </td>
            <td>
                <h:selectManyListbox id="userlist" value="#{levelUserAddBean.userlistid}" size="12" style="min-width:12em">
                    <f:selectItems value="#{levelUserAddBean.userlistbox}"/>
                </h:selectManyListbox>
            </td>
        </tr>
    </table>
    <div class="buttons">
        <h:commandButton id="save" value="Save" action="#{levelUserAddBean.levelUserAdd}"/>
        <h:outputLink id="back" value="#{facesContext.externalContext.requestContextPath}/level/level_right.jsf"><h:outputText value="Back"/></h:outputLink>
    </div>
    <h:messages styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
