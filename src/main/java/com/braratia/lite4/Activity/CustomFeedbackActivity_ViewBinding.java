/*
 * Connects CustomFeedbackActivity to its layout. The constructor finds each required view in the
 * source view, casts it and stores it in the activity's fields. It also attaches click listeners
 * to Phone, RightContent, AddPhoto, OK and Back that all forward to the activity's single onClick.
 * unbind reverses this by nulling the fields and detaching those listeners; it works once, and a
 * second call throws IllegalStateException.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class CustomFeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private CustomFeedbackActivity target;

    /**
     * Views kept so that unbind can detach their listeners. backView is the only reference to
     * Back, which has no activity field.
     */
    private View phoneView;
    private View rightContentView;
    private View addPhotoView;
    private View okView;
    private View backView;

    public CustomFeedbackActivity_ViewBinding(final CustomFeedbackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.Phone, "field 'phone' and method 'onClick'");
        target.phone = Utils.castView(view, R.id.Phone, "field 'phone'", TextView.class);
        phoneView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs. The clicked
        // view is passed on so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
        target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
        rightContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.picCount = Utils.findRequiredViewAsType(source, R.id.PicCount, "field 'picCount'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", EditText.class);
        target.contentCount = Utils.findRequiredViewAsType(source, R.id.ContentCount, "field 'contentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.AddPhoto, "field 'addPhoto' and method 'onClick'");
        target.addPhoto = Utils.castView(view, R.id.AddPhoto, "field 'addPhoto'", ImageView.class);
        addPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.picRLayout = Utils.findRequiredViewAsType(source, R.id.PicRLayout, "field 'picRLayout'", RelativeLayout.class);
        target.helpType = Utils.findRequiredViewAsType(source, R.id.HelpType, "field 'helpType'", RadioGroup.class);
        target.contactType = Utils.findRequiredViewAsType(source, R.id.ContactType, "field 'contactType'", RadioGroup.class);
        target.contactContent = Utils.findRequiredViewAsType(source, R.id.ContactContent, "field 'contactContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.OK, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.OK, "field 'ok'", Button.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Back is bound only for its click, with no field assigned.
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomFeedbackActivity target = this.target;
        // target is read and cleared first, so a second unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.phone = null;
        target.rightContent = null;
        target.gridview = null;
        target.picCount = null;
        target.content = null;
        target.contentCount = null;
        target.addPhoto = null;
        target.picRLayout = null;
        target.helpType = null;
        target.contactType = null;
        target.contactContent = null;
        target.ok = null;

        // Removing the listeners drops the anonymous classes that hold target, so these views no
        // longer reference the activity.
        phoneView.setOnClickListener(null);
        phoneView = null;
        rightContentView.setOnClickListener(null);
        rightContentView = null;
        addPhotoView.setOnClickListener(null);
        addPhotoView = null;
        okView.setOnClickListener(null);
        okView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
