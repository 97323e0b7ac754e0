// Stand-in for ExoPlayer r1's AspectRatioFrameLayout (not served by any registry): a plain
// FrameLayout, FragmentDFJ only declares a field of this type.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
