// Stand-in for ExoPlayer r1's SubtitleLayout (not served by any registry): a plain View,
// FragmentDFJ only declares a field of this type.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SubtitleLayout extends View {
    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
