<%@ include file="/WEB-INF/jspf/head.jspf"%>
<%-- The users of the organization, role or level picked in the tree: publictablebean in its orglist,
     rolelist or levellist mode. Rows are TOrgUser or TRoleUser (the user is row.user) or TUsertable
     (the row is the user). A checkbox click posts the form, so the buttons follow the checked rows. --%>
<f:view>
<html>
<head><title>Users</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>
    <h:outputText id="orgTitle" value="Users of the organization #{nodeLinkListener.organization.oname}" rendered="#{publictablebean.strOrg == 'orglist'}"/>
    <h:outputText id="roleTitle" value="Users of the role #{nodeLinkListener.role.rname}" rendered="#{publictablebean.strRole == 'rolelist'}"/>
    <h:outputText id="levelTitle" value="Users of the level #{nodeLinkListener.userLevel.levelName}" rendered="#{publictablebean.strLevel == 'levellist'}"/>
</h2>
<h:form id="list">
    <h:dataTable id="users" value="#{publictablebean.pageList}" var="row" styleClass="list">
        <h:column>
            <f:facet name="header"><h:outputText value=" "/></f:facet>
            <h:selectBooleanCheckbox id="check" value="#{row.ifcheck}" onclick="this.form.submit();"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Name"/></f:facet>
            <h:commandLink id="view" action="#{userInfoBean.getUserInfo}">
                <h:outputText value="#{publictablebean.strLevel == 'levellist' ? row.uname : row.user.uname}"/>
                <f:param name="userid" value="#{publictablebean.strLevel == 'levellist' ? row.userid : row.user.userid}"/>
            </h:commandLink>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Sex"/></f:facet>
            <h:outputText value="#{publictablebean.strLevel == 'levellist' ? row.sex : row.user.sex}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Login name"/></f:facet>
            <h:outputText value="#{publictablebean.strLevel == 'levellist' ? row.username : row.user.username}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Telephone"/></f:facet>
            <h:outputText value="#{publictablebean.strLevel == 'levellist' ? row.phone : row.user.phone}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="E-mail"/></f:facet>
            <h:outputText value="#{publictablebean.strLevel == 'levellist' ? row.email : row.user.email}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value=" "/></f:facet>
            <h:commandLink id="edit" action="#{userInfoBean.loadUserInfo}">
                <h:outputText value="Edit"/>
                <f:param name="userid" value="#{publictablebean.strLevel == 'levellist' ? row.userid : row.user.userid}"/>
                <f:param name="right" value="#{publictablebean.strOrg == 'orglist' ? 'orgright' : (publictablebean.strRole == 'rolelist' ? 'roleright' : 'levelright')}"/>
            </h:commandLink>
        </h:column>
    </h:dataTable>
    <div class="buttons">
        <h:commandButton id="add" value="Add a user" action="#{userInfoBean.useraddclear}" rendered="#{publictablebean.strOrg == 'orglist'}"/>
        <h:commandButton id="delete" value="Delete" action="#{userInfoBean.deleteUser}" disabled="#{!publictablebean.userdelete}"/>
        <h:commandButton id="up" value="Move up" action="#{userInfoBean.userMoveUp}" disabled="#{!publictablebean.deletable}" rendered="#{publictablebean.strOrg == 'orglist'}"/>
        <h:commandButton id="down" value="Move down" action="#{userInfoBean.userMoveDown}" disabled="#{!publictablebean.deletable}" rendered="#{publictablebean.strOrg == 'orglist'}"/>
        <h:commandButton id="orgs" value="Organizations" action="#{userInfoBean.strpanduan}" disabled="#{!publictablebean.editable}"/>
        <h:commandButton id="register" value="Register a login" action="#{userInfoBean.reginfo}" disabled="#{!publictablebean.userregister}"/>
        <h:commandButton id="password" value="Set the password" action="#{userInfoBean.strpanduanpwd}" disabled="#{!publictablebean.userlogout}"/>
        <h:commandButton id="logout" value="Remove the login" action="#{userInfoBean.logoutUser}" disabled="#{!publictablebean.userlogout}"/>
    </div>
</h:form>
<%-- paging: the pager's page and size inputs sit in forms of their own, away from the checkboxes --%>
<h:form id="paging">
    <h:outputText id="pages" value="Page #{publictablebean.pager.currentPage} of #{publictablebean.pager.totalPages}, #{publictablebean.pager.totalRows} users "/>
    <h:commandButton id="first" value="First" action="#{publictablebean.first}"/>
    <h:commandButton id="previous" value="Previous" action="#{publictablebean.previous}"/>
    <h:commandButton id="next" value="Next" action="#{publictablebean.next}"/>
    <h:commandButton id="last" value="Last" action="#{publictablebean.last}"/>
</h:form>
<h:form id="goto">
    <h:outputLabel for="gotoPage" value="Go to page "/>
    <h:inputText id="gotoPage" value="#{publictablebean.pager.gotoPage}" size="3"
        converterMessage="Please enter a page number."/>
    <h:commandButton id="go" value="Go" action="#{publictablebean.go}"/>
    <h:message for="gotoPage" styleClass="error"/>
</h:form>
<h:form id="size">
    <h:outputLabel for="pgSize" value="Rows per page "/>
    <h:inputText id="pgSize" value="#{publictablebean.pgSize}" size="3"/>
    <h:commandButton id="setting" value="Set" action="#{publictablebean.setting}"/>
    <h:message for="pgSize" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
