/*
 * Attachment description with id, file name, extension and path, all plain strings with getters
 * and setters; none is derived from another, so each must be set on its own.
 */
package com.nordatec.cgoa.model;

/**
 * 附件信息
 */
public class ModelFile {
	private String id;
	private String filename;
	private String extention;
	private String filePath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getExtention() {
		return extention;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
