// Stand-in for the video-doctor SDK's unit conversion (the real SDK is not served).
package com.galmenix.android.sdk.uikit.widget.gesturesview.internal;

import android.content.Context;
import android.util.TypedValue;

public class UnitsUtils {
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
