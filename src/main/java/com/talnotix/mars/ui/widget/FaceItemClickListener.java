/*
 * Inserts the tapped emoji's text into the bar's input at the cursor, then reports the whole
 * resulting text to the bar's listener.
 */
package com.talnotix.mars.ui.widget;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
  final InputBarView inputBar;
  FaceItemClickListener(InputBarView inputBar) {
    this.inputBar = inputBar;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Editable editable = inputBar.getInputView().getText();
    // Finds the item by currentPage, which FacePageChangeListener keeps in step, and by the
    // position within that page's grid.
    String faceText = inputBar.pagedFaces.get(inputBar.currentPage).get(position).getText();
    // A space goes in front: "hi" with the cursor at 2 and face text "X" becomes "hi X".
    editable.insert(inputBar.getInputView().getSelectionStart(), " " + faceText);
    if (inputBar.listener != null) {
      inputBar.listener.onFaceTextInserted(editable.toString());
    }
  }
}
