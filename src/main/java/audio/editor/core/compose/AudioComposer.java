/*
 * Runs two kinds of audio job on one shared worker thread. decodeMusic feeds decode (extract,
 * decode, downmix to mono, trim), then resample and writePcm. compose reads both raw files with
 * readPcm, mixes frame by frame and writes with writeWav. Every callback passes through post, and
 * each job ends in exactly one success or failure callback. Raw PCM is written and read in the
 * byte order chosen by pcmOrder, so music decoded under one PathConfig.isBigEndian setting must be
 * mixed under the same one.
 */
package audio.editor.core.compose;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.init.config.PathConfig;

import audio.editor.core.callback.EditCallback;
import audio.record.core.util.AudioRecorder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mixes a recorded voice with background music. Both inputs are raw PCM in the recorder's format
 * (16-bit, mono, AudioRecorder.SAMPLE_RATE Hz, byte order per PathConfig.isBigEndian): the voice as
 * AudioRecorder wrote it, the music as decodeMusic wrote it. The mix is written as a 16-bit mono
 * WAV file, which the player recognises by its header whatever the file is named. Jobs run one at
 * a time off the main thread; the callback hears the result on the main thread.
 */
public final class AudioComposer {
    private static final String TAG = "AudioComposer";
    /** Samples per frame, the unit of ProgressCallback's counts. */
    public static final int FRAME_SAMPLES = 1024;

