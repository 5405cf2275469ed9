/*
 * Empty-state view inflated from its layout, which keeps a reference to its text view.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.talnotix.mars.R;

public class ListEmptyView extends WidgetBase {
  private TextView emptyText;
  public ListEmptyView(Context context) {
    super(context, R.layout.list_empty_view);
  }

  @Override
  protected void init() {
    super.init();
    // This runs inside the WidgetBase constructor; emptyText has no initializer, so the value set
    // here survives.
    emptyText = (TextView)findView(R.id.list_empty_text_view);
  }
}
