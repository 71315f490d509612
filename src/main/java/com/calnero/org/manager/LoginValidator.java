/*
 * Rejects an empty string submitted to an output or input component, reporting the "message_name"
 * text from the manager resource bundle.
 */
package com.calnero.org.manager;

import com.calnero.common.I18NTools;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class LoginValidator implements Validator{

	public void validate(FacesContext context, UIComponent component,
			Object value) {
		    // A null value passes without error, so only the empty string is reported.
		    if(value==null){
		    	return;
		      }
		    if((context == null) || (component == null))
		    {
		    throw new NullPointerException();
		    }
		   
		    // Components that are not UIOutput (which UIInput extends) are not checked.
		    if (!(component instanceof UIOutput))
		    {
		    return;
		    }
		    
		    if ((value == null) || (value.equals("")))
		    {
		    	 FacesMessage message = new FacesMessage ();
		    	 message.setDetail (I18NTools.getString("com.calnero.org.manager.resource", "message_name"));
		    	  message.setSummary (I18NTools.getString("com.calnero.org.manager.resource", "message_name"));
				     message.setSeverity (FacesMessage.SEVERITY_ERROR);
						throw new ValidatorException(message);
		    }
	}

	

}
