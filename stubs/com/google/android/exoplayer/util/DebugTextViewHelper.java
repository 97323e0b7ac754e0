// Stand-in for ExoPlayer r1's DebugTextViewHelper (not served by any registry): FragmentDFJ
// only stops it; nothing here updates a debug text.
package com.google.android.exoplayer.util;

public final class DebugTextViewHelper {
    public void stop() {
    }
}
