/*
 * Creates one shared file manager by reflection from the class named in the fm_class string
 * resource and caches it; on any failure it returns null and tries again on the next call.
 */
package com.lorvavik.file.impl;

import android.content.Context;

import com.lorvavik.file.R;

public class FMInterface {

  private static AbstractFilemanager fm = null;

  public static AbstractFilemanager getFilemanager(Context context) {
    if (fm == null) {
      try {
        fm = (AbstractFilemanager) Class.forName(context.getString(R.string.fm_class))
            .newInstance();
        fm.setContext(context);
      }
      catch (Exception e) {
        return null;
      }
    }
    return fm;
  }
}
