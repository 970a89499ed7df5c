/*
 * Shows one prize list in fragment_box_prize. The arguments pick the box type, and whether the
 * list is the jackpot (no sortType) or win records sorted by sortType. onCreateView builds a
 * PrizeAdapter and a PrizeListViewModel on the same binding, wires pull-to-refresh and, for
 * records only, load-more, and then loads the first page. Every load's subscription goes into one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.RefreshListBinding2;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A list of prizes (fragment_box_prize): the jackpot of a box type, or one sort of the user's win
 * records, which pages on scrolling to the end. Pulling down reloads from the first page.
 */
public class PrizeListFragment extends Fragment {

    private static final String EXTRA_BOX_TYPE = "boxType";
    private static final String EXTRA_SORT_TYPE = "sortType";

    private RefreshListBinding2 binding;
    private PrizeListViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** sortType null lists the jackpot; "1" or "2" lists win records by time or by value. */
    static Bundle args(int boxType, String sortType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_BOX_TYPE, boxType);
        bundle.putString(EXTRA_SORT_TYPE, sortType);
        return bundle;
    }

    static PrizeListFragment newRecordPage(int boxType, String sortType) {
        PrizeListFragment fragment = new PrizeListFragment();
        fragment.setArguments(args(boxType, sortType));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_box_prize, container, false);
        // Missing arguments fall back to an empty Bundle. That gives box type 1 and a null
        // sortType, which is the jackpot list.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String sortType = args.getString(EXTRA_SORT_TYPE);
        // The win time is shown only on record rows, where sortType is not null.
        PrizeAdapter adapter = new PrizeAdapter(sortType != null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The view model gets the same binding as the fragment, so it and the adapter work on one
        // layout.
        viewModel = new PrizeListViewModel(binding, args.getInt(EXTRA_BOX_TYPE, 1), sortType);
        binding.setViewModel(viewModel);
        binding.refreshLayout.setOnRefreshListener(() -> load(false));
        if (sortType != null) {
            // Only record lists page. The jackpot request ignores the page number, so the jackpot
            // gets no load-more listener.
            adapter.setOnLoadMoreListener(() -> load(true), binding.recyclerView);
        }
        // The first load runs on every view creation, so coming back to the fragment refetches
        // from the first page.
        load(false);
        return binding.getRoot();
    }

    /**
     * more false reloads from the first page and true asks for the next one. The result is not
     * used here; a failure shows its message as a toast.
     */
    private void load(boolean more) {
        disposables.add(viewModel.loadData(more)
                .subscribe(list -> {
                }, e -> ToastUtils.showToast(e.getMessage())));
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose, so the set still accepts subscriptions if the view is created
        // again for the same fragment.
        disposables.clear();
        super.onDestroyView();
    }
}
