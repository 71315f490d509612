package com.calnero.common;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CommonTool implements Serializable {

	/**
	 * 
	 * 写日志
	 * 
	 * @param operate
	 *
	 * @param operator
	 * 
	 * @param op_time
	 * 
	 * @param subsystem
	 * 
	 * @param  part
	 * 
	 * @return void
	 */
	public void writeLog(String operate,String operator,String op_time,String subsystem,String part)
	{
		// Opens or reuses the thread's session and always closes it in finally, so a later call on
		// this thread gets a fresh session.
		Session ses = null;
		ses = SessionFactory.currentSession();
		Transaction tr=ses.beginTransaction();
		try {
			TLogOpt tem = new TLogOpt();
			tem.setOprate(operate);
			tem.setOprater(operator);
			tem.setOpTime(op_time);
			tem.setSubsystem(subsystem);
			tem.setPart(part);
			// Fields passed as null are stored as null; nothing here checks them.
			ses.save(tem);
			tr.commit();
		}catch (HibernateException e){
			// On failure the row is rolled back and the error is only printed, so the caller never
			// learns the log write failed.
			tr.rollback();
			e.printStackTrace();
		}finally {
			SessionFactory.closeSession();
		}	
	}
	
	
	// Uses the thread's current session instead of the given one and leaves it open
	public void writeLog(String operate,String operator,String op_time,String subsystem,String part,Session ses)
	{
		ses = SessionFactory.currentSession();	
		// No finally closes the session here, so it stays bound to the thread for the caller to
		// close.
		Transaction tr=ses.beginTransaction();
		try {
			TLogOpt tem = new TLogOpt();
			tem.setOprate(operate);
			tem.setOprater(operator);
			tem.setOpTime(op_time);
			tem.setSubsystem(subsystem);
			tem.setPart(part);
			ses.save(tem);
			tr.commit();
		}catch (HibernateException e){
			tr.rollback();
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 清除登录日志
	 * 
	 * @return void
	 */
	public void clearLogin()
	{
		Session ses = null;
		ses = SessionFactory.currentSession();
		Transaction tr=ses.beginTransaction();
		try {
			// Deletes every log row whose part is 'login'; other parts are kept.
			String sql="delete TLogOpt where part='login'";
			Query query=ses.createQuery(sql);
			query.executeUpdate();
			tr.commit();
		} catch (HibernateException e) {
			tr.rollback();
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}	
	}

	/**
	 * 
	 * 清除操作日志
	 * 
	 * @return void
	 */
	public void clearOpt()
	{
		Session ses = null;
		ses = SessionFactory.currentSession();
		Transaction tr=ses.beginTransaction();
		try {
			// Deletes every log row whose part is 'operate'; login rows are kept.
			String sql="delete TLogOpt where part='operate'";
			Query query=ses.createQuery(sql);
			query.executeUpdate();
			tr.commit();
		} catch (HibernateException e) {
			tr.rollback();
			e.printStackTrace();
		} finally {
			SessionFactory.closeSession();
		}	
	}
	/**
	 * 
	 * 字符格式转换
	 * 
	 * @param Str, the string to convert
	 * 
	 * @param oldEncode, the old character set encoding, can be null
	 * 
	 * @param newEncode, the new character set encoding, can be null
	 * 
	 * @return new String
	 */
   public static String stringTrans(String Str, String oldEncode, String newEncode){
		String willTransStr = Str;

		// Null encodings fall back to ISO8859_1 in and gb2312 out, so a null pair reinterprets
		// Latin-1 bytes as GB2312.
		if (oldEncode == null)
			oldEncode = "ISO8859_1";
		if (newEncode == null)
			newEncode = "gb2312";

		try {
			// A null Str throws here and is caught, so null is returned.
			willTransStr = new String(willTransStr.getBytes(oldEncode), newEncode);
		} catch (Exception e) {
			// On an unknown encoding the input string is returned unchanged.
			System.out.println("Trans error" + e.getMessage());
		}
		return willTransStr;
	}	
   
}
