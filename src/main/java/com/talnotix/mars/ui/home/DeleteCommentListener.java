package com.talnotix.mars.ui.home;

import android.content.DialogInterface;

import com.talnotix.mars.db.tables.MessageTable;

class DeleteCommentListener implements DialogInterface.OnClickListener{
    final ReviewActivity activity;
    final String uid;
    DeleteCommentListener(ReviewActivity reviewactivity,String uid){
        activity=reviewactivity;
        this.uid=uid;
    }
    /**
     * Index 0 is the only item in ReviewActivity's dialog. It removes the rows matching uid, and
     * any other index does nothing.
     */
    public void onClick(DialogInterface dialog, int which){

        switch (which) {
            case 0:
                MessageTable.deleteByUid(activity.self(), uid);
                break;
        }

    }
}
