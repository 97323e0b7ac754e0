// Stand-in for ExoPlayer r1's AudioCapabilities (not served by any registry): the value that
// AudioCapabilitiesReceiver hands to its listener.
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
