/*
 * A DialogFragment configured through chained setters after createBuilder, then shown with show().
 * onCreateDialog builds a vertical column of buttons, each tagged with its index. onClick turns
 * the tag into either an item callback or a cancel, records which in chosen, and dismisses.
 * onDismiss then reports to the listener, whatever closed the sheet.
 */
package com.talnotix.mars.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talnotix.mars.R;

/**
 * Bottom action sheet: one button per item, then the cancel button, shown through the support
 * FragmentManager given to createBuilder.
 */
public class ActionSheetBuilder extends DialogFragment implements View.OnClickListener {
    /**
     * Kept from createBuilder for show(); the context argument is not stored.
     */
    private FragmentManager manager;
    private String cancelTitle;
    /**
     * Empty by default, so a sheet without setOtherButtonTitles shows only the cancel button.
     */
    private String[] titles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionListener listener;
    /**
     * Set in onClick and read in onDismiss. It stays false when the sheet closes by an outside
     * touch or back, which onDismiss reports as a cancel.
     */
    private boolean chosen;

    public static ActionSheetBuilder createBuilder(Context context, FragmentManager manager) {
        ActionSheetBuilder sheet = new ActionSheetBuilder();
        sheet.manager = manager;
        return sheet;
    }

    public ActionSheetBuilder setCancelButtonTitle(String title) {
        cancelTitle = title;
        return this;
    }

    public ActionSheetBuilder setOtherButtonTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public ActionSheetBuilder setCancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public ActionSheetBuilder setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Uses the fixed tag action_sheet for the fragment transaction.
        show(manager, "action_sheet");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Loops one past the titles to add cancel last. With titles {"Chat","Report"}, the buttons
        // get tags 0, 1 and 2, and tag 2 shows cancelTitle.
        for (int i = 0; i <= titles.length; i++) {
            Button button = new Button(getActivity());
            button.setText(i < titles.length ? titles[i] : cancelTitle);
            button.setTag(i);
            button.setOnClickListener(this);
            layout.addView(button);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // Bottom gravity with full width makes the sheet span the screen along its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in onCreateDialog. chosen must be set before dismiss(), because
        // dismiss leads to onDismiss, which reads it.
        int index = (Integer) v.getTag();
        // The last button is cancel: it only dismisses.
        chosen = index < titles.length;
        if (chosen && listener != null) {
            listener.onOtherButtonClick(this, index);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first; the listener then gets cancel as the inverse of
        // chosen.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, !chosen);
        }
    }
}
