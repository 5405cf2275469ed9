/*
 * Applies an environment choice from the dialog. The row index becomes the app config's
 * environment, and the owner's button shows that row's label.
 */
package com.talnotix.mars.ui.login;

import android.content.DialogInterface;

import com.talnotix.mars.session.SessionManager;

class EnvironmentSelectListener implements DialogInterface.OnClickListener {
    final EnvironmentClickListener owner;
    final CharSequence[] items;


    EnvironmentSelectListener(EnvironmentClickListener owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }


    @Override
    public void onClick(DialogInterface dlg, int index) {
        SessionManager.getInstance().getAppConfig().setEnvironment(index);
        // index comes from the dialog's own rows, so it always falls within items.
        owner.button.setText("当前环境：" + items[index]);
    }

}
