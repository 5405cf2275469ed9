/*
 * Holds one URI path pattern of a table and the code reported when a URI matches it.
 */
package com.talnotix.mars.db;

public class UriPattern {
	String path;
	int code;
	
	public UriPattern(String path, int code){
		this.path = path;
		this.code = code;
	}

}
