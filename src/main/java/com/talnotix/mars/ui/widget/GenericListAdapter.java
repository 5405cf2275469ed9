/*
 * Base adapter over a growable item list. Each mutator changes the list and then calls
 * notifyDataSetChanged so the bound list redraws, and item ids are simply positions.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用list数据绑定类
 */
public class GenericListAdapter<T> extends BaseAdapter {
  protected List<T> items;
  private Context context;

  public GenericListAdapter(Context context) {
    this.context = context;
    items = new ArrayList<T>();
  }

  /**
   * Returns the live list, so changes made through it skip notifyDataSetChanged.
   */
  public List<T> getItems() {
    return items;
  }

  public void removeItem(int position) {
    // Throws IndexOutOfBoundsException for a position outside the list.
    items.remove(position);
    notifyDataSetChanged();
  }

  public void addItem(T item) {
    // Null items are dropped without a refresh.
    if (item != null) {
      items.add(item);
      notifyDataSetChanged();
    }
  }

  public void addItems(List<T> items) {
    // A null list is ignored; an empty list still triggers a refresh.
    if (items != null) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  public void clearItems(){
    items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so they shift after removeItem.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return null;
  }
}
