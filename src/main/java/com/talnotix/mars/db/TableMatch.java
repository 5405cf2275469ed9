/*
 * Pairs a routed table with the pattern code decoded from a matched URI.
 */
package com.talnotix.mars.db;

import com.talnotix.mars.db.tables.BaseTable;

public class TableMatch {
	BaseTable table;
	int code;
	
	public TableMatch(BaseTable table, int code){
		this.table = table;
		this.code = code;
	}

}
