/*
 * Connects AllCommentActivity to its layout for ButterKnife. The constructor looks up four
 * required views by id, stores them in the activity's fields and routes clicks on the Back view to
 * the activity's onClick. unbind reverses this: it clears those fields and detaches the click
 * listener.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class AllCommentActivity_ViewBinding implements Unbinder {
  private AllCommentActivity target;

  private View backView;

  public AllCommentActivity_ViewBinding(final AllCommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops clicks that follow too closely on one already being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AllCommentActivity target = this.target;
    // A second call to unbind fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noContent = null;

    // Detaching the listener releases the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
