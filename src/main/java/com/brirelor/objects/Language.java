/*
 * Holds a language as an ID and title pair, with plain accessors and no checks.
 */
package com.brirelor.objects;

public class Language {
	private String ID ;

	private String title ;

	public Language(){

	}
	public Language(String ID, String title) {
		this.ID = ID;
		this.title = title;
	}
	
	public String getID() {
		return ID;
	}
	/**
	 * The parameter iD differs from the field ID only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
