/*
 * Records audio in one of two ways, chosen by RecordConfig. In the uncompressed way, AudioRecord
 * is read on a worker thread and the PCM bytes are appended to a RandomAccessFile after a WAV
 * header; the header is written with size zero at prepare and rewritten with the real size at
 * stop. In the other way, an AAC-in-MP4 MediaRecorder writes the file. Every public step checks
 * the State field, and a call in the wrong state moves the recorder to ERROR, which cannot be
 * left.
 */
package com.priderex.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file: a WAV file (PCM through AudioRecord) when the config is
 * uncompressed, else AAC through MediaRecorder. Call order: setOutputFile, prepare, start, stop,
 * release.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";

    public enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED}

    private final RecordConfig config;
    private String filePath;
    /**
     * No method sets the state back to INITIALIZING or READY, so a recorder is used for one
     * recording only.
     */
    private State state = State.INITIALIZING;

    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private RandomAccessFile wavFile;
    private Thread readThread;
    /**
     * This flag is volatile because the worker thread reads it while stop or a failed write clears
     * it.
     */
    private volatile boolean reading;
    private int bufferSize;
    /**
     * This counts the PCM bytes written after the 44-byte header. The worker thread and stop both
     * guard it with this object's lock.
     */
    private int payloadSize;

    public ExtAudioRecorder(RecordConfig config) {
        this.config = config;
    }

    public State getState() {
        return state;
    }

    public void setOutputFile(String path) {
        if (state == State.INITIALIZING) {
            filePath = path;
        }
    }

    public void prepare() {
        // prepare needs a path set while still INITIALIZING; without one it fails at once instead
        // of opening a file.
        if (state != State.INITIALIZING || filePath == null) {
            Log.e(TAG, "prepare() called in state " + state);
            state = State.ERROR;
            return;
        }
        try {
            if (config.isUncompressed()) {
                int minSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getAudioFormat());
                // The buffer holds at least 100 ms of 16-bit mono audio. At 44100 Hz that is 44100
                // / 10 * 2 = 8820 bytes, unless the platform minimum is larger.
                bufferSize = Math.max(minSize, config.getSampleRate() / 10 * 2);
                audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat(), bufferSize);
                wavFile = new RandomAccessFile(filePath, "rw");
                // Truncating the file discards an older, longer recording, so no stale bytes
                // remain after the new data.
                wavFile.setLength(0);
                // A header with size 0 reserves the first 44 bytes; the sample data is appended
                // after it.
                writeWavHeader(0);
                payloadSize = 0;
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(config.getAudioSource());
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.prepare();
            }
            state = State.READY;
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            state = State.ERROR;
        }
    }

    public void start() {
        if (state != State.READY) {
            Log.e(TAG, "start() called in state " + state);
            state = State.ERROR;
            return;
        }
        try {
            if (config.isUncompressed()) {
                audioRecord.startRecording();
                // The flag is set before the thread starts, so the read loop cannot see false and
                // exit at once.
                reading = true;
                readThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop();
                    }
                }, TAG);
                readThread.start();
            } else {
                mediaRecorder.start();
            }
            state = State.RECORDING;
        } catch (Exception e) {
            Log.e(TAG, "start failed", e);
            state = State.ERROR;
        }
    }

    private void readLoop() {
        // The read buffer has the size that AudioRecord was created with, so each read asks for at
        // most one buffer of audio.
        byte[] buffer = new byte[bufferSize];
        while (reading) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                try {
                    // The lock keeps a chunk write and the byte count in step with the header
                    // rewrite and close in stop.
                    synchronized (this) {
                        wavFile.write(buffer, 0, read);
                        payloadSize += read;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "write failed", e);
                    reading = false;
                }
            } else if (read < 0) {
                reading = false;
            }
        }
    }

    public void stop() {
        if (state != State.RECORDING) {
            Log.e(TAG, "stop() called in state " + state);
            state = State.ERROR;
            return;
        }
        try {
            if (config.isUncompressed()) {
                // The flag is cleared and recording is stopped before the join, which waits at
                // most one second for the loop to finish its last write.
                reading = false;
                audioRecord.stop();
                if (readThread != null) {
                    readThread.join(1000);
                }
                synchronized (this) {
                    // The header is rewritten with the final byte count, so a player sees the real
                    // length. Closing under the lock keeps the worker from writing after the file
                    // is closed.
                    writeWavHeader(payloadSize);
                    wavFile.close();
                    wavFile = null;
                }
            } else {
                mediaRecorder.stop();
            }
            state = State.STOPPED;
        } catch (Exception e) {
            Log.e(TAG, "stop failed", e);
            state = State.ERROR;
        }
    }

    public void release() {
        // release stops an active recording first, so a WAV file still gets its final header.
        if (state == State.RECORDING) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (wavFile != null) {
            try {
                wavFile.close();
            } catch (IOException ignored) {
            }
            wavFile = null;
        }
    }

    private void writeWavHeader(int dataSize) throws IOException {
        // Only CHANNEL_IN_STEREO counts as two channels, and only ENCODING_PCM_8BIT counts as 8
        // bits; any other value is written as mono or 16-bit.
        int channels = config.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bits = config.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int rate = config.getSampleRate();
        wavFile.seek(0);
        wavFile.writeBytes("RIFF");
        // WAV fields are little-endian, while RandomAccessFile writes big-endian, hence the byte
        // reversal. The RIFF size is the 36 header bytes after this field plus the data size.
        wavFile.writeInt(Integer.reverseBytes(36 + dataSize));
        wavFile.writeBytes("WAVE");
        wavFile.writeBytes("fmt ");
        wavFile.writeInt(Integer.reverseBytes(16));
        wavFile.writeShort(Short.reverseBytes((short) 1));
        wavFile.writeShort(Short.reverseBytes((short) channels));
        wavFile.writeInt(Integer.reverseBytes(rate));
        // The byte rate is rate * channels * bits / 8; for 44100 Hz mono 16-bit that is 88200
        // bytes per second. The block align written next is 2.
        wavFile.writeInt(Integer.reverseBytes(rate * channels * bits / 8));
        wavFile.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
        wavFile.writeShort(Short.reverseBytes((short) bits));
        wavFile.writeBytes("data");
        wavFile.writeInt(Integer.reverseBytes(dataSize));
        // The file pointer goes back to the end so that the read loop keeps appending after a
        // header rewrite.
        wavFile.seek(wavFile.length());
    }
}
