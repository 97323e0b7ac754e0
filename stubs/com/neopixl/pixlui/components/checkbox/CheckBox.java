/*
 * Stand-in for the pixlui library's CheckBox (not served by any registry): the plain
 * android.widget.CheckBox, which pixlui extended only to add custom fonts.
 */
package com.neopixl.pixlui.components.checkbox;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {
    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
