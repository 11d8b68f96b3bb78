/*
 * Butter Knife binding that, on construction, finds the required WebView with id sign_in inside
 * the given view and assigns it to the fragment's wSignIn field; unbind clears both that field and
 * the stored fragment reference.
 */
package com.braratia.lite4.Fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class SignFragment_ViewBinding implements Unbinder {
    private SignFragment fragment;

    public SignFragment_ViewBinding(SignFragment fragment, View view) {
        this.fragment = fragment;
        fragment.wSignIn = Utils.findRequiredViewAsType(view, R.id.sign_in, "field 'wSignIn'", WebView.class);
    }

    @Override
    public void unbind() {
        SignFragment fragment = this.fragment;
        // The fragment reference is nulled on the first unbind, so a second call lands here and
        // throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.wSignIn = null;
        }
    }
}
