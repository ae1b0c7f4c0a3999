/*
 * Holds one public, directly writable name string with a fixed non-null default.
 */
package com.nordatec.cgoa.model;

public class FileNode {
	
	public String name ="666";

}
