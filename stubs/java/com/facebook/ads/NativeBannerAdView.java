// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAdView: renders a loaded native banner as a plain view in the template's colours.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100(100),
        HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type, NativeAdViewAttributes attributes) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(attributes.backgroundColor);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.getHeight() * density)));

        TextView title = new TextView(context);
        // The title shows the placement id, whereas Audience Network's template shows the loaded
        // ad's own content.
        title.setText("Ad " + nativeBannerAd.getPlacementId());
        title.setTextColor(attributes.titleTextColor);
        layout.addView(title);

        TextView button = new TextView(context);
        button.setText("Open");
        button.setTextColor(attributes.buttonTextColor);
        button.setBackgroundColor(attributes.buttonColor);
        layout.addView(button);
        return layout;
    }
}
