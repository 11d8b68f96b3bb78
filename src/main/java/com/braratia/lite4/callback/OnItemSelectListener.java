/*
 * Declares one callback that takes a view and its position.
 */
package com.braratia.lite4.callback;

import android.view.View;

public interface OnItemSelectListener {
    void onSelect(View view, int position);
}
