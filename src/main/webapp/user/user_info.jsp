<%@ include file="/WEB-INF/jspf/head.jspf"%>
<f:view>
<html>
<head><title>User</title><link rel="stylesheet" href="<%=request.getContextPath()%>/css/style.css"/></head>
<body>
<h2><h:outputText value="User #{userInfoBean.uname}"/></h2>
<table class="form">
    <tr><td class="label">Name</td><td><h:outputText id="uname" value="#{userInfoBean.uname}"/></td>
        <td class="label">Login name</td><td><h:outputText id="username" value="#{userInfoBean.username}"/></td></tr>
    <tr><td class="label">Sex</td><td><h:outputText id="sex" value="#{userInfoBean.sex}"/></td>
        <td class="label">Marital status</td><td><h:outputText id="marry" value="#{userInfoBean.marry}"/></td></tr>
    <tr><td class="label">Birthday</td><td><h:outputText id="birthday" value="#{userInfoBean.birthday}"/></td>
        <td class="label">Age</td><td><h:outputText id="age" value="#{userInfoBean.age}"/></td></tr>
    <tr><td class="label">Native place</td><td><h:outputText id="npla" value="#{userInfoBean.npla}"/></td>
        <td class="label">Nationality</td><td><h:outputText id="nation" value="#{userInfoBean.nation}"/></td></tr>
    <tr><td class="label">Health</td><td><h:outputText id="health" value="#{userInfoBean.health}"/></td>
        <td class="label">Education</td><td><h:outputText id="edu" value="#{userInfoBean.edu}"/></td></tr>
    <tr><td class="label">School</td><td><h:outputText id="byschool" value="#{userInfoBean.byschool}"/></td>
        <td class="label">Graduated</td><td><h:outputText id="bydate" value="#{userInfoBean.bydate}"/></td></tr>
    <tr><td class="label">Subject</td><td><h:outputText id="subject" value="#{userInfoBean.subject}"/></td>
        <td class="label">ID number</td><td><h:outputText id="idNumber" value="#{userInfoBean.id}"/></td></tr>
    <tr><td class="label">Telephone</td><td><h:outputText id="phone" value="#{userInfoBean.phone}"/></td>
        <td class="label">Mobile</td><td><h:outputText id="mtel" value="#{userInfoBean.mtel}"/></td></tr>
    <tr><td class="label">Pager</td><td><h:outputText id="bp" value="#{userInfoBean.bp}"/></td>
        <td class="label">E-mail</td><td><h:outputText id="email" value="#{userInfoBean.email}"/></td></tr>
    <tr><td class="label">MSN</td><td><h:outputText id="msn" value="#{userInfoBean.msn}"/></td>
        <td class="label">Address</td><td><h:outputText id="address" value="#{userInfoBean.address}"/></td></tr>
    <tr><td class="label">Postcode</td><td><h:outputText id="postcode" value="#{userInfoBean.postcode}"/></td>
        <td class="label">Photo</td><td><h:outputText id="photo" value="#{userInfoBean.photo}"/></td></tr>
    <tr><td class="label">Started work</td><td><h:outputText id="comdate" value="#{userInfoBean.comdate}"/></td>
        <td class="label">Made permanent</td><td><h:outputText id="transdate" value="#{userInfoBean.transdate}"/></td></tr>
    <tr><td class="label">Biography</td><td colspan="3"><h:outputText id="bio" value="#{userInfoBean.bio}"/></td></tr>
    <tr><td class="label">Note</td><td colspan="3"><h:outputText id="unote" value="#{userInfoBean.unote}"/></td></tr>
</table>
<h:form id="back">
    <div class="buttons"><h:commandButton id="back" value="Back to the list" action="back"/></div>
</h:form>
</body>
</html>
</f:view>
