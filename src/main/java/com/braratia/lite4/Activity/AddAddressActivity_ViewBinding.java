/*
 * Connects AddAddressActivity's annotated fields and its single onClick method to the views of its
 * layout. The constructor finds four views by id, assigns them to the target, and attaches
 * debounced listeners to three of them that all forward to onClick. The clicked views are kept in
 * fields so that unbind can detach their listeners and clear the target's references.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    private View view2131296398;
    private View view2131296438;
    private View view2131296334;

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type. A layout mismatch therefore shows up at bind time instead of as a
        // null later.
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
        // ProvinceDistrict is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.ProvinceDistrict, "field 'provinceDistrict' and method 'onClick'");
        target.provinceDistrict = Utils.castView(view, R.id.ProvinceDistrict, "field 'provinceDistrict'", TextView.class);
        view2131296438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.AddressDetail, "field 'addressDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
        view2131296398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
        view2131296334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        // A second unbind throws instead of running again on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.phone = null;
        target.provinceDistrict = null;
        target.addressDetail = null;

        view2131296438.setOnClickListener(null);
        view2131296438 = null;
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296334.setOnClickListener(null);
        view2131296334 = null;
    }
}
