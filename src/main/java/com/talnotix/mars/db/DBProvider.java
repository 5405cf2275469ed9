/*
 * Content provider whose database file is chosen at runtime: openDatabase creates a shared static
 * helper for a named file and stores the name under "provider_name" in the "user" prefs, so after
 * a process restart ensureHelper reopens that file on first access. Each CRUD call routes the URI
 * through TableRouter to a table and pattern code, then uses either the table's QueryBuilder
 * target or the pattern's table path directly, and writes then call the table's onChanged. With no
 * database open, every call returns 0 or null.
 */
package com.talnotix.mars.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PrefsHelper;

public class DBProvider extends ContentProvider{
	/**
	 * Shared by the static methods and by provider instances; null until openDatabase runs or
	 * ensureHelper restores it, and null again after closeDatabase.
	 */
	public static DBHelper helper = null;
	
	private static SharedPreferences getPrefs(Context context){
		return PrefsHelper.getPrefs(context, "user");
	}
	
	/**
	 * Returns null when no helper exists; unlike the provider methods, it does not restore the
	 * name from prefs.
	 */
	public static SQLiteDatabase getDatabase(){
		if(null != helper){
			return helper.getWritableDatabase();
		}
		return null;
	}
	
	public static void openDatabase(Context context, String name) {
		AppUtils.noOp("DBProvider", "openDatabase() name:" + name);
		helper = new DBHelper(context, name);
		SharedPreferences prefs = getPrefs(context);
		PrefsHelper.putString(prefs, "provider_name", name);
	}
	
	public static void closeDatabase(){
		AppUtils.noOp("DBProvider", "closeDatabase()");
		MarsApplication app = MarsApplication.getInstance();
		SharedPreferences prefs = getPrefs(app);
		// Clearing the stored name stops ensureHelper from reopening the file on the next provider
		// call.
		PrefsHelper.putString(prefs, "provider_name", "");
		if (null != helper) {
			helper.close();
			helper = null;
		}
	}
	
	
	private static DBHelper ensureHelper(){
		if(null == helper){
			MarsApplication app = MarsApplication.getInstance();
			SharedPreferences prefs = getPrefs(app);
			String name = prefs.getString("provider_name", "");
			// An empty name means nothing is open, so helper stays null and the caller returns its
			// empty result.
			if(!TextUtils.isEmpty(name)){
				openDatabase(app, name);
			}
		}
		return helper;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		if(ensureHelper() != null){
			TableMatch table = TableRouter.match(uri);
			if(table != null){
				SQLiteDatabase db = ensureHelper().getWritableDatabase();
				// The whole batch runs in one transaction, and replace lets a row that conflicts
				// on a unique key overwrite the existing one.
				db.beginTransaction();
				for(int i = 0; i < values.length; i++){
					ContentValues value = values[i];
					db.replace(table.table.getPath(table.code), null, value);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				table.table.onChanged(getContext(), uri, table.code);
				// Reports the number of values passed in, whatever each replace returned.
				result = values.length;
			}
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		if(ensureHelper() != null){
			TableMatch table = TableRouter.match(uri);
			if(table != null){
				// resolveTarget lets the table turn the URI into its own table and conditions,
				// with the caller's selection ANDed onto them; a null builder means the selection
				// is applied to the pattern's table path as given.
				QueryBuilder builder = table.table.resolveTarget(uri, table.code);
				if(builder != null){
					SQLiteDatabase db = ensureHelper().getWritableDatabase();
					result = builder.where(selection, selectionArgs).delete(db);
					table.table.onChanged(getContext(), uri, table.code);
				}else{
					SQLiteDatabase db = ensureHelper().getWritableDatabase();
					result = db.delete(table.table.getPath(table.code), selection, selectionArgs);
					table.table.onChanged(getContext(), uri, table.code);
				}
			}
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Returns an empty string for every URI rather than a MIME type.
		return "";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		if(ensureHelper() != null){
			TableMatch table = TableRouter.match(uri);
			if(table != null){
				SQLiteDatabase db = ensureHelper().getWritableDatabase();
				long id = -1;
				try {
					// Constraint errors are thrown here, caught and turned into -1, so a failed
					// insert returns null and calls no onChanged.
					id = db.insertOrThrow(table.table.getPath(table.code), null, values);
				} catch (Exception e) {
					e.printStackTrace();
					id = -1;
				}
				if(id != -1){
					table.table.onChanged(getContext(), uri, table.code);
					// The new row id is narrowed to int before the item URI is built.
					result = table.table.getUri(table.code, (int)id);
				}
			}
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Nothing is opened here; the helper is created lazily by openDatabase or ensureHelper.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		if(ensureHelper() != null){
			TableMatch table = TableRouter.match(uri);
			if(table != null){
				QueryBuilder builder = table.table.resolveTarget(uri, table.code);
				if(builder != null){
					SQLiteDatabase db = ensureHelper().getReadableDatabase();
					result = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
					// The cursor watches this URI, so a change notification for it tells the
					// cursor's observers to reload.
					result.setNotificationUri(getContext().getContentResolver(), uri);
				}else{
					SQLiteDatabase db = ensureHelper().getReadableDatabase();
					result = db.query(table.table.getPath(table.code), projection, selection, selectionArgs, null, null, sortOrder);
					result.setNotificationUri(getContext().getContentResolver(), uri);
				}
			}
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		if(ensureHelper() != null){
			TableMatch table = TableRouter.match(uri);
			if(table != null){
				QueryBuilder builder = table.table.resolveTarget(uri, table.code);
				if(builder != null){
					SQLiteDatabase db = ensureHelper().getWritableDatabase();
					result = builder.where(selection, selectionArgs).update(db, values);
					table.table.onChanged(getContext(), uri, table.code);
				}else{
					SQLiteDatabase db = ensureHelper().getWritableDatabase();
					result = db.update(table.table.getPath(table.code), values, selection, selectionArgs);
					table.table.onChanged(getContext(), uri, table.code);
				}
			}
		}
		return result;
	}

}
