/*
 * Stand-in for the pixlui library's ImageView (not served by any registry): the plain
 * android.widget.ImageView, which pixlui extended only to add custom fonts.
 */
package com.neopixl.pixlui.components.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
