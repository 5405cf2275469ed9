/*
 * Maps content URIs to tables: each table supplies path patterns, registered under one authority
 * with a code that packs the table's array index and the pattern's own code, and match unpacks a
 * hit into a TableMatch.
 */
package com.talnotix.mars.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.talnotix.mars.db.tables.AvatarTable;
import com.talnotix.mars.db.tables.BaseTable;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.db.tables.SummaryTable;

public class TableRouter {
	
	/**
	 * A table's position here becomes the index packed into match codes and is its creation order
	 * in DBHelper.
	 */
	public static BaseTable[] tables = new BaseTable[]{
		AvatarTable.getInstance(),
                SummaryTable.getInstance(),
                MessageTable.getInstance()
	};
	
	/**
	 * Static fields initialise in text order, so tables must be declared above this line or
	 * buildMatcher would see null.
	 */
	private static UriMatcher matcher = buildMatcher();
	
	
	public static UriMatcher buildMatcher(){
		// A URI with no matching pattern yields -1, which match treats as no route.
		UriMatcher result = new UriMatcher(-1);
		for(int i = 0; i < tables.length; i++){
			for(UriPattern pattern : tables[i].getPathPatterns()){
				// table index in the high bits, pattern code in the low bits
				int code = (i << 16) | pattern.code;
				// For example, table index 2 with pattern code 3 gives (2 << 16) | 3 = 131075.
				result.addURI("com.talnotix.mars.db", pattern.path, code);
			}
		}
		return result;
	}
	
	public static TableMatch match(Uri uri){
		int i = matcher.match(uri);
		if (i != -1) {
			// 131075 decodes back to index 2 and code 3; only the low 8 bits of each part are
			// kept, so values round-trip only from 0 to 255.
			int index = (i >> 16) & 0xFF;
			int code = i & 0xFF;
			if (index >= 0 && index < tables.length) {
				return new TableMatch(tables[index], code);
			}
		}
		return null;		
	}

}
