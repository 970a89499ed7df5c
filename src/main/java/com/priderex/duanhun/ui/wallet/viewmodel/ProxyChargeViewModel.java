package com.priderex.duanhun.ui.wallet.viewmodel;

import com.priderex.duanhun.base.BaseViewModel;

/**
 * 金币代充 page model; the page binds it and follows its lifecycle.
 */
public class ProxyChargeViewModel extends BaseViewModel {
}