    /**
     * A single thread runs jobs in submission order, so a compose queued after a decodeMusic reads
     * the finished music file.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AudioComposer() {
    }

    /**
     * Mixes voicePath and musicPath into outPath: each sample is voice * voiceVolume + music *
     * musicVolume, clipped to 16 bits, for the length of the voice. The music starts musicDelayMs
     * into the voice; when it ends before the voice it repeats if loopMusic, else silence follows.
     * A missing music file or a musicVolume of 0 gives the voice alone.
     */
    public static void compose(final String voicePath, final String musicPath, final String outPath,
                               final boolean loopMusic, final float voiceVolume, final float musicVolume,
                               final int musicDelayMs, final EditCallback callback) {
        WORKER.execute(() -> {
            try {
                short[] voice = readPcm(new File(voicePath));
                short[] music = null;
                // Music is read only when it can contribute; otherwise music stays null and every
                // sample is just voice times voiceVolume.
                if (musicVolume > 0f && musicPath != null && new File(musicPath).isFile()) {
                    music = readPcm(new File(musicPath));
                }
                // Milliseconds to samples, computed in long so large delays do not overflow;
                // negative delays become 0. At a rate of 44100 Hz, 250 ms is 11025 samples.
                int delay = (int) Math.max(0L, (long) musicDelayMs * AudioRecorder.SAMPLE_RATE / 1000L);
                // Ceiling division. 2500 samples give (2500 + 1023) / 1024 = 3 frames, the last
                // holding 452 samples. An empty voice gives 0 frames and a header-only WAV.
                final int frames = (voice.length + FRAME_SAMPLES - 1) / FRAME_SAMPLES;
                post(() -> callback.onFrameCount(frames));

                short[] mixed = new short[voice.length];
                for (int frame = 0; frame < frames; frame++) {
                    int end = Math.min(voice.length, (frame + 1) * FRAME_SAMPLES);
                    for (int i = frame * FRAME_SAMPLES; i < end; i++) {
                        float sample = voice[i] * voiceVolume;
                        // The length check keeps an empty music file from reaching a modulo by
                        // zero.
                        if (music != null && music.length > 0 && i >= delay) {
                            int m = i - delay;
                            if (loopMusic) {
                                // With a music length of 1000 and i - delay = 2300, m becomes 300.
                                // Without looping, m stays 2300, fails the next check, and the
                                // voice plays alone.
                                m %= music.length;
                            }
                            if (m < music.length) {
                                sample += music[m] * musicVolume;
                            }
                        }
                        mixed[i] = clip(sample);
                    }
                    final int done = frame + 1;
                    post(() -> callback.onProgress(done));
                }
                writeWav(new File(outPath), mixed);
                post(callback::onComposeSuccess);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "compose failed", e);
                post(callback::onComposeFailed);
            }
        });
    }

    /**
     * Decodes the audio of musicPath (any format the platform decoder reads) from startSec to
     * endSec (to the end when endSec is not after startSec) into outPath as raw PCM in the
     * recorder's format, for compose to mix.
     */
    public static void decodeMusic(final String musicPath, final String outPath, final int startSec,
                                   final int endSec, final EditCallback callback) {
        WORKER.execute(() -> {
            try {
                // Seconds become microseconds in long arithmetic; an end not after the start
                // becomes Long.MAX_VALUE, meaning "to the end".
                short[] pcm = decode(musicPath, startSec * 1000000L,
                        endSec > startSec ? endSec * 1000000L : Long.MAX_VALUE);
                writePcm(new File(outPath), pcm);
                post(callback::onMusicDecoded);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "decode failed", e);
                post(callback::onDecodeFailed);
            }
        });
    }

    /**
     * Uses the first track whose MIME type starts with audio/. Frames decoded from before startUs,
     * after the seek to the preceding sync sample, are dropped by the timestamp filter below. The
     * finally block releases the codec and extractor on success and failure alike.
     */
    private static short[] decode(String path, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + path);
            }
            // Rate and channel count come from the container unless the decoder reports a format
            // change.
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            ShortArray mono = new ShortArray();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // Input and output are polled in one loop with 10 ms timeouts, so a full input
                    // queue never stops output from draining.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        long time = extractor.getSampleTime();
                        // End of stream is queued once the extractor runs out or passes endUs. A
                        // sample stamped exactly endUs is still decoded, but its frames fail the t
                        // < endUs test.
                        if (size < 0 || time > endUs) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    rate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // Output is read as shorts below, so any other declared PCM encoding is
                    // rejected.
                    if (f.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            && f.getInteger(MediaFormat.KEY_PCM_ENCODING) != AudioFormat.ENCODING_PCM_16BIT) {
                        throw new IOException("decoder output is not 16-bit PCM");
                    }
                } else if (out >= 0) {
                    if (info.size > 0) {
                        ShortBuffer samples = codec.getOutputBuffer(out)
                                .order(ByteOrder.nativeOrder()).asShortBuffer();
                        // Samples are interleaved; with 2 channels, 4096 shorts make 2048 frames.
                        int frames = samples.remaining() / channels;
                        for (int f = 0; f < frames; f++) {
                            // Each frame's time is the buffer's timestamp plus its index over the
                            // rate. At 48000 Hz, frame 480 is 10000 µs later.
                            long t = info.presentationTimeUs + f * 1000000L / rate;
                            // The channels are summed in an int so they cannot overflow a short,
                            // then averaged: 1000 and -200 give 400.
                            int sum = 0;
                            for (int c = 0; c < channels; c++) {
                                sum += samples.get();
                            }
                            if (t >= startUs && t < endUs) {
                                mono.add((short) (sum / channels));
                            }
                        }
                    }
                    // Empty buffers are released too, so the codec can reuse them. The
                    // end-of-stream flag, checked after release, ends the loop.
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            return resample(mono.toArray(), rate, AudioRecorder.SAMPLE_RATE);
        } finally {
            if (codec != null) {
                try {
                    // stop throws IllegalStateException when the codec never started, for example
                    // after a failed configure; it is ignored so release still runs.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Linear interpolation from one sample rate to another.
     */
    private static short[] resample(short[] in, int fromRate, int toRate) {
        if (fromRate == toRate || in.length == 0) {
            return in;
        }
        // Computed in long so that length times rate cannot overflow an int.
        int outLength = (int) ((long) in.length * toRate / fromRate);
        short[] out = new short[outLength];
        for (int i = 0; i < outLength; i++) {
            double pos = (double) i * fromRate / toRate;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, in.length - 1);
            double frac = pos - i0;
            out[i] = (short) Math.round(in[i0] * (1 - frac) + in[i1] * frac);
        }
        return out;
    }

    /**
     * Clamps to the 16-bit range, so a voice of 30000 plus music of 10000 at volume 1 gives 32767.
     * Otherwise it rounds half up: 1.5 gives 2 and -1.5 gives -1.
     */
    private static short clip(float sample) {
        if (sample > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (sample < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) Math.round(sample);
    }

    private static ByteOrder pcmOrder() {
        return PathConfig.isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    }

    /**
     * Uses length / 2, so an odd trailing byte is ignored. A file that shrinks while being read
     * ends in EOFException, rethrown as IOException.
     */
    private static short[] readPcm(File file) throws IOException {
        ByteOrder order = pcmOrder();
        int count = (int) (file.length() / 2);
        short[] samples = new short[count];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] pair = new byte[2];
            for (int i = 0; i < count; i++) {
                in.readFully(pair);
                samples[i] = order == ByteOrder.BIG_ENDIAN
                        ? (short) ((pair[0] << 8) | (pair[1] & 0xFF))
                        : (short) ((pair[1] << 8) | (pair[0] & 0xFF));
            }
        } catch (EOFException e) {
            throw new IOException("short read of " + file, e);
        }
        return samples;
    }

    /**
     * FileOutputStream truncates any existing file, so the output is exactly samples.length * 2
     * bytes.
     */
    private static void writePcm(File file, short[] samples) throws IOException {
        ensureParent(file);
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(pcmOrder());
        bytes.asShortBuffer().put(samples);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(bytes.array());
        }
    }

    /**
     * A canonical 44-byte RIFF/WAVE header (PCM, 16-bit, mono) followed by the samples, little
     * endian as WAV requires.
     */
    private static void writeWav(File file, short[] samples) throws IOException {
        ensureParent(file);
        int dataSize = samples.length * 2;
        int rate = AudioRecorder.SAMPLE_RATE;
        ByteBuffer buf = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataSize)
                .put(new byte[]{'W', 'A', 'V', 'E'})
                .put(new byte[]{'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataSize);
        // The short view starts at the buffer's current position, byte 44 just after the header,
        // and keeps the buffer's little-endian order.
        buf.asShortBuffer().put(samples);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncates first, so a longer older file leaves no stale tail after the new data.
            out.setLength(0);
            out.write(buf.array());
        }
    }

    /**
     * The result of mkdirs is not checked; if the directory cannot be made, opening the file
     * throws an IOException, which the caller reports as a failure.
     */
    private static void ensureParent(File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Growable short array for the decoder's output. */
    private static final class ShortArray {
        /**
         * Starts at 65536 shorts and doubles when full; toArray copies out exactly size elements.
         */
        private short[] data = new short[1 << 16];
        private int size;

        void add(short s) {
            if (size == data.length) {
                short[] bigger = new short[data.length * 2];
                System.arraycopy(data, 0, bigger, 0, size);
                data = bigger;
            }
            data[size++] = s;
        }

        short[] toArray() {
            short[] out = new short[size];
            System.arraycopy(data, 0, out, 0, size);
            return out;
        }
    }
}
