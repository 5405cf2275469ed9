/*
 * Base type for the database tables: each subclass supplies its CREATE TABLE statement, the URI
 * patterns it answers, how a pattern code maps to a URI and to a table or join expression, and
 * what to notify after a change. All table URIs hang off one shared authority URI, and formatJoin
 * builds the LEFT JOIN text that subclasses return as a path so a query can read joined rows.
 */
package com.talnotix.mars.db.tables;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.talnotix.mars.db.QueryBuilder;
import com.talnotix.mars.db.UriPattern;

public abstract class BaseTable {

    /**
     * Root of every table's content URI; subclasses append their table name to it.
     */
    public static final Uri authorityUri = Uri.parse("content://com.talnotix.mars.db");

    /**
     * Extending BaseColumns gives every table's column holder the standard _ID name used as the
     * autoincrement primary key.
     */
    static class Columns implements BaseColumns {
    }

    /**
     * 格式化Join查询
     */
    static protected String formatJoin(String masterTable, String masterColumn,
                                       String subTable, String subColumn) {
        // Example: formatJoin("message", "s", "avatars", "uid") gives "message LEFT JOIN avatars
        // ON message.s = avatars.uid"; the left join keeps master rows that have no matching sub
        // row.
        String sql = "%s LEFT JOIN %s ON %s.%s = %s.%s";
        return String.format(sql, masterTable, subTable, masterTable,
                masterColumn, subTable, subColumn);
    }

    public abstract Uri getUri(int pattern, int id);

    public QueryBuilder resolveTarget(Uri uri, int pattern) {
        // Default returns null; no table in this code overrides it.
        return null;
    }

    public abstract String getPath(int pattern);

    public abstract void onChanged(Context context, Uri uri, int pattern);

    protected void notifyChange(Context context, Uri uri, boolean sync) {
        // Passes a null observer, so every registered observer of the URI is notified.
        context.getContentResolver().notifyChange(uri, null, sync);
    }

    public abstract String getCreateTableSql();

    public abstract UriPattern[] getPathPatterns();
}
