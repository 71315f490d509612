/*
 * Holds one log record: the operation, the operator, its time as text, a subsystem, a part and a
 * string id. CommonTool fills a record through the setters and saves it through the thread's
 * Hibernate session. It deletes records in bulk by part value, 'login' or 'operate'.
 */
package com.calnero.common;

import java.io.Serializable;

public class TLogOpt implements Serializable{

	/**
	 * No constructor sets this; only setId writes it.
	 */
	private String id;
	private String oprate;
	private String oprater;
	private String opTime;	
	private String subsystem;	
	private String part;
	
	public TLogOpt() {
	}
	
	/**
	 * Leaves subsystem and id null.
	 */
	public TLogOpt(String oprate,String oprater,String opTime,String part){
		this.oprate = oprate;
		this.oprater = oprater;
		this.opTime = opTime;
		this.part = part;		
	}
	
	public TLogOpt(String oprate,String oprater,String opTime,String subsystem,String part){
		this.oprate = oprate;
		this.oprater = oprater;
		this.opTime = opTime;
		this.subsystem = subsystem;		
		this.part = part;		
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOprate() {
		return oprate;
	}

	public void setOprate(String oprate) {
		this.oprate = oprate;
	}

	public String getOprater() {
		return oprater;
	}

	public void setOprater(String oprater) {
		this.oprater = oprater;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

}
