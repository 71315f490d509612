/*
 * Serves both as the manager record loaded by Hibernate (id, name, password, note) and as a JSF
 * backing bean whose bound username and password inputs feed validateUserLogin. Validation turns
 * each failure reported by CheckLogin into an error message, and checkManager then records the
 * login.
 */
package com.calnero.org.manager;

import com.calnero.common.Messages;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

public class TManager implements Serializable
{

	private static final long serialVersionUID = 6735362118374298693L;
	
	private long mngId;
	private String mngName;
	private String mngPassword;
	private String mngNote;
	private UIInput uiusername;
	private UIInput uipwd;
	
	public String getMngNote() {
		return mngNote;
	}

	public void setMngNote(String mngNote) {
		this.mngNote = mngNote;
	}

	public TManager()
	{
	}

	public TManager(long mngId)
	{
		this.mngId = mngId;
	}

	public TManager(long mngId, String mngName, String mngPassword,
			String mngNote)
	{

		this.mngId = mngId;
		this.mngName = mngName;
		this.mngPassword = mngPassword;
		this.mngNote = mngNote;
	}

	public long getMngId() {
		return mngId;
	}

	public void setMngId(long mngId) {
		this.mngId = mngId;
	}

	public String getMngName() {
		return mngName;
	}

	public void setMngName(String mngName) {
		this.mngName = mngName;
	}

	public String getMngPassword() {
		return mngPassword;
	}

	public void setMngPassword(String mngPassword) {
		this.mngPassword = mngPassword;
	}
	
	
    /**
     * Logs the login under this bean's name and always returns "YES", which is the action outcome.
     */
    public String checkManager()
    {
        String mng_name = this.getMngName();
       CheckLogin checkLogin = new CheckLogin();
       	return checkLogin.check(mng_name);  		
    }

    	public UIInput getUipwd() {
		return uipwd;
	}

	public void setUipwd(UIInput uipwd) {
		this.uipwd = uipwd;
	}

	public UIInput getUiusername() {
		return uiusername;
	}

	public void setUiusername(UIInput uiusername) {
		this.uiusername = uiusername;
	}

	/**
	 * Validates the password field. The name comes from the bound username input's local value, so
	 * that input must be converted before the password component, and the password is taken from
	 * the value argument.
	 */
	public void validateUserLogin(FacesContext context,
			UIComponent component, Object value) {
		String username = (String) uiusername.getLocalValue();
		String strpwd=(String)value;
		// A null or blank name fails at once with "nameno", before any query runs.
		if (username == null || username.trim().equals("")) {
		      FacesMessage message =
		Messages.getMessage("com.calnero.org.user.resource.LocalStrings", 
		"nameno", null);
		       message.setSeverity(FacesMessage.SEVERITY_ERROR);
		       throw new ValidatorException(message);
		}
		// The account name "_sa" is refused with its own message before any lookup.
		if(username.equals("_sa")){
			 FacesMessage message =
						Messages.getMessage("com.calnero.org.user.resource.LocalStrings", 
						"login_message_sa", null);
				 message.setSeverity(FacesMessage.SEVERITY_ERROR);
				 throw new ValidatorException(message);     	
	     }						
		CheckLogin checklogin=new CheckLogin();
  		// Only "nameno" and "pwdno" throw. "loginok" returns normally, and by then the manager is
  		// already stored in the session map.
  		String strreturn=checklogin.CheckUserLogin(username,strpwd);
  		if(strreturn.equals("nameno")){
  			 FacesMessage message =
					Messages.getMessage("com.calnero.org.user.resource.LocalStrings", 
					"nameno", null);
			 message.setSeverity(FacesMessage.SEVERITY_ERROR);
			 throw new ValidatorException(message);
		  }
  		if(strreturn.equals("pwdno")){
  			FacesMessage message =
					Messages.getMessage("com.calnero.org.user.resource.LocalStrings", 
					"pwdno", null);
			message.setSeverity(FacesMessage.SEVERITY_ERROR);
			throw new ValidatorException(message);
  		}
	}
}
