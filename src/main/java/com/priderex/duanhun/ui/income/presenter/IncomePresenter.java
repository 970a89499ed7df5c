package com.priderex.duanhun.ui.income.presenter;

import com.priderex.duanhun.common.mvp.model.request.RequestModel;
import com.priderex.duanhun.ui.pay.presenter.PayPresenter;

/**
 * Pay presenter that also holds a RequestModel, created once per presenter.
 */
public class IncomePresenter extends PayPresenter {

    private RequestModel incomeHelper;

    public IncomePresenter() {
        incomeHelper = new RequestModel();
    }
}
