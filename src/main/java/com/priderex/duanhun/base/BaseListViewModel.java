package com.priderex.duanhun.base;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of a paged list layout (BaseListBinding2): the layout binds data (all items shown),
 * loadData (the last page), loading (the refresh indicator), isLode (a next page is loading) and
 * throwable (the last page failed). Subclasses give the request of the current page.
 */
public abstract class BaseListViewModel<B extends ViewDataBinding, T> extends BaseViewModel {

    protected B binding;
    /**
     * 1-based page requested by getSingle.
     */
    public int page = 1;
    public int pageSize = 20;
    public final ObservableArrayList<T> data = new ObservableArrayList<>();
    public final ObservableArrayList<T> loadData = new ObservableArrayList<>();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean isLode = new ObservableBoolean();
    public final ObservableField<Throwable> throwable = new ObservableField<>();

    public BaseListViewModel(B binding) {
        this.binding = binding;
    }

    /**
     * The request of the page in {@link #page}.
     */
    public abstract Single<ServiceResult<List<T>>> getSingle();

    /**
     * Loads the first page (isLoadMore false: the list is replaced) or the next one (true: the
     * page is appended). A failed result fails the returned Single and is kept in throwable.
     */
    public Single<List<T>> loadData(final boolean isLoadMore) {
        final int requestPage = isLoadMore ? page + 1 : 1;
        final int previousPage = page;
        page = requestPage;
        throwable.set(null);
        if (isLoadMore) {
            isLode.set(true);
        } else {
            loading.set(true);
        }
        return getSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (!result.isSuccess()) {
                        throw new Exception(result.getErrorMessage());
                    }
                    return result.getData();
                })
                .doOnSuccess(list -> {
                    if (!isLoadMore) {
                        data.clear();
                    }
                    loadData.clear();
                    if (list != null) {
                        loadData.addAll(list);
                        data.addAll(list);
                    }
                    loading.set(false);
                    isLode.set(isLoadMore);
                })
                .doOnError(error -> {
                    page = previousPage;
                    loading.set(false);
                    isLode.set(false);
                    throwable.set(error);
                });
    }
}
