/*
 * Keeps a page counter, pageNo, that starts at 1; the class declares no methods.
 */
package com.priderex.duanhun.user.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;

public class PersonalHomepageVoiceListPresenter extends BaseMvpPresenter {
    private int pageNo = 1;
}
