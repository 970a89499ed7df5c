package audio.editor.core.callback;

/**
 * Results of AudioComposer.decodeMusic and AudioComposer.compose, delivered on the main thread.
 */
public interface EditCallback extends ProgressCallback {
    void onMusicDecoded();

    void onDecodeFailed();

    void onComposeSuccess();

    void onComposeFailed();
}
