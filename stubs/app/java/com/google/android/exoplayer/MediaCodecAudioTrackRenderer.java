// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer, written for this project: a player and
// its audio renderer are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer;

/**
 * The audio renderer. It plays nothing, but keeps the volume sent with MSG_SET_VOLUME.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_VOLUME = 1;

    private final SampleSource source;
    private float volume = 1.0f;

    /**
     * The selector is ignored, whereas the library uses it to choose the decoder.
     */
    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        this.source = source;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    SampleSource getSampleSource() {
        return source;
    }
}
