/*
 * Decoration store activity whose creation does nothing beyond the base activity's.
 */
package com.priderex.duanhun.decoration

import android.os.Bundle
import com.priderex.duanhun.base.BaseActivity

class NewDecorationStoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


}
