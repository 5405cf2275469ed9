/*
 * Stores individual chat and push messages, one row per unique message key u, and provides static
 * helpers that insert, update and delete rows through the content resolver. PushMessage data is
 * flattened into a row with sender and receiver ids prefixed "a_" for the feed message type and
 * "u_" otherwise, matching the uid keys in AvatarTable so the "message/avatar" path can left-join
 * each message to its sender's avatar. Timestamps arrive in seconds and are stored as millisecond
 * text. After any change, onChanged notifies both the plain and the avatar-joined URI so observers
 * of either view refresh.
 */
package com.talnotix.mars.db.tables;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.db.UriPattern;
import com.talnotix.mars.helper.AppUtils;

public class MessageTable extends BaseTable {
    private static MessageTable instance;
    public static final Uri messageUri =
            Uri.withAppendedPath(authorityUri, getTableName());


    /**
     * Thin pass-through to the content resolver; the caller owns the returned cursor and must
     * close it, and it may be null.
     */
    public static Cursor query(Context context, Uri url, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(url, columns, selection, selectionArgs, sortOrder);
    }

    /**
     * Creates the instance lazily on the first call and returns that stored instance afterwards;
     * the static helpers use it only for getUri.
     */
    public static MessageTable getInstance() {
        if (instance == null) {
            instance = new MessageTable();
        }
        return instance;
    }

    /**
     * Inserts with both the st column and sendms set to 0.
     */
    public static void insertMessage(Context context, PushMessage pushMessage) {
        insertMessage(context, pushMessage, 0, 0);
    }

    public static void insertMessage(Context context, PushMessage pushMessage, int status) {
        insertMessage(context, pushMessage, status, 0);
    }

