/*
 * Defines the avatars table, which caches a nickname, avatar, gender, anonymity flag and self flag
 * for each user key, and the content URIs and URI patterns a content provider uses to reach it.
 * insertUserAvatar builds the key by prefixing the user id with "u_" or "a_", which is the same
 * prefix scheme MessageTable and SummaryTable write into their sender and aid columns, so their
 * avatar joins can find the row. Because uid is created unique with replace-on-conflict, inserting
 * a known uid overwrites the cached row instead of failing.
 */
package com.talnotix.mars.db.tables;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.talnotix.mars.api.model.User;
import com.talnotix.mars.db.UriPattern;
import com.talnotix.mars.helper.AppUtils;

public class AvatarTable extends BaseTable {

    public static final Uri contentUri = Uri.withAppendedPath(
            authorityUri, AvatarTable.getTableName());
    private static AvatarTable instance = null;
    /**
     * Creates the instance lazily on the first call and returns that stored instance afterwards;
     * the static helpers use it to build URIs.
     */
    public static AvatarTable getInstance() {
        if (instance == null) {
            instance = new AvatarTable();
        }
        return instance;
    }

    /**
     * A null user is ignored. The anonymous flag picks the key prefix: 0 gives "u_" plus the id, 1
     * gives "a_" plus the id, and any other value inserts nothing.
     */
    public static void insertUserAvatar(Context context, User user, int isSelf) {
        if(user!=null){
            if (user.anonymous == 0) {//不是隐身用户
                insertAvatar(context, "u_" + user.id, user.nickname, user.avatar, user.gender, user.anonymous, isSelf);
            } else if (user.anonymous == 1) {
                insertAvatar(context, "a_" + user.id, user.nickname, user.avatar, user.gender, user.anonymous, isSelf);
            }
        }
    }

    /**
     * Writes one row through the content resolver at the base table URI (pattern 1); an existing
     * row with the same uid is replaced, per the column options in getCreateTableSql.
     */
    public static void insertAvatar(Context context, String uid, String nickname, String avatar, int gender, int anonymous, int isSelf) {
        ContentValues values = new ContentValues();
        values.put(AvatarColumns.uid, uid);
        values.put(AvatarColumns.nickname, nickname);
        values.put(AvatarColumns.avatar, avatar);
        values.put(AvatarColumns.gender, gender);
        values.put(AvatarColumns.anonymous, anonymous);
        values.put(AvatarColumns.isSelf, isSelf);
        context.getContentResolver().insert(getInstance().getUri(1, 0), values);
        AppUtils.noOp("DBAvatar", "insert() " + values);
    }
    @Override
    public Uri getUri(int pattern, int id) {
        Uri uri = null;
        switch (pattern) {
            case 1:
                uri = contentUri;
                break;
            case 2:
                uri = ContentUris.withAppendedId(contentUri, id);
                break;
        }
        return uri;
    }

    @Override
    public String getPath(int pattern) {
        switch (pattern) {
            case 1:
            default:
                return getTableName();
        }
    }

    @Override
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(getTableName());
        sb.append(" (");
        sb.append(AvatarColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // The uid column's type and options come from two AvatarColumns constants, so this line
        // and the next two produce "uid  TEXT UNIQUE ON CONFLICT REPLACE, ", which makes inserts
        // keyed by uid act as overwrites.
        sb.append(AvatarColumns.uid).append("  ");
        sb.append(AvatarColumns.uid_type).append(" ");
        sb.append(AvatarColumns.uid_options).append(", ");
        sb.append(AvatarColumns.nickname).append(" TEXT NOT NULL, ");
        sb.append(AvatarColumns.avatar).append(" TEXT, ");
        sb.append(AvatarColumns.gender).append(" INTEGER , ");
        sb.append(AvatarColumns.isSelf).append(" INTEGER , ");
        sb.append(AvatarColumns.anonymous).append(" INTEGER ");
        sb.append(");");
        return sb.toString();
    }

    @Override
    public UriPattern[] getPathPatterns() {
        // Pairs each path with the code that getUri and getPath switch on: the bare table name is
        // 1 and "avatars/#" (a numeric id) is 2.
        return new UriPattern[]{
                new UriPattern(getTableName(), 1),
                new UriPattern(getTableName() + "/#", 2),
        };
    }

    @Override
    public void onChanged(Context context, Uri uri, int pattern) {
        notifyChange(context, uri, false);
    }

    public static String getTableName() {
        return "avatars";
    }

    public static class AvatarColumns extends Columns {
        public static final String uid = "uid";
        /**
         * Not a column name: this is the SQL type appended after uid when the table is created.
         */
        public static final String uid_type = "TEXT";
        /**
         * Also not a column: the constraint text appended after the uid type, giving uid
         * uniqueness with replace-on-conflict.
         */
        public static final String uid_options = "UNIQUE ON CONFLICT REPLACE";
        public static final String nickname = "nickname";
        public static final String avatar = "avatar";
        /**
         * 用户性别
         */
        public static final String gender = "gender";
        /**
         * 是否是本人
         */
        public static final String isSelf = "isSelf";

        public static final String anonymous = "anonymous";

    }

}
