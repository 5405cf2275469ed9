/*
 * Keeps one summary row per conversation thread for a message list, with the other party's key, a
 * preview text, optional feed content, photo and id, a write time and an unread count. Inserts are
 * upserts: thread is unique with replace-on-conflict, so insertSummaryRow first reads the thread's
 * current unread count with getUnread and writes it back, plus one when asked, into the replacing
 * row. The insertSummary variants key the row by the sender and the insertReceiverSummary variants
 * by the receiver, using the same "u_"/"a_" prefixes as AvatarTable so the "summarymsg/avatar"
 * path can left-join avatars on aid. onChanged notifies both the plain and the joined URI.
 */
package com.talnotix.mars.db.tables;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.Feed;
import com.talnotix.mars.api.model.PushMessage;
import com.talnotix.mars.db.UriPattern;
import com.talnotix.mars.helper.AppUtils;

public class SummaryTable extends BaseTable {

    public static final Uri summaryUri = Uri.withAppendedPath(
            authorityUri, getTableName());
    /**
     * Created lazily by getInstance; static helpers use it only to build URIs.
     */
    private static SummaryTable instance = null;

    /**
     * Sums the unread column over every row with one aggregate projection; the result stays 0 when
     * the cursor is null or has no row.
     */
    public static int getUnreadCount(Context context) {
        String[] columns = {"sum(" + SummarymsgColumns.unread + ")"};
        Cursor c = context.getContentResolver().query(getInstance().getUri(1, 0),
                columns, null,
                null, null);

        int count = 0;
        if (c != null && c.moveToNext()) {
            count = c.getInt(0);
            c.close();
        }
        return count;
    }

    public static SummaryTable getInstance() {
        if (instance == null) {
            instance = new SummaryTable();
        }
        return instance;
    }

