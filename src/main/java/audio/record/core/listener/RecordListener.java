package audio.record.core.listener;

/**
 * Callbacks of audio.record.core.util.AudioRecorder, delivered on the main thread.
 */
public interface RecordListener {
    void onRecordBegin();

    /**
     * @param volume   loudness of the last buffer, 0 to 100
     * @param duration milliseconds recorded so far
     */
    void onVolumeChanged(int volume, long duration);

    void onRecordEnd();
}
