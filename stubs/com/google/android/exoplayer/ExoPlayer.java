// Stand-in for ExoPlayer r1 (not served by any registry): only the playback states FragmentDFJ
// compares against; the app's own DemoPlayer reports them.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
