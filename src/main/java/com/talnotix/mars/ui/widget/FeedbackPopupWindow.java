/*
 * Full-width, content-height popup that shows the feedback layout with a slide animation style and
 * a translucent backdrop colour.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talnotix.mars.R;

public class FeedbackPopupWindow extends PopupWindow {
  private Context context;

  public FeedbackPopupWindow(Context context) {
    super(context);
    this.context = context;
    setContentView(View.inflate(context, R.layout.pop_pub_feeb, null));
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Focusable so the popup takes key events, such as back, while it is shown.
    setFocusable(true);
    setAnimationStyle(R.style.ActionSheetDialogAnimation);
    setBackgroundDrawable(new ColorDrawable(0xb0000000));
  }
}
