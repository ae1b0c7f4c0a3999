/*
 * Record of one opinion entry: an id, its text, the user's name and a save time, all kept as
 * strings with unchecked accessors.
 */
package com.nordatec.cgoa.model;

public class Opinion {
	private String id;
	private String opiniontext;
	private String username;
	/**
	 * The save time is kept as text and is never parsed here.
	 */
	private String savetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpiniontext() {
		return opiniontext;
	}

	public void setOpiniontext(String opiniontext) {
		this.opiniontext = opiniontext;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

}
