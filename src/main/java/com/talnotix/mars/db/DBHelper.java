/*
 * SQLite open helper at schema version 1: on first creation it runs the create statement of each
 * table TableRouter lists, in array order, and on upgrade it only passes the version pair to
 * AppUtils.noOp without touching the schema.
 */
package com.talnotix.mars.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnotix.mars.db.tables.BaseTable;
import com.talnotix.mars.helper.AppUtils;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name) {
        // Null selects the default cursor factory; since the version is fixed at 1, onUpgrade runs
        // only if this number is raised.
        super(context, name, null, 1);
    }

    @Override
    public synchronized void close(){
    	AppUtils.noOp("DBHelper", "close()");
    	super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppUtils.noOp("DBHelper", "onCreate()");
        BaseTable[] tables = TableRouter.tables;
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
        // partial schema.
        for(int i = 0; i < tables.length; i++){
        	db.execSQL(tables[i].getCreateTableSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppUtils.noOp("DBHelper", "onUpgrade() oldVersion:"+oldVersion+" newVersion:"+newVersion);
    }

}
