/*
 * Wraps an inflated or supplied root view together with its context, and runs the init hook from
 * either constructor so subclasses can look up child views.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class WidgetBase {

  private Context context;

  private View rootView;

  public WidgetBase(Context context, int resId) {
    this.context = context;
    // Inflated without a parent, so the root's XML layout params are not applied.
    rootView = LayoutInflater.from(this.context).inflate(resId, null);
    // init runs before subclass constructors and field initializers, so a subclass field with an
    // initializer would overwrite what init set.
    init();
  }

  public WidgetBase(Context context, View rootView) {
    this.context = context;
    this.rootView = rootView;
    init();
  }

  protected void init() {

  }

  public View findView(int id) {
    // Returns null when there is no root view.
    return getRootView() != null ? getRootView().findViewById(id) : null;
  }

  public Context getContext() {
    return context;
  }

  public View getRootView() {
    return rootView;
  }

}
