/*
 * Holds one user level: its id, name, number, note and an organization id string. The number is
 * kept both as a long and as the String leveln for form binding, and the leveln and levelNumber
 * accessors sync one from the other.
 */
package com.calnero.org.level;

import java.io.Serializable;

public class TUserLevel implements Serializable {

	private static final long serialVersionUID = -1173542096043163344L;
	private long id;
	private String levelName;
	private long levelNumber;
	private String levelNote;
	private String leveln = "";
    private String oid ="";  
    /**
     * Returns the number as text when it is nonzero. For zero, the stored string is returned: a
     * level built with number 5 gives "5", and one built with 0 gives "".
     */
    public String getLeveln() {
    	if(levelNumber!=0)
		leveln = String.valueOf(levelNumber);
		return leveln;
	}
	public void setLeveln(String leveln) {
		// An empty string leaves levelNumber unchanged. Other non-numeric text throws
		// NumberFormatException before leveln is stored.
		if(!"".equals(leveln))
		levelNumber = Long.parseLong(leveln);
		this.leveln = leveln;
	}
	public TUserLevel() {
		super();
	}
	
	public TUserLevel(String levelName, long levelNumber) {
		super();
		this.levelName = levelName;
		this.levelNumber = levelNumber;
	}
	public TUserLevel(String levelName, long levelNumber,
			String levelNote) {
		super();
		this.levelName = levelName;
		this.levelNumber = levelNumber;
		this.levelNote = levelNote;
	}
	public long getId() {
	
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getLevelNote() {
		return levelNote;
	}
	public void setLevelNote(String levelNote) {
		this.levelNote = levelNote;
	}
	public long getLevelNumber() {
		// A nonempty leveln is reparsed on each read and overwrites the long field; while leveln
		// is "", the field is returned as is.
		if(!"".equals(leveln))
		levelNumber = Long.parseLong(leveln);
		return levelNumber;
	}
	public void setLevelNumber(long levelNumber) {
		this.levelNumber = levelNumber;
		leveln = String.valueOf(levelNumber);
	}
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

}
