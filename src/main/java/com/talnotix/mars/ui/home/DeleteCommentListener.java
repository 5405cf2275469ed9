package com.talnotix.mars.ui.home;

import android.content.DialogInterface;

import com.talnotix.mars.db.tables.MessageTable;

class DeleteCommentListener implements DialogInterface.OnClickListener{
    final ReviewActivity activity;
    final String oid;
    DeleteCommentListener(ReviewActivity reviewactivity,String s){
        activity=reviewactivity;
        oid=s;
    }
    /**
     * Index 0 is the only item in ReviewActivity's dialog. It removes the rows matching oid, and
     * any other index does nothing.
     */
    public void onClick(DialogInterface dialoginterface, int paramInt){

        switch (paramInt) {
            case 0:
                MessageTable.deleteByUid(activity.self(), oid);
                break;
        }

    }
}
