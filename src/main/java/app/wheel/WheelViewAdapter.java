/*
 * The contract a wheel uses to get its item count, build or reuse item views, supply empty filler
 * views, and observe changes to the data.
 */
package app.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮数据适配器
 */

public abstract interface WheelViewAdapter
{
  public abstract int getItemsCount();

  public abstract View getItemView(int index, View convertView, ViewGroup parent);

  public abstract View getEmptyItem(View convertView, ViewGroup parent);

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
