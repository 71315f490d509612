/*
 * Backs the change-password form. It holds the new and confirmation entries and their bound input
 * components, and validatePassword rejects the submission when the two inputs differ. The current
 * user name comes from the manager that CheckUserLogin put in the session.
 */
package com.calnero.org.manager;

import com.calnero.common.Messages;

import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

public class CheckPassword {
	private String username;
	private String newpass;
	private String confirmpass;
	
	private UIInput newPassInput;
	private UIInput confirmPassInput;

	private UIOutput msgOutput;
	
	

     @SuppressWarnings("unchecked")
	public String getUsername() {
    	 Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
			TManager tmanag = 	(TManager)paraMap.get("loginManager");
		return tmanag.getMngName();
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getConfirmpass() {
		return confirmpass;
	}

	public void setConfirmpass(String confirmpass) {
		this.confirmpass = confirmpass;
	}

	public String getNewpass() {
		return newpass;
	}

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}
	
	
	public UIInput getConfirmPassInput() {
		return confirmPassInput;
	}

	public void setConfirmPassInput(UIInput confirmPassInput) {
		this.confirmPassInput = confirmPassInput;
	}

	public UIInput getNewPassInput() {
		return newPassInput;
	}

	public void setNewPassInput(UIInput newPassInput) {
		this.newPassInput = newPassInput;
	}

	public UIOutput getMsgOutput() {
		return msgOutput;
	}

	public void setMsgOutput(UIOutput msgOutput) {
		this.msgOutput = msgOutput;
	}

	/**
	 * Compares the local values of the two bound inputs instead of the value argument, so both
	 * inputs must already be processed before the component that uses this validator. Equal
	 * strings pass, and any difference throws with the "manager_pwd_no" message.
	 */
	public void validatePassword(FacesContext context,
            UIComponent component,
            Object value) {
String newp=(String)
newPassInput.getLocalValue();
String confirmp = (String)
confirmPassInput.getLocalValue();
if (newp.compareTo(confirmp) != 0) {
FacesMessage message =
Messages.getMessage("com.calnero.org.manager.resource.LocalStrings", 
"manager_pwd_no", null);
       message.setSeverity(FacesMessage.SEVERITY_ERROR);
       throw new ValidatorException(message);
}

}





}
