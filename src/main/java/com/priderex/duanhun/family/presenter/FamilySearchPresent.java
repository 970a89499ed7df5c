/*
 * Pages through family search results for a keyword, using a loading flag to refuse overlapping
 * requests. searchFamilies stores the keyword, but only when idle, and loads page 1. loadNextPage
 * reloads the stored page number. loadPage sets the page and the flag immediately. The flag is
 * cleared when the request succeeds, which also advances the page, or fails, so it is cleared only
 * once the returned Single is subscribed and finishes.
 */
package com.priderex.duanhun.family.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * <p> 家族搜索页面 </p>
 *
 */
public class FamilySearchPresent extends BaseMvpPresenter {
    private String keyword = null;
    private int page = 1;
    private boolean loading = false;

    private Single<List<FamilyInfo>> loadPage(final int page) {
        // While a request is in flight, every call returns an error Single and leaves the page and
        // keyword untouched.
        if (loading)
            return Single.error(new Throwable("\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e..."));

        this.page = page;
        loading = true;

        return FamilyModel.Instance()
                .searchFamilyInfos(keyword, this.page)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamily, SingleSource<? extends List<FamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyInfo>> apply(RespFamily family) throws Exception {
                        // Clears the flag, then advances the page. A successful page 1 makes the
                        // next loadNextPage request page 2.
                        loading = false;
                        ++FamilySearchPresent.this.page;
                        return Single.just(family.getFamilys());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error clears the flag without advancing the page, so the next
                        // loadNextPage retries the same page.
                        loading = false;
                    }
                });
    }

    public Single<List<FamilyInfo>> loadNextPage() {
        return loadPage(page);
    }

    public Single<List<FamilyInfo>> searchFamilies(String keywords) {
        // While busy, the keyword is kept, and loadPage then returns the busy error.
        if (!loading)
            this.keyword = keywords;
        return loadPage(1);
    }
}
