package com.priderex.duanhun.audio.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.audio.localmusic.RepositoryMusicFragment;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 43: the shared music library lists and searches songs to add to my list; the local list
 * shows the songs found on the device (none here).
 */
public class Job043MusicTest extends AppTestCase {

    @Test
    public void sharedLibraryListsAndSearchesSongs() {
        loginAs(10001);
        AddMusicListNewActivity activity = start(AddMusicListNewActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle();
        RepositoryMusicFragment library = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RepositoryMusicFragment) {
                library = (RepositoryMusicFragment) f;
            }
        }
        RecyclerView list = library.getView().findViewById(R.id.recyclerViewNet);
        waitUntil("library songs", () -> songs(list) == 2);
        EditText search = library.getView().findViewById(R.id.search_edit);
        search.setText("小情歌");
        library.getView().findViewById(R.id.search).performClick();
        waitUntil("search result", () -> songs(list) == 1);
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

    private static int songs(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }
}
