/*
 * Connects a MyCommentActivity to its inflated layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and routes clicks on the OK and Back views to the
 * activity's onClick. unbind reverses this: it nulls the activity's view fields and detaches both
 * listeners. It must run after the constructor and only once, because a second call finds target
 * already null and throws.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  /**
   * Held only so unbind can remove the click listener that the constructor set on the OK view.
   */
  private View viewOk;

  private View viewBack;

  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id or the view is of another
    // type, so a layout mismatch fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.picCount = Utils.findRequiredViewAsType(source, R.id.PicCount, "field 'picCount'", TextView.class);
    target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    target.treasureTitle = Utils.findRequiredViewAsType(source, R.id.TreasureTitle, "field 'treasureTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.Description, "field 'description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.OK, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.OK, "field 'ok'", Button.class);
    viewOk = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // a quick double tap on OK reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentCount = Utils.findRequiredViewAsType(source, R.id.ContentCount, "field 'contentCount'", TextView.class);
    // Back has no field in the activity; it is looked up only to attach the click listener and to
    // detach it again in unbind.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above instead of
    // touching the activity again.
    this.target = null;

    target.title = null;
    target.gridView = null;
    target.picCount = null;
    target.treasureIcon = null;
    target.treasureTitle = null;
    target.description = null;
    target.ok = null;
    target.contentCount = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
