/*
 * A dialog that confirms ordering one song. It binds the MusicInfo to dialog_ktv_select_song and
 * reuses the layout's likeText and shareText as the cancel and order buttons. Ordering adds the
 * song through KtvMusicManager, then sends room notice 271 through KtvMessageHelper. Only one
 * order request runs at a time, and stopping the dialog disposes it.
 */
package com.priderex.duanhun.avroom.ktv;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.MusicItemBinding;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * Confirms ordering a song (dialog_ktv_select_song): the song, its singer and uploader, with
 * "取消" and "点歌". Ordering adds it to the room's queue and tells the room (notice 271).
 */
public class SongOrderHelper extends Dialog implements View.OnClickListener {

    private final MusicInfo musicInfo;
    private MusicItemBinding binding;
    private Disposable disposable;

    private SongOrderHelper(Context context, MusicInfo musicInfo) {
        super(context);
        this.musicInfo = musicInfo;
        // Has to come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_ktv_select_song, null, false);
        binding.setMusicInfo(musicInfo);
        binding.setClickListener(this);
        binding.likeText.setText("取消");
        binding.shareText.setText("点歌");
        setContentView(binding.getRoot());
    }

    public static SongOrderHelper newInstance(Context context, MusicInfo musicInfo) {
        return new SongOrderHelper(context, musicInfo);
    }

    @Override
    public void onClick(View v) {
        // Any other click, including the cancel text, just dismisses.
        if (v == binding.shareText) {
            order();
        } else {
            dismiss();
        }
    }

    private void order() {
        // Ignores taps while an order is still running, so a double tap does not add the song
        // twice.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // The notice is sent only after addMusic succeeds. An error in either step shows its
        // message and leaves the dialog open for another try, since the finished subscription
        // counts as disposed.
        disposable = KtvMusicManager.INSTANCE.addMusic(musicInfo)
                .flatMap(result -> KtvMessageHelper.sendKtvMessage(271, musicInfo))
                .subscribe(message -> {
                    // Adds the sent notice to this user's own message list, so it shows on their
                    // public screen too.
                    IMNetEaseManager.get().addMessages(message);
                    ToastUtils.showToast("点歌成功");
                    dismiss();
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing the dialog stops it. That disposes any order still in flight, so its toast
        // and dismiss never run.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
