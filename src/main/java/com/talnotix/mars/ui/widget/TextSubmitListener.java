package com.talnotix.mars.ui.widget;

/**
 * Receives the submitted text content.
 */
public interface TextSubmitListener {
  public void onSubmit(String content);
}
