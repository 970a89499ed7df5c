/*
 * Runs at most one recording at a time. start stops any current recording by clearing its flag,
 * then launches a RecordThread. That thread opens the microphone, streams each buffer of samples
 * into the file and posts the listener callbacks through one main-thread Handler. The static
 * current field, guarded by the class lock of start and stop, is the only shared state, and
 * stopping never waits for the old thread to finish.
 */
package audio.record.core.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import audio.record.core.listener.RecordListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone as raw PCM (16-bit, mono, SAMPLE_RATE Hz, native byte order, no header)
 * into a file, one recording at a time. The listener hears begin, a volume and duration report per
 * buffer, and end, all on the main thread. Needs the RECORD_AUDIO permission; without it the
 * recording ends at once.
 */
public final class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    public static final int SAMPLE_RATE = 44100;

    /**
     * Built on the main looper when the class loads, so every listener callback runs on the main
     * thread, whichever thread posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RecordThread current;

    private AudioRecorder() {
    }

    /**
     * Starts recording into path, replacing the file; a recording already running is stopped
     * first.
     */
    public static synchronized void start(String path, RecordListener listener) {
        stop();
        current = new RecordThread(path, listener);
        current.start();
    }

    /**
     * Stops the running recording, if any; the listener then hears onRecordEnd.
     */
    public static synchronized void stop() {
        if (current != null) {
            // Only asks the loop to end; the thread finishes its current read, then releases the
            // microphone, closes the file and posts onRecordEnd on its own.
            current.running = false;
            current = null;
        }
    }

    private static final class RecordThread extends Thread {
        private final String path;
        private final RecordListener listener;
        volatile boolean running = true;

        RecordThread(String path, RecordListener listener) {
            super("AudioRecorder");
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize gives bytes, two per 16-bit sample, so 3528 bytes become 1764
            // samples. A zero or negative result falls back to 2048 samples, a 4096-byte buffer.
            int bufferSamples = minBuffer > 0 ? minBuffer / 2 : 2048;
            AudioRecord record = null;
            OutputStream out = null;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSamples * 2);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e(TAG, "AudioRecord not initialized");
                    // Returning from inside try still runs finally, so the listener hears
                    // onRecordEnd without onRecordBegin.
                    return;
                }
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    // If the folder can't be made, the FileOutputStream below fails with
                    // FileNotFoundException, an IOException caught further down.
                    dir.mkdirs();
                }
                out = new BufferedOutputStream(new FileOutputStream(file));
                record.startRecording();
                post(() -> listener.onRecordBegin());

                short[] samples = new short[bufferSamples];
                ByteBuffer bytes = ByteBuffer.allocate(bufferSamples * 2).order(ByteOrder.nativeOrder());
                long total = 0;
                while (running) {
                    int n = record.read(samples, 0, samples.length);
                    // A count of zero is retried; a negative count is an error code and ends the
                    // recording.
                    if (n <= 0) {
                        if (n < 0) {
                            Log.e(TAG, "read error " + n);
                            break;
                        }
                        continue;
                    }
                    // Resets the position so each buffer is written from byte 0; without it the
                    // second buffer would overflow.
                    bytes.clear();
                    double sum = 0;
                    for (int i = 0; i < n; i++) {
                        bytes.putShort(samples[i]);
                        sum += (double) samples[i] * samples[i];
                    }
                    out.write(bytes.array(), 0, n * 2);
                    total += n;
                    final int volume = volumeOf(Math.sqrt(sum / n));
                    // Milliseconds from the running sample count: 44100 samples give 1000 ms.
                    final long duration = total * 1000L / SAMPLE_RATE;
                    post(() -> listener.onVolumeChanged(volume, duration));
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "record failed", e);
            } finally {
                if (record != null) {
                    try {
                        // stop is skipped unless recording started, and an IllegalStateException
                        // from it is swallowed so release still runs.
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "close failed", e);
                    }
                }
                post(() -> listener.onRecordEnd());
            }
        }

        private void post(Runnable r) {
            if (listener != null) {
                MAIN.post(r);
            }
        }
    }

    /**
     * RMS amplitude to 0-100 on a decibel scale: silence gives 0, full scale (about 90 dB) 100.
     */
    static int volumeOf(double rms) {
        // Below an RMS of 1 the logarithm would be negative, so such input, silence included,
        // gives 0.
        if (rms < 1) {
            return 0;
        }
        // Decibels scaled so that 90 dB maps to 100. An RMS of 100 is 40 dB, giving 44; full scale
        // 32767 is about 90.3 dB, giving 100.
        int v = (int) (20 * Math.log10(rms) * 100 / 90);
        return Math.max(0, Math.min(100, v));
    }
}