    /**
     * A null message or one with an empty key u is dropped. The feed message type uses the "a_"
     * prefix on sender and receiver, every other type uses "u_", so the stored sender matches an
     * avatar uid written by AvatarTable.
     */
    public static void insertMessage(Context context, PushMessage pushMessage, int status, int sendms) {
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.u)) {
            return;
        }
        if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            insertMessageRow(
                    context, pushMessage.u,
                    pushMessage.mt, pushMessage.t,
                    "a_" + pushMessage.s,
                    "a_" + pushMessage.r,
                    pushMessage.ctt,
                    pushMessage.st, pushMessage.m,
                    pushMessage.ct, pushMessage.txt,
                    pushMessage.alert, status, sendms);
        } else {
            insertMessageRow(
                    context, pushMessage.u,
                    pushMessage.mt, pushMessage.t,
                    "u_" + pushMessage.s,
                    "u_" + pushMessage.r,
                    pushMessage.ctt,
                    pushMessage.st, pushMessage.m,
                    pushMessage.ct, pushMessage.txt,
                    pushMessage.alert, status, sendms);
        }
    }

    /**
     * Removes every message whose thread column equals the given thread.
     */
    public static void deleteThread(Context context, String thread) {
        AppUtils.noOp("DBMessage", "deleteThread() " + thread);
        String selection = MessageColumns.t + "=?";
        context.getContentResolver().delete(getInstance().getUri(100, 0), selection, new String[]{thread});
    }

    /**
     * Writes the status argument into the sendms column of every row matched by selection; the
     * selection is passed with no arguments, so it must be literal SQL without placeholders.
     */
    public static void updateSendStatus(Context context, String selection, int status) {
        ContentValues values = new ContentValues();
        values.put(MessageColumns.sendms, status);
        context.getContentResolver().update(getInstance().getUri(100, 0), values, selection, null);
        AppUtils.noOp("DBMessage", "updateStatus() " + values);
    }

    /**
     * Column mapping to keep in mind: the status parameter lands in st while sendstatus lands in
     * the status column. Because u is unique with replace-on-conflict, inserting a key that
     * already exists replaces that row, which is how duplicate pushes are collapsed.
     */
    private static void insertMessageRow(Context context, String u, int messageType, String t, String s, String r
            , int contentType, int status, String m, int timestamp, String txt, String alert, int sendstatus, int sendms) {
        if (TextUtils.isEmpty(u)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MessageColumns.u, u);
        values.put(MessageColumns.mt, messageType);
        values.put(MessageColumns.t, t);
        values.put(MessageColumns.s, s);
        values.put(MessageColumns.r, r);
        values.put(MessageColumns.ctt, contentType);
        values.put(MessageColumns.st, status);
        values.put(MessageColumns.m, m);
        // Converts seconds to milliseconds as text; multiplying by 1000L widens to long first, so
        // e.g. 12 becomes "12000" without int overflow.
        values.put(MessageColumns.ct, String.valueOf(timestamp * 1000L));
        values.put(MessageColumns.txt, txt);
        values.put(MessageColumns.alert, alert);
        values.put(MessageColumns.status, sendstatus);
        values.put(MessageColumns.sendms, sendms);
        // Local write time in milliseconds, separate from the message's own ct time.
        values.put(MessageColumns.created_at, String.valueOf(System.currentTimeMillis()));
        context.getContentResolver().insert(getInstance().getUri(100, 0), values);
        AppUtils.noOp("DBMessage", "insert() " + values);
    }

    /**
     * Same prefixing rules as insertMessage, but updates the rows matched by the caller's
     * selection instead of inserting.
     */
    public static void updateMessage(Context context, String selection, PushMessage pushMessage, int status, int sendms) {
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.u)) {
            return;
        }
        if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            updateMessageFields(context, selection,
                    pushMessage.u,
                    pushMessage.mt,
                    pushMessage.t,
                    "a_" + pushMessage.s,
                    "a_" + pushMessage.r,
                    pushMessage.ctt,
                    pushMessage.st,
                    pushMessage.m,
                    pushMessage.ct,
                    pushMessage.txt,
                    pushMessage.alert,
                    status, sendms);
        } else {
            updateMessageFields(context, selection,
                    pushMessage.u,
                    pushMessage.mt,
                    pushMessage.t,
                    "u_" + pushMessage.s,
                    "u_" + pushMessage.r,
                    pushMessage.ctt,
                    pushMessage.st,
                    pushMessage.m,
                    pushMessage.ct,
                    pushMessage.txt,
                    pushMessage.alert,
                    status, sendms);
        }
    }

    /**
     * Deletes rows of one thread whose ct is below the given time; the seconds argument is scaled
     * by 1000 to match how ct is stored, e.g. 5 becomes "5000". A null timestamp throws when it is
     * unboxed.
     */
    public static void deleteThreadBefore(Context context, String thread, Long timestamp) {
        AppUtils.noOp("DBMessage", "delete() " + thread);
        String selection = MessageColumns.t + "=?  and " + MessageColumns.ct
                + "< ?";
        context.getContentResolver().delete(getInstance().getUri(100, 0), selection, new String[]{thread,
                String.valueOf(timestamp * 1000l)});
    }

    /**
     * Updates every row matched by selection, which is passed with no arguments, so it must
     * contain no placeholders; rows are not inserted when nothing matches.
     */
    public static void updateMessageFields(Context context, String selection, String u, int messageType, String t, String s, String r
            , int contentType, int status, String m, int timestamp, String txt, String alert, int sendstatus, int sendms) {
        if (TextUtils.isEmpty(u)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MessageColumns.u, u);
        values.put(MessageColumns.mt, messageType);
        values.put(MessageColumns.t, t);
        values.put(MessageColumns.s, s);
        values.put(MessageColumns.r, r);
        values.put(MessageColumns.ctt, contentType);
        values.put(MessageColumns.st, status);
        values.put(MessageColumns.m, m);
        // A timestamp of 0 leaves the stored ct unchanged instead of overwriting it with 0.
        if (timestamp != 0) {
            values.put(MessageColumns.ct, String.valueOf(timestamp * 1000L));
        }
        values.put(MessageColumns.txt, txt);
        values.put(MessageColumns.alert, alert);
        values.put(MessageColumns.status, sendstatus);
        values.put(MessageColumns.sendms, sendms);
        context.getContentResolver().update(getInstance().getUri(100, 0), values, selection, null);
        AppUtils.noOp("DBMessage", "update() " + values);

    }

    @Override
    public Uri getUri(int pattern, int id) {
        Uri uri = null;
        switch (pattern) {
            case 100:
                uri = messageUri;
                break;
            case 101:
                uri = ContentUris.withAppendedId(messageUri, id);
                break;
            case 102:
                uri = Uri.withAppendedPath(messageUri, "avatar");
                break;
        }
        return uri;
    }

    /**
     * Deletes the row or rows whose unique key u equals the argument.
     */
    public static void deleteByUid(Context context, String u) {
        AppUtils.noOp("DBMessage", "delete() " + u);
        String selection = MessageColumns.u + "=?";
        context.getContentResolver().delete(getInstance().getUri(100, 0),
                selection,
                new String[]{u});
    }

    /**
     * Sets the status column on rows matched by selection, binding two fixed arguments: the string
     * "u_2" and the feeds-comment subtype number; the selection must therefore contain exactly two
     * placeholders, in that order.
     */
    public static void updateStatusForUser(Context context, String selection, int status) {
        ContentValues values = new ContentValues();
        values.put(MessageColumns.status, status);
        context.getContentResolver().update(
                getInstance().getUri(100, 0),
                values, selection,
                new String[]{"u_2", String.valueOf(Constants.MESSAGE_SUBTYPE_FEEDS_COMMENT)});
        AppUtils.noOp("DBMessage", "updateStatus() " + values);
    }

    @Override
    public String getCreateTableSql() {
        // Only u is unique (replace-on-conflict); t, s, r, m and ct are NOT NULL, so an insert
        // with a null thread, sender, receiver, text m or time is rejected by the database.
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(getTableName()).append(" (");
        sb.append(MessageColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",");
        sb.append(MessageColumns.u).append(" TEXT UNIQUE ON CONFLICT REPLACE").append(",");
        sb.append(MessageColumns.mt).append(" INTEGER").append(",");
        sb.append(MessageColumns.t).append(" TEXT NOT NULL").append(",");
        sb.append(MessageColumns.s).append(" TEXT NOT NULL").append(",");
        sb.append(MessageColumns.r).append(" TEXT NOT NULL").append(",");
        sb.append(MessageColumns.ctt).append(" INTEGER DEFAULT 0").append(",");
        sb.append(MessageColumns.st).append(" INTEGER DEFAULT 0").append(",");
        sb.append(MessageColumns.m).append(" TEXT NOT NULL").append(",");
        sb.append(MessageColumns.ct).append(" TEXT NOT NULL").append(",");
        sb.append(MessageColumns.txt).append(" TEXT").append(",");
        sb.append(MessageColumns.alert).append(" TEXT").append(",");
        sb.append(MessageColumns.status).append(" INTEGER DEFAULT 0").append(",");
        sb.append(MessageColumns.sendms).append(" INTEGER DEFAULT 0").append(",");
        sb.append(MessageColumns.created_at).append(" TEXT");
        sb.append(")");
        return sb.toString();
    }

    public static String getTableName() {
        return "message";
    }

    /**
     * Produces "message LEFT JOIN avatars ON message.s = avatars.uid", so messages without a
     * cached avatar still appear.
     */
    private String getAvatarJoinSql() {
        return formatJoin(
                MessageTable.getTableName(), MessageTable.MessageColumns.s,
                AvatarTable.getTableName(), AvatarTable.AvatarColumns.uid);
    }

    @Override
    public String getPath(int pattern) {
        switch (pattern) {
            case 100:
            case 101:
                return getTableName();
            case 102:
                return getAvatarJoinSql();
        }
        return getTableName();
    }

    @Override
    public UriPattern[] getPathPatterns() {
        // "message/#" accepts a numeric id and "message/avatar" selects the avatar join; each path
        // is paired with the code getUri and getPath use.
        return new UriPattern[]{
                new UriPattern(getTableName(), 100),
                new UriPattern(getTableName() + "/#", 101),
                new UriPattern(getTableName() + "/avatar", 102),
        };
    }

    @Override
    public void onChanged(Context context, Uri uri, int pattern) {
        // Notifies both the plain and the avatar-joined URI whatever the changed URI was, since a
        // change in one affects the other.
        notifyChange(context, getUri(100, 0), false);
        notifyChange(context, getUri(102, 0), false);
    }


    /**
     * 消息字段
     */
    public static class MessageColumns extends Columns {
        /**
         * 数据的唯一标识 用于识别消息是否重复
         */
        public static final String u = "u";
        /**
         * 消息类型
         */
        public static final String mt = "mt";
        /**
         * thread
         */
        public static final String t = "t";
        /**
         * sender
         */
        public static final String s = "s";
        /**
         * receiver
         */
        public static final String r = "r";
        /**
         * 消息提示
         */
        public static final String alert = "alert";
        /**
         * 文本
         */
        public static final String m = "m";
        /**
         * Separate text field from m; it is copied as given on insert and update and is allowed to
         * be null.
         */
        public static final String txt = "txt";
        /**
         * 消息的创建时间
         */
        public static final String ct = "ct";
        /**
         * 消息内容的类型
         */
        public static final String ctt = "ctt";
        /**
         * 消息的状态
         */
        public static final String st = "st";
        /**
         * Receives the sendstatus argument on insert and update, and is the only field changed by
         * updateStatusForUser.
         */
        public static final String status = "status";
        /**
         * Receives the sendms argument on insert and update, and is the field updateSendStatus
         * writes its status value into.
         */
        public static final String sendms = "sendms";
        /**
         * created time
         */
        public static final String created_at = "created_at";

    }

}
