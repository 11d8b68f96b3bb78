/*
 * Binds ArticalGoldActivity's views in the ButterKnife pattern. The constructor looks up the three
 * views by id in the source view and sets the award, inviteFriend and quit fields. It gives
 * InviteFriend, Quit and CrossRlayout debounced click listeners that all call the activity's
 * onClick. unbind reverses this once: it clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticalGoldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ArticalGoldActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewInviteFriend;

  private View viewQuit;

  private View viewCrossRlayout;

  public ArticalGoldActivity_ViewBinding(final ArticalGoldActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup fails with an exception naming the field if the layout lacks the id.
    target.award = Utils.findRequiredViewAsType(source, R.id.Award, "field 'award'", TextView.class);
    view = Utils.findRequiredView(source, R.id.InviteFriend, "field 'inviteFriend' and method 'onClick'");
    target.inviteFriend = Utils.castView(view, R.id.InviteFriend, "field 'inviteFriend'", TextView.class);
    viewInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Quit, "field 'quit' and method 'onClick'");
    target.quit = Utils.castView(view, R.id.Quit, "field 'quit'", TextView.class);
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // CrossRlayout only gets a click listener and is not stored in any field of the activity.
    view = Utils.findRequiredView(source, R.id.CrossRlayout, "method 'onClick'");
    viewCrossRlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArticalGoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.award = null;
    target.inviteFriend = null;
    target.quit = null;

    viewInviteFriend.setOnClickListener(null);
    viewInviteFriend = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
    viewCrossRlayout.setOnClickListener(null);
    viewCrossRlayout = null;
  }
}
