// Stand-in for ExoPlayer r1's DebugTextViewHelper (not served by any registry): FragmentDFJ
// makes one with each player and stops it on release; nothing here updates a debug text.
package com.google.android.exoplayer.util;

public final class DebugTextViewHelper {
    public void stop() {
    }
}
