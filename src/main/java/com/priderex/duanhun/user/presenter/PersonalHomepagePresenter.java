package com.priderex.duanhun.user.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;

/**
 * Takes no view type. Its only state is a load flag starting false.
 */
public class PersonalHomepagePresenter extends BaseMvpPresenter {
    private boolean hasLoaded = false;

}
