package audio.editor.core.callback;

/**
 * Progress of an AudioComposer job, delivered on the main thread.
 */
public interface ProgressCallback {
    /**
     * Number of frames (blocks of AudioComposer.FRAME_SAMPLES samples) the job will process.
     */
    void onFrameCount(int totalFrames);

    /**
     * Frames processed so far.
     */
    void onProgress(int process);
}