    /**
     * Picks the aid key by message type: system and private messages use "u_" plus the sender, the
     * feed type uses "a_" plus the sender object's id; other types write nothing. Both pushMessage
     * and feed must be non-null, since their fields are read directly.
     */
    public static void insertSummary(Context context, PushMessage pushMessage, Feed feed, boolean plus) {

        if (pushMessage.mt == Constants.MESSAGE_TYPE_SYS) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.s,
                    pushMessage.txt, pushMessage.m, feed.content, feed.photo, feed.id, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_PRIVATE) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.s,
                    pushMessage.txt, pushMessage.m, feed.content, feed.photo, feed.id, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "a_" + pushMessage.sender.id,
                    pushMessage.txt, pushMessage.m, feed.content, feed.photo, feed.id, plus);
        }

    }

    /**
     * Same type dispatch as the feed variant, but with no feed: content and photo are null and
     * feed_id is 0.
     */
    public static void insertSummary(Context context, PushMessage pushMessage, boolean plus) {
        if (pushMessage.mt == Constants.MESSAGE_TYPE_SYS) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.s, pushMessage.txt, pushMessage.m,
                    null, null, 0, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_PRIVATE) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.s, pushMessage.txt, pushMessage.m,
                    null, null, 0, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "a_" + pushMessage.sender.id, pushMessage.txt, pushMessage.m,
                    null, null, 0, plus);
        }
    }

    /**
     * Removes the summary row for the given thread; its unread count goes with it.
     */
    public static void deleteSummary(Context context, String thread) {
        String selection = SummarymsgColumns.thread + "=?";
        context.getContentResolver().delete(getInstance().getUri(1, 0),
                selection, new String[]{thread});
    }

    /**
     * Sets unread to mc outright rather than adding to it, so passing 0 marks the thread read. An
     * empty thread exits the labeled block without updating anything.
     */
    public static void updateUnread(Context context, String thread, int mc) {
        selectionNull:
        {
            if (TextUtils.isEmpty(thread)) {
                break selectionNull;
            }

            ContentValues values = new ContentValues();
            values.put(SummarymsgColumns.unread, mc);
            context.getContentResolver().update(getInstance().getUri(1, 0), values, SummarymsgColumns.thread + "=?",
                    new String[]{thread});
        }
    }

    @Override
    public Uri getUri(int pattern, int id) {
        Uri uri = null;
        switch (pattern) {
            case 1:
                uri = summaryUri;
                break;
            case 2:
                uri = ContentUris.withAppendedId(summaryUri, id);
                break;
            case 3:
                uri = Uri.withAppendedPath(summaryUri, "avatar");
                break;
        }
        return uri;
    }

    /**
     * An empty thread is ignored. The insert replaces any existing row for the thread, so every
     * column is rewritten here and the unread count must be carried over by reading it first.
     */
    public static void insertSummaryRow(Context context, String thread, int mt, String aid, String txt, String message, String content, String photo, int feed_id, boolean plus) {
        if (TextUtils.isEmpty(thread)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SummarymsgColumns.thread, thread);
        values.put(SummarymsgColumns.mt, mt);
        values.put(SummarymsgColumns.aid, aid);
        // Uses txt as the preview when it is non-empty and falls back to the message text
        // otherwise.
        if (!TextUtils.isEmpty(txt)) {
            values.put(SummarymsgColumns.txt, txt);
        } else {
            values.put(SummarymsgColumns.txt, message);
        }
        values.put(SummarymsgColumns.content, content);
        values.put(SummarymsgColumns.photo, photo);
        values.put(SummarymsgColumns.feed_id, feed_id);
        values.put(SummarymsgColumns.timestamp, String.valueOf(System.currentTimeMillis()));
        // Carries over the current count and adds one when plus is true; e.g. a stored 2 becomes 3
        // with plus and stays 2 without, and a new thread starts at 1 or 0.
        values.put(SummarymsgColumns.unread, (plus ? 1 : 0) + getUnread(context, thread));
        context.getContentResolver().insert(getInstance().getUri(1, 0), values);
        AppUtils.noOp("DBSummarymsg", "insert() " + values);
    }

    /**
     * Returns the stored unread count only when exactly one row matches the thread; no match
     * yields 0. The cursor is closed whether or not a value was read.
     */
    public static int getUnread(Context context, String thread) {
        int mc = 0;
        Cursor cursor = context.getContentResolver().query(getInstance().getUri(1, 0),
                new String[]{SummarymsgColumns.unread},
                SummarymsgColumns.thread + "=?", new String[]{thread},
                null);
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
            mc = cursor.getInt(cursor.getColumnIndex(SummarymsgColumns.unread));
        }
        if (cursor != null) {
            cursor.close();
        }
        return mc;
    }

    public static String getTableName() {
        return "summarymsg";
    }

    @Override
    public String getPath(int pattern) {
        switch (pattern) {
            case 1:
            case 2:
            default:
                return getTableName();
            case 3:
                return getAvatarJoinSql();
        }
    }

    /**
     * Keys the row by the receiver instead of the sender: private messages use "u_" plus r and the
     * feed type "a_" plus r; system messages and other types write nothing.
     */
    public static void insertReceiverSummary(Context context, PushMessage pushMessage, Feed feed, boolean plus) {
        if (pushMessage.mt == Constants.MESSAGE_TYPE_PRIVATE) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.r,
                    pushMessage.txt, pushMessage.m, feed.content, feed.photo, feed.id, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "a_" + pushMessage.r,
                    pushMessage.txt, pushMessage.m, feed.content, feed.photo, feed.id, plus);
        }
    }

    /**
     * Receiver-keyed variant without a feed: content and photo are null and feed_id is 0.
     */
    public static void insertReceiverSummary(Context context, PushMessage pushMessage, boolean plus) {
        if (pushMessage.mt == Constants.MESSAGE_TYPE_PRIVATE) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "u_" + pushMessage.r, pushMessage.txt, pushMessage.m,
                    null, null, 0, plus);
        } else if (pushMessage.mt == Constants.MESSAGE_TYPE_FA_FEED) {
            insertSummaryRow(context, pushMessage.t, pushMessage.mt, "a_" + pushMessage.r, pushMessage.txt, pushMessage.m,
                    null, null, 0, plus);
        }
    }

    @Override
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(getTableName());
        sb.append(" (");
        sb.append(SummarymsgColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",");
        // The replace-on-conflict unique thread is what turns every insertSummaryRow call into an
        // upsert; aid is NOT NULL, so a row needs a key for the other party.
        sb.append(SummarymsgColumns.thread).append(" TEXT UNIQUE ON CONFLICT REPLACE").append(",");
        sb.append(SummarymsgColumns.mt).append("  INTEGER DEFAULT 0").append(",");
        sb.append(SummarymsgColumns.aid).append(" TEXT NOT NULL").append(",");
        sb.append(SummarymsgColumns.txt).append(" TEXT").append(",");
        sb.append(SummarymsgColumns.content).append(" TEXT").append(",");
        sb.append(SummarymsgColumns.photo).append(" TEXT").append(",");
        sb.append(SummarymsgColumns.feed_id).append(" INTEGER DEFAULT 0").append(",");
        sb.append(SummarymsgColumns.timestamp).append(" TEXT").append(",");
        sb.append(SummarymsgColumns.unread).append(" INTEGER DEFAULT 0");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Produces "summarymsg LEFT JOIN avatars ON summarymsg.aid = avatars.uid", so threads without
     * a cached avatar still appear.
     */
    private String getAvatarJoinSql() {
        return formatJoin(SummaryTable.getTableName(), SummarymsgColumns.aid,
                AvatarTable.getTableName(), AvatarTable.AvatarColumns.uid);
    }

    @Override
    public UriPattern[] getPathPatterns() {
        // "summarymsg/#" takes a numeric id and "summarymsg/avatar" selects the joined view; each
        // path carries the code getUri and getPath switch on.
        return new UriPattern[]{
                new UriPattern(getTableName(), 1),
                new UriPattern(getTableName() + "/#", 2),
                new UriPattern(getTableName() + "/avatar", 3),
        };
    }

    @Override
    public void onChanged(Context context, Uri uri, int pattern) {
        // Refreshes observers of both the plain and the joined URI whatever changed, since both
        // read the same rows.
        notifyChange(context, getUri(1, 0), false);
        notifyChange(context, getUri(3, 0), false);
    }

    public static class SummarymsgColumns extends Columns {
        /*
         * 消息列表记录的唯一标识
         */
        public static final String thread = "thread";
        /*
         * 消息类型
         */
        public static final String mt = "mt";
        /*
         * 对方的id
         */
        public static final String aid = "aid";
        /*
         * 摘要
         */
        public static final String txt = "txt";
        /*
         * 内容
         */
        public static final String content = "content";
        /*
         * 缩略图
         */
        public static final String photo = "photo";
        /**
         * Feed id copied from the Feed passed in, or 0 when the insert had no feed.
         */
        public static final String feed_id = "feed_id";
        /**
         * Write time in milliseconds as text, set to the current time on every insert or replace.
         */
        public static final String timestamp = "timestamp";
        /**
         * 未读消息
         */
        public static final String unread = "unread";

    }
}
