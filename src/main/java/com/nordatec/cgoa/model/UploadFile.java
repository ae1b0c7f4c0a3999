/*
 * Immutable upload attachment: the file name and base64 content are fixed at construction and have
 * no setters.
 */
package com.nordatec.cgoa.model;

/**
 * 上传附件，content 为 base64
 */
public class UploadFile {
	private String fileName;
	private String content;

	public UploadFile(String fileName, String content) {
		this.fileName = fileName;
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContent() {
		return content;
	}

}
