/*
 * Collects a table name and an AND-joined list of where clauses with their arguments, then runs
 * delete, update or query against a given database. Each where call wraps its clause in
 * parentheses, and its arguments are appended in call order so the "?" placeholders line up. The
 * table must be set before any of the three operations.
 */
package com.talnotix.mars.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QueryBuilder {
	
	/**
	 * Must be set through table() before delete, update or query, or checkTable throws
	 * IllegalStateException.
	 */
	private String table;
	private StringBuilder selection = new StringBuilder();
	private ArrayList<String> selectionArgs = new ArrayList<String>();
	
	public QueryBuilder table(String table) {
		this.table = table;
		return this;
	}
	
	private void checkTable(){
		if(null == table){
			throw new IllegalStateException("Table not specified");
		}
	}
	
	public int delete(SQLiteDatabase db){
		checkTable();
		return db.delete(table, getSelection(), getSelectionArgs());
	}
	
	public int update(SQLiteDatabase db, ContentValues values){
		checkTable();
		return db.update(table, values, getSelection(), getSelectionArgs());
	}
	
	public Cursor query(SQLiteDatabase db, String[] projection, String sortOrder){
		// Shorthand with no grouping, having clause or limit.
		return query(db, projection, null, null, sortOrder, null);
	}
	
	public Cursor query(SQLiteDatabase db, String[] projection, String groupBy,
			String having, String sortOrder, String limit) {
        checkTable();
        return db.query(table, projection, getSelection(), getSelectionArgs(), groupBy, having,
                sortOrder, limit);
    }
	
	/**
	 * Example: where("a=?", "1") then where("b=? OR c=?", "2", "3") gives "(a=?) AND (b=? OR c=?)"
	 * with args [1, 2, 3]; the parentheses stop the OR from spreading across clauses. A null or
	 * empty selection is skipped, but giving arguments with it throws IllegalArgumentException.
	 */
	public QueryBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments=");
            }
            
        } else {
            if (this.selection.length() > 0) {
                this.selection.append(" AND ");
            }

            this.selection.append("(").append(selection).append(")");
            if (selectionArgs != null) {
                Collections.addAll(this.selectionArgs, selectionArgs);
            }
        }
        return this;
    }
	
	/**
	 * Returns "" when no clause was added, which SQLiteDatabase treats as no WHERE, so the
	 * operation covers every row.
	 */
	public String getSelection() {
        return selection.toString();
    }

    /**
     * Returns an empty array when no arguments were added.
     */
    public String[] getSelectionArgs() {
        return this.selectionArgs.toArray(new String[this.selectionArgs.size()]);
    }

}
