/*
 * Binds PersonalSettingActivity's views and click handlers. The constructor looks up eight display
 * views by id and assigns them straight into the activity's package-visible fields. It then
 * attaches a listener to each of nine clickable views, and every listener forwards to the
 * activity's single onClick. The clickable views are kept in fields only so that unbind can detach
 * their listeners, and unbind reverses all of this and may run once per instance.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private PersonalSettingActivity target;

  private View backView;

  private View photoLayoutView;

  private View sexLayoutView;

  private View nameLayoutView;

  private View birthdayLayoutView;

  private View hobbyLayoutView;

  private View educationLayoutView;

  private View professionLayoutView;

  private View commitView;

  /**
   * findRequiredViewAsType throws an exception naming the field if the id is missing or the view
   * has another type, so a layout mismatch shows up at bind time rather than as a later null.
   */
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.Photo, "field 'photo'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.Sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.Birthday, "field 'birthday'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.Education, "field 'education'", TextView.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.Profession, "field 'profession'", TextView.class);
    target.interests = Utils.findRequiredViewAsType(source, R.id.Interests, "field 'interests'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread. This keeps a fast double tap from, for example, sending Commit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.PhotoLLayout, "method 'onClick'");
    photoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.SexRLayout, "method 'onClick'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.NameRLayout, "method 'onClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.BirthdayRLayout, "method 'onClick'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.HobbyRLayout, "method 'onClick'");
    hobbyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.EducationRLayout, "method 'onClick'");
    educationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ProfessionRLayout, "method 'onClick'");
    professionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    // Calling unbind a second time fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled the activity must not use these views again.
    target.title = null;
    target.photo = null;
    target.name = null;
    target.sex = null;
    target.birthday = null;
    target.education = null;
    target.profession = null;
    target.interests = null;

    // Removing each listener drops that listener's reference to target, and nulling the field
    // releases the view.
    backView.setOnClickListener(null);
    backView = null;
    photoLayoutView.setOnClickListener(null);
    photoLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    hobbyLayoutView.setOnClickListener(null);
    hobbyLayoutView = null;
    educationLayoutView.setOnClickListener(null);
    educationLayoutView = null;
    professionLayoutView.setOnClickListener(null);
    professionLayoutView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
