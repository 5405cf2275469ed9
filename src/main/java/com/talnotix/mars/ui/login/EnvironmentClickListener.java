/*
 * When the bound button is clicked, opens a cancelable dialog listing three environments. The
 * tapped row is handled by EnvironmentSelectListener, which gets this listener so it can relabel
 * the same button.
 */
package com.talnotix.mars.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class EnvironmentClickListener implements OnClickListener {
    final LoginActivity activity;
    final Button button;


    EnvironmentClickListener(LoginActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    @Override
    public void onClick(View v) {
        // Array order is the index later passed to setEnvironment, so reordering entries changes
        // which environment each row selects.
        final CharSequence[] items = {"正式环境", "测试环境", "开发环境"};
        Dialog dlg = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle("环境选择")
                .setItems(items, new EnvironmentSelectListener(this, items))
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

}
