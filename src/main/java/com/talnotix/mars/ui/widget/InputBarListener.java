/*
 * Callbacks InputBarView raises for its buttons, input touches and face insertion. Each passes the
 * bar itself, except the camera and photos methods, which pass nothing, and the face-text method,
 * which passes the text.
 */
package com.talnotix.mars.ui.widget;

public interface InputBarListener {
  public void onAddClick(InputBarView inputBar);

  public void onFaceBtnClick(InputBarView inputBar);

  public void onKeyboardBtnClick(InputBarView inputBar);

  public void onSendClick(InputBarView inputBar);

  public void onFaceTextInserted(String text);

  public void onCameraClick();

  public void onPhotosClick();

  public void onInputTouched(InputBarView inputBar);

  public void onFaceDeleteClick(InputBarView inputBar);

  public void onShareClick(InputBarView inputBar);
}
