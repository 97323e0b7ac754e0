// Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver (not served by any registry): while
// registered, tells the listener each time an HDMI audio output is plugged or unplugged.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final BroadcastReceiver receiver;

    public AudioCapabilitiesReceiver(Context context, final Listener listener) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    listener.onAudioCapabilitiesChanged(new AudioCapabilities());
                }
            }
        };
    }

    public AudioCapabilities register() {
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        return new AudioCapabilities();
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
