/*
 * Stand-in for the AdMob banner view (com.admob.android.ads.AdView), which is not to be had here:
 * a plain placeholder banner that says what it is. It loads and shows no ads and uses no network.
 */
package com.admob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad banner placeholder");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setMinHeight(48);
    }
}
