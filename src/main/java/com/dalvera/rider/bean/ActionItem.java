/*
 * Holds the display data for one item: a title, a drawable that may be absent, and a flag with a
 * count, built either from resource ids or from values the caller already has.
 */
package com.dalvera.rider.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
  public CharSequence mTitle;
  public Drawable mDrawable;
  public boolean isShowCount;
  public int count;

  public ActionItem(Drawable drawable, CharSequence str) {
    this.mDrawable = drawable;
    this.mTitle = str;
  }

  public ActionItem(Context context, int stringId, int drawbleId) {
    mTitle = context.getResources().getText(stringId);
    mDrawable = context.getResources().getDrawable(drawbleId);
  }

  public ActionItem(Context context, CharSequence title, int drawbleId) {
    this.mTitle = title;
    mDrawable = context.getResources().getDrawable(drawbleId);
  }

  /**
   * Only title and flag are set here, so mDrawable stays null and count stays 0; code that draws
   * the item must allow for a missing drawable.
   */
  public ActionItem(Context context, CharSequence title, boolean isShowCount) {
    this.mTitle = title;
    this.isShowCount = isShowCount;
  }

  public ActionItem(Context context, CharSequence title, boolean isShowCount, int count) {
    this.mTitle = title;
    this.isShowCount = isShowCount;
    this.count = count;
  }
}
