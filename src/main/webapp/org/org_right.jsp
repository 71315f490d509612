<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>Organization</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2>Organization</h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="oname" value="#{nodeLinkListener.organization.oname}"/></td></tr>
    <tr><td class="label">Function</td><td><h:outputText id="ofunction" value="#{nodeLinkListener.organization.ofunction}"/></td></tr>
    <tr><td class="label">Fax</td><td><h:outputText id="fax" value="#{nodeLinkListener.organization.fax}"/></td></tr>
    <tr><td class="label">E-mail</td><td><h:outputText id="oemail" value="#{nodeLinkListener.organization.oemail}"/></td></tr>
    <tr><td class="label">Telephone</td><td><h:outputText id="tel" value="#{nodeLinkListener.organization.tel}"/></td></tr>
    <tr><td class="label">Note</td><td><h:outputText id="onote" value="#{nodeLinkListener.organization.onote}"/></td></tr>
</table>
</body>
</html>
</f:view>
