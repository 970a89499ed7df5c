/*
 * Holds the settings of an ExtAudioRecorder and is built only through its Builder. The Builder
 * sets the mode, the audio source and the sample rate. The channel layout and the sample encoding
 * stay at their defaults, which are mono and 16-bit PCM. The uncompressed flag decides between the
 * WAV and the AAC path of the recorder.
 */
package com.priderex.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Settings of an ExtAudioRecorder: uncompressed records 16-bit PCM into a WAV file, otherwise AAC
 * through MediaRecorder.
 */
public class RecordConfig {

    private final boolean uncompressed;
    private final int audioSource;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;

    /**
     * Values are copied out of the builder, so changing the builder later does not affect a config
     * that was already built.
     */
    private RecordConfig(Builder builder) {
        this.uncompressed = builder.uncompressed;
        this.audioSource = builder.audioSource;
        this.sampleRate = builder.sampleRate;
        this.channelConfig = builder.channelConfig;
        this.audioFormat = builder.audioFormat;
    }

    public boolean isUncompressed() {
        return uncompressed;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public static class Builder {
        /**
         * The default is false, so a config built without setUncompressed records AAC through
         * MediaRecorder.
         */
        private boolean uncompressed;
        private int audioSource = MediaRecorder.AudioSource.MIC;
        /**
         * The sample rate is used as given. In uncompressed mode it feeds the buffer size and the
         * WAV header, so a rate AudioRecord rejects makes prepare fail.
         */
        private int sampleRate = 44100;
        private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        public Builder setUncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }
}
