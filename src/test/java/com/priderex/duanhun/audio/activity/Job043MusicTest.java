package com.priderex.duanhun.audio.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.audio.localmusic.RepositoryMusicFragment;
import com.priderex.xchat_android_core.player.PlayerDbModel;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;
import android.view.View;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43: the shared music library lists and searches songs and downloads one into my list; the
 * local list shows the songs found on the device (none here).
 */
public class Job043MusicTest extends AppTestCase {

    @Test
    public void sharedLibraryListsAndSearchesSongs() {
        // the phone's storage is mounted and I allow it when the app asks at its start, so the song lands in it
        RepositoryMusicFragment library = libraryWithStorage(Environment.MEDIA_MOUNTED);
        RecyclerView list = library.getView().findViewById(R.id.recyclerViewNet);
        waitUntil("library songs", () -> songs(list) == 2);
        EditText search = library.getView().findViewById(R.id.search_edit);
        search.setText("小情歌");
        library.getView().findViewById(R.id.search).performClick();
        waitUntil("search result", () -> songs(list) == 1);
        // the row names the song and, under it, its singer
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小情歌", ((TextView) row.findViewById(R.id.music_name)).getText().toString());
        assertEquals("歌手A", ((TextView) row.findViewById(R.id.artist_name)).getText().toString());

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, null, 0);
        // the host starts the download service the app asks for (FileDownloader's, in the app's process);
        // its disk has room for the download
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        waitUntil("the song downloaded into my list", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the downloader hands on its news at intervals
            return PlayerModel.get().getPlayerListMusicInfos().stream()
                    .anyMatch(m -> "小情歌".equals(m.getSongName()) && new File(m.getLocalUri()).isFile());
        });
    }

    @Test
    public void songIsNotDownloadedWhileTheStorageIsOut() {
        // I allowed the storage at the start, but the card is out now
        RecyclerView songs = libraryWithStorage(Environment.MEDIA_UNMOUNTED).getView().findViewById(R.id.recyclerViewNet);
        waitUntil("library songs", () -> songs(songs) == 2);

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) songs.getAdapter();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, null, 0);
        assertEquals("存储不可用，无法下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Logged in as 10001 with the storage allowed and in the given state, on the library page of the add-music screen. */
    private RepositoryMusicFragment libraryWithStorage(String state) {
        loginAs(10001);
        ShadowEnvironment.setExternalStorageState(state);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddMusicListNewActivity activity = start(AddMusicListNewActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RepositoryMusicFragment) {
                return (RepositoryMusicFragment) f;
            }
        }
        throw new AssertionError("no library page");
    }

    @Test
    public void localListWithoutSongsShowsTheEmptyView() {
        loginAs(10001);
        LocalMusicListActivity activity = start(LocalMusicListActivity.class);
        View empty = activity.findViewById(R.id.empty_bg);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil("scan done", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void replacingTheStoredSongsKeepsOnlyTheNewList() {
        loginAs(10001);
        PlayerDbModel.get().replaceAllLocalMusics(Arrays.asList(song("/music/a.mp3"), song("/music/b.mp3")));
        PlayerDbModel.get().replaceAllLocalMusics(Arrays.asList(song("/music/b.mp3"), song("/music/c.mp3")));
        waitUntil("the new list stored", () -> paths().equals(Arrays.asList("/music/b.mp3", "/music/c.mp3")));
    }

    private static LocalMusicInfo song(String path) {
        LocalMusicInfo info = new LocalMusicInfo();
        info.setLocalUri(path);
        return info;
    }

    private static List<String> paths() {
        return PlayerDbModel.get().queryAllLocalMusicInfos().subscribeOn(Schedulers.io()).blockingGet().stream()
                .map(LocalMusicInfo::getLocalUri).sorted().collect(Collectors.toList());
    }

    private static int songs(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }
}
