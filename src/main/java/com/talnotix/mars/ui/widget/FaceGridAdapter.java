/*
 * Feeds one page of emoji items to a face GridView and draws each item as an image from its
 * resource id. Views are built on the bar's context. Item lookups return placeholders, so
 * FaceItemClickListener finds the tapped face through the bar's paged list.
 */
package com.talnotix.mars.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

class FaceGridAdapter extends BaseAdapter {
  final InputBarView inputBar;
  private List<EmojiItem> faces;

  public FaceGridAdapter(InputBarView inputBar, List faces) {
    this.inputBar = inputBar;
    this.faces = faces;
  }

  @Override
  public int getCount() {
    return faces.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Builds a fresh ImageView on every call; convertView is ignored, so no row view is recycled.
    ImageView imageView = new ImageView(inputBar.getContext());
    imageView.setImageResource(faces.get(position).getResId());
    return imageView;
  }
}
