/*
 * Binds rows of the review message cursor to CommentItemView rows for ReviewActivity. Each row's u
 * column is the key into the activity's feedCache, and its m column holds the message as JSON,
 * which Gson parses into a MessageItem. newView stores the CommentItemView as the root view's tag
 * and bindView reads it back, so the two methods must stay paired.
 */
package com.talnotix.mars.ui.home;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnotix.mars.api.model.MessageItem;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.helper.AppUtils;

class CommentAdapter extends android.support.v4.widget.CursorAdapter {
    final ReviewActivity activity;

    CommentAdapter(ReviewActivity reviewactivity,Context context){
        // The adapter starts with no cursor; ReviewActivity supplies one through swapCursor once
        // its loader finishes.
        super(context,null,0);
        activity=reviewactivity;
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        String oid  = cursor.getString(cursor.getColumnIndex("u"));
        String json = cursor.getString(cursor.getColumnIndex("m"));
        MessageItem item;
        if (activity.feedCache.containsKey(oid)&&!(activity.feedCache.get(oid) instanceof MessageItem)) {
            item = (MessageItem) activity.feedCache.get(oid);
        } else {
            item = (new Gson()).fromJson(json, MessageItem.class);
            activity.feedCache.put(oid, item);
        }
        AppUtils.noOp(activity.getPageName(),""+cursor.getCount());
        // An empty message or one with no user binds as a blank row.
        if (item == null) item = new MessageItem();
        if (item.user == null) item.user = new User();
        CommentItemView itemView = (CommentItemView)view.getTag();
        itemView.setComment(item);
        itemView.setAvatar(item.user.avatar);
        itemView.setTitle(item.user.nickname);
        itemView.setContent(item.content);
        itemView.setTime(item.timestamp);
        // A photos value that is empty or just "[" counts as no photo, so the row shows the feed
        // text instead. Any other value goes to setPhoto as the image source.
        if(TextUtils.isEmpty(item.photos)||item.photos.equals("[")) {
            itemView.setFeedText(item.feed_content);
        }else{
            itemView.setPhoto(item.photos);
        }

    }

    public View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        CommentItemView view=new CommentItemView(activity,context);
        // The tag is the only link from a recycled row back to its CommentItemView.
        view.getRootView().setTag(view);
        return view.getRootView();
    }
}
