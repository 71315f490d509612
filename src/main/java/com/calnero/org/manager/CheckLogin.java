/*
 * Handles manager sign-in. CheckUserLogin looks the name up through the Hibernate session, then
 * matches the Base64 form of the typed password that closePassword produces, and on success leaves
 * the TManager in the JSF session map under "loginManager". check writes a login entry to the log
 * through CommonTool, and openPassWord turns a Base64 string back into text.
 */
package com.calnero.org.manager;

import com.calnero.common.CommonTool;
import com.calnero.common.DateTime;
import com.calnero.common.I18NTools;
import com.calnero.common.SessionFactory;
import com.calnero.common.encrypt.BASE64Decoder;
import com.calnero.common.encrypt.BASE64Encoder;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class CheckLogin {

	/**
	 * Encodes the password's platform-default bytes as Base64. CheckUserLogin compares this string
	 * with the stored mngPassword, so stored passwords must be kept in this same form for a login
	 * to match.
	 */
	public String closePassword(String passWord){
		BASE64Encoder baseEncoder = new BASE64Encoder();
		byte[] bpassword = passWord.getBytes();
		String encrptKey = baseEncoder.encodeBuffer(bpassword);
		return encrptKey;
	}
	
	public String openPassWord(String encryptPassWord){
		BASE64Decoder baseDecoder = new BASE64Decoder();
		byte[] bpassword = new byte[1];
		try {
			bpassword = baseDecoder.decodeBuffer(encryptPassWord);
		}catch (Exception e) {
			e.getMessage();
		}
		String password = new String(bpassword);
		return password;
	}
	
	
	
	/**
	 * Returns "YES" whether the log write succeeds or throws, so a logging failure never reaches
	 * the caller.
	 */
	public String check(String mngName){	
		try{
		 String curTime =DateTime.getSystemDateTime();
		CommonTool tool = new CommonTool();
		 String subsystem = I18NTools.getString("com.calnero.org.resource","orgDesigner");
		 String operation = I18NTools.getString("com.calnero.org.resource","user_login");
		 tool.writeLog(operation, mngName, curTime, subsystem,"login");
		 return "YES";
		}
		catch(Exception e){
			 return "YES";
		}
			
	  }
	
	
	
	  @SuppressWarnings("unchecked")
		public String CheckUserLogin(String username,String userpwd){
			Session session = SessionFactory.currentSession();
			Query query = session.createQuery("from TManager a where a.mngName=:mngName");
              query.setString("mngName", username);
              query.setCacheable(true);
			List list = query.list();
		if(list.size()>0){
			List pwdlist=null;
			try {
				String strpwd = this.closePassword(userpwd);
				Query qq = session.createQuery("from TManager a where a.mngName=:mngName and a.mngPassword=:mngPassword");
	               qq.setString("mngName", username);
	                qq.setString("mngPassword", strpwd);
					pwdlist =qq.list();
			}catch (HibernateException e) {
				e.printStackTrace();
			}finally{
				SessionFactory.closeSession();
			}
			if(pwdlist.size()>0){
				TManager manager = (TManager)pwdlist.get(0);
				Map paraMap = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
				paraMap.put("loginManager", manager);
				return "loginok";
			}else
			   return "pwdno";
		}else
			return "nameno";
	}


}
