<%@ include file="/WEB-INF/jspf/head.jspf"%>
<%-- All users, searched by name and login name (getUserQuery); a column title sorts by that column
     (listen takes the link's id as the property). Reached by /user/user_table.jsf?page=init. --%>
<f:view>
<html>
<head><title>User search</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>User search</h2>
<h:form id="search">
    <table class="form">
        <tr><td class="label">Name contains</td><td><h:inputText id="userName" value="#{userTableBean.user_name}"/></td>
            <td class="label">Login name contains</td><td><h:inputText id="userLogName" value="#{userTableBean.user_log_name}"/></td>
            <td><h:commandButton id="find" value="Search" action="#{userTableBean.getUserQuery}"/>
                <h:commandLink id="clear" action="#{userTableBean.clearname}"><h:outputText value="Clear"/><f:param name="page" value="init"/></h:commandLink></td></tr>
    </table>
</h:form>
<h:form id="table">
    <h:dataTable id="users" value="#{userTableBean.pageList}" var="row" styleClass="list">
        <h:column>
            <f:facet name="header"><h:commandLink id="uname" actionListener="#{userTableBean.listen}" action="#{userTableBean.showWithPage}"><h:outputText value="Name"/></h:commandLink></f:facet>
            <h:outputText value="#{row.uname}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:commandLink id="username" actionListener="#{userTableBean.listen}" action="#{userTableBean.showWithPage}"><h:outputText value="Login name"/></h:commandLink></f:facet>
            <h:outputText value="#{row.username}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:commandLink id="sex" actionListener="#{userTableBean.listen}" action="#{userTableBean.showWithPage}"><h:outputText value="Sex"/></h:commandLink></f:facet>
            <h:outputText value="#{row.sex}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:commandLink id="phone" actionListener="#{userTableBean.listen}" action="#{userTableBean.showWithPage}"><h:outputText value="Telephone"/></h:commandLink></f:facet>
            <h:outputText value="#{row.phone}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:commandLink id="email" actionListener="#{userTableBean.listen}" action="#{userTableBean.showWithPage}"><h:outputText value="E-mail"/></h:commandLink></f:facet>
            <h:outputText value="#{row.email}"/>
        </h:column>
    </h:dataTable>
</h:form>
<%-- paging: the pager's page and size inputs sit in forms of their own, away from the checkboxes --%>
<h:form id="paging">
    <h:outputText id="pages" value="Page #{userTableBean.pager.currentPage} of #{userTableBean.pager.totalPages}, #{userTableBean.pager.totalRows} users "/>
    <h:commandButton id="first" value="First" action="#{userTableBean.first}"/>
    <h:commandButton id="previous" value="Previous" action="#{userTableBean.previous}"/>
    <h:commandButton id="next" value="Next" action="#{userTableBean.next}"/>
    <h:commandButton id="last" value="Last" action="#{userTableBean.last}"/>
</h:form>
<h:form id="goto">
    <h:outputLabel for="gotoPage" value="Go to page "/>
    <h:inputText id="gotoPage" value="#{userTableBean.pager.gotoPage}" size="3"
        converterMessage="Please enter a page number."/>
    <h:commandButton id="go" value="Go" action="#{userTableBean.go}"/>
    <h:message for="gotoPage" styleClass="error"/>
</h:form>
<h:form id="size">
    <h:outputLabel for="pgSize" value="Rows per page "/>
    <h:inputText id="pgSize" value="#{userTableBean.pgSize}" size="3"/>
    <h:commandButton id="setting" value="Set" action="#{userTableBean.setting}"/>
    <h:message for="pgSize" styleClass="error"/>
</h:form>
</body>
</html>
</f:view>
