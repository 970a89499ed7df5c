/*
 * Empty AndroidViewModel that GoldTranslateActivity obtains in onCreate.
 */
package com.priderex.duanhun.ui.wallet.translate

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

class GoldTranslateViewModel(application: Application) : AndroidViewModel(application) {

}
