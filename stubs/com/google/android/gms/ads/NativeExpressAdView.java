// Stand-in for the Google Mobile Ads native express view (an ad service, not rebuilt): an empty
// view that loads at once without network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
