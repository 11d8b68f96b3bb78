/*
 * Connects PictureSlideFragment's picIV field to the PicIV view, requiring it to exist as an
 * ImageView, and clears the field on unbind.
 */
package com.braratia.lite4.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class PictureSlideFragment_ViewBinding implements Unbinder {
  private PictureSlideFragment target;

  public PictureSlideFragment_ViewBinding(PictureSlideFragment target, View source) {
    this.target = target;

    target.picIV = Utils.findRequiredViewAsType(source, R.id.PicIV, "field 'picIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureSlideFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIV = null;
  }
}
